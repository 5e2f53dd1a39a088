/*
 * Provides a fragment that inflates fragment_specification_parameter and fills its
 * Hot_Commodities_GengDuo RecyclerView with ten strings, "my love 0" through "my love 9". The list
 * goes through a Commodity_Picture_Adapter, and a LinearLayoutManager stacks the rows vertically.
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
import com.teltalio.union.Shopping.adapder.Commodity_Picture_Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 商品图文
 */
public class Commodity_Picture_Fragment extends Fragment {

    private View view;
    private List<String> mList;
    private RecyclerView Hot_Commodities_GengDuo;
    private Commodity_Picture_Adapter adapder;

    public Commodity_Picture_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier call is detached from its parent before the new view
        // replaces it in the field.
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }

        // Hot_Commodities_GengDuo must exist in this layout. Otherwise findViewById returns null
        // and initView throws on setLayoutManager.
        view = inflater.inflate(R.layout.fragment_specification_parameter, container, false);
        initView();
        return view;
    }

    private void initView() {
        // This needs view to be inflated already, which is why initView runs after the inflate
        // call.
        Hot_Commodities_GengDuo = (RecyclerView) view.findViewById(R.id.Hot_Commodities_GengDuo);
        mList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            mList.add("my love " + i);
        }
        adapder = new Commodity_Picture_Adapter(mList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        Hot_Commodities_GengDuo.setLayoutManager(layoutManager);
        Hot_Commodities_GengDuo.setAdapter(adapder);
        adapder.notifyDataSetChanged();
    }

}
