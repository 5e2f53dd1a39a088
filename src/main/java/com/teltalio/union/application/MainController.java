/*
 * Builds the four bottom tab entries once and keeps them in the static apps field. Every later
 * call returns that same list and ignores its context argument.
 */
package com.teltalio.union.application;

import android.content.Context;

import com.teltalio.union.R;

import java.util.ArrayList;
import java.util.List;

public class MainController {

    public static List<App> apps;
    public static List<App> getApps(Context context)
    {
        if (apps!=null)
            return apps;
        List<App> results=new ArrayList<App>(4);
        // Each tab gets background -1, and its R.id value is stored as App.id.
        results.add(new App(-1, R.drawable.main_tab_shop,context.getResources().getString( R.string.main_tab_shop),R.id.main_shop));
        results.add(new App(-1, R.drawable.main_tab_store,context.getResources().getString( R.string.main_tab_store),R.id.main_home));
        results.add(new App(-1, R.drawable.main_tab_cart,context.getResources().getString( R.string.main_tab_cart),R.id.main_cart));
        results.add(new App(-1,R.drawable.main_tab_account,context.getResources().getString( R.string.main_tab_account),R.id.main_my));
        apps=results;
        return apps;
    }
}
