/*
 * Fragment that only inflates its fixed layout and returns it, reading no arguments and setting no
 * data or listeners.
 */
package com.teltalio.union.Shopping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.teltalio.union.R;

public class ShoppingFramentPubu extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_shopping_frament_pubu,
                container, false);


        return v;
    }
}
