/*
 * Shows a product detail screen with three tabs, where tapping a tab label swaps the contents of
 * one shared fragment container between the commodity, details and evaluation fragments. The three
 * fragments are built once in initView and reused, so each tab switch puts the same instance back
 * into the container with a fade. Each tab handler recolours all three labels so that only the
 * chosen one carries the highlight colour, then replaces the container contents. The buy area
 * opens the order confirmation screen, and the back header finishes the activity.
 */
package com.teltalio.union.Shopping;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.fragment.Commodity_Fragment;
import com.teltalio.union.Shopping.fragment.Details_Fragment;
import com.teltalio.union.Shopping.fragment.Evaluate_Fragment;
import com.teltalio.union.util.ExitClient;
import com.teltalio.util.ImageUtils;

/**
 * Acts as the click listener for all five header, tab and buy views, and also implements the
 * ImageUtils cut callbacks.
 */
public class Shopping_New_Details_PageActivity extends FragmentActivity implements
        ImageUtils.NeedCutBitmapListener, View.OnClickListener {

    private String tag = "SelfBusinessCityActivity";
    private TextView shangqing,xiangqing,pingjia;
    private Commodity_Fragment commodity_fragment;
    private Details_Fragment details_fragment;
    private Evaluate_Fragment evaluate_fragment;
    private ImageView header_left;
    private LinearLayout goumai;

    /**
     * Starts the screen with no extras; nothing here reads the intent.
     */
    public static void lanuch(Context context) {
        context.startActivity(new Intent(context,
                Shopping_New_Details_PageActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // Registers this screen in ExitClient's shared shopping activity list, as each shopping
        // screen shown here does during setup.
        ExitClient.activityListShopping.add(this);
        setContentView(R.layout.shopping_new_details_pageactivity);
        initView();
    }

    private void initView() {
        // Fragments are created once and kept in fields, so every tab switch reuses the same
        // object rather than building a new one.
        commodity_fragment = new Commodity_Fragment();
        details_fragment = new Details_Fragment();
        evaluate_fragment = new Evaluate_Fragment();
        // The commodity tab is shown first; no dianji method runs at start, so the label colours
        // come from the layout until a tab is tapped.
        changeFragment(commodity_fragment);
        goumai = findViewById(R.id.goumai);
        header_left = findViewById(R.id.header_left);
        shangqing = findViewById(R.id.shangqing);
        xiangqing = findViewById(R.id.xiangqing);
        pingjia = findViewById(R.id.pingjia);
        header_left.setOnClickListener(this);
        shangqing.setOnClickListener(this);
        xiangqing.setOnClickListener(this);
        pingjia.setOnClickListener(this);
        goumai.setOnClickListener(this);
    }

    /**
     * Replaces whatever R.id.fragments holds with the given fragment and commits with a fade; the
     * platform FragmentManager is used, matching the android.app.Fragment parameter type.
     */
    void changeFragment(Fragment fragment) {
        getFragmentManager().
                beginTransaction().
                replace(R.id.fragments, fragment).
                setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).
                commit();
    }


    /**
     * Both cut callbacks have empty bodies, so cut results and cut errors are ignored on this
     * screen.
     */
    @Override
    public void cutBitmap(View view, Bitmap bitmap, String imagePath) {
    }

    @Override
    public void cutBitmapError(View view, int reason) {

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.shangqing) {
            dianji_1();
        } else if (v.getId() == R.id.xiangqing) {
            dianji_2();
        } else if (v.getId() == R.id.pingjia) {
            dianji_3();
        } else if (v.getId() == R.id.header_left) {
            finish();
        }else if (v.getId() == R.id.goumai) {
            Shopping_Queren_Info_Activity.lanuch(this);
        }

    }

    /**
     * Selects the first tab by giving shangqing the highlight colour, setting the other two labels
     * to the neutral colour, and showing the commodity fragment; dianji_2 and dianji_3 follow the
     * same pattern for their own label and fragment.
     */
    private void dianji_1() {
        shangqing.setTextColor(Color.parseColor("#F80830"));
        xiangqing.setTextColor(Color.parseColor("#333333"));
        pingjia.setTextColor(Color.parseColor("#333333"));
        changeFragment(commodity_fragment);
    }

    private void dianji_2() {
        shangqing.setTextColor(Color.parseColor("#333333"));
        xiangqing.setTextColor(Color.parseColor("#F80830"));
        pingjia.setTextColor(Color.parseColor("#333333"));
        changeFragment(details_fragment);
    }

    private void dianji_3() {
        shangqing.setTextColor(Color.parseColor("#333333"));
        xiangqing.setTextColor(Color.parseColor("#333333"));
        pingjia.setTextColor(Color.parseColor("#F80830"));
        changeFragment(evaluate_fragment);
    }
}
