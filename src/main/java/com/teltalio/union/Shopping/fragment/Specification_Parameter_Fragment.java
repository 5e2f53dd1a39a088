/*
 * Fills one vertical RecyclerView in fragment_specification_parameter with ten placeholder strings
 * through Shopping_Specification_Parameter_Adapter. It runs on the platform android.app.Fragment
 * and inflates the layout fresh on every onCreateView.
 */
package com.teltalio.union.Shopping.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.adapder.Shopping_Specification_Parameter_Adapter;

import java.util.ArrayList;
import java.util.List;

public class Specification_Parameter_Fragment extends Fragment {
    private View view;
    private RecyclerView Hot_Commodities_GengDuo;
    private List<String> mList;
    private Shopping_Specification_Parameter_Adapter adapder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A previously inflated view that still has a parent is removed from it before a new view
        // is created and stored in the field.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        view = inflater.inflate(R.layout.fragment_specification_parameter, container, false);
        initView();
        return view;
    }

    /**
     * Each call makes a new ten-item list ("my love 0" to "my love 9"), a new adapter and a new
     * LinearLayoutManager.
     */
    private void initView() {
        Hot_Commodities_GengDuo = (RecyclerView) view.findViewById(R.id.Hot_Commodities_GengDuo);
        mList = new ArrayList<String>();
        for(int i = 0; i< 10;i++){
            mList.add("my love " + i);
        }
        // The adapter is created before the layout manager is set; the RecyclerView needs both
        // before it can lay out rows.
        adapder = new Shopping_Specification_Parameter_Adapter(mList);
        LinearLayoutManager  mLinearLayoutManager=new LinearLayoutManager(getActivity());
        Hot_Commodities_GengDuo.setLayoutManager(mLinearLayoutManager);
        Hot_Commodities_GengDuo.setAdapter(adapder);
        adapder.notifyDataSetChanged();
    }

}
