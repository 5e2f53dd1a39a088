/*
 * Inflates store_mall_home_page_activity, gives focus to its ScrollView, and fills a vertical
 * RecyclerView with nine placeholder strings through Shopping_Mall_Home_Page_Adapter. It runs on
 * the platform android.app.Fragment. Each onCreateView inflates a new view and rebuilds the list.
 */
package com.teltalio.union.Shopping.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.adapder.Shopping_Mall_Home_Page_Adapter;

import java.util.ArrayList;
import java.util.List;

public class Store_Mall_Home_Page_Fragment extends Fragment implements View.OnClickListener {
    private View view;
    private ScrollView scrovllview;
    private RecyclerView Hot_Commodities_GengDuo;
    private List<String> mList;
    private Shopping_Mall_Home_Page_Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier creation is detached from its parent before being replaced
        // by a newly inflated one.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        view = inflater.inflate(R.layout.store_mall_home_page_activity, container, false);
        initView();
        return view;
    }

    private void initView() {
        // Nine placeholders, "my love 0" to "my love 8", give nine rows in the list below.
        mList = new ArrayList<String>();
        for(int i = 0; i< 9;i++){
            mList.add("my love " + i);
        }
        scrovllview= (ScrollView) view.findViewById(R.id.scrovllview);
        // requestFocus does nothing unless the view is focusable. In touch mode it also needs
        // focusableInTouchMode, so both flags are set before the request.
        scrovllview.setFocusable(true);
        scrovllview.setFocusableInTouchMode(true);
        scrovllview.requestFocus();

        // The list lives inside the focused ScrollView. A vertical LinearLayoutManager stacks one
        // row per string.
        Hot_Commodities_GengDuo = (RecyclerView) view.findViewById(R.id.Hot_Commodities_GengDuo);
        adapter = new Shopping_Mall_Home_Page_Adapter(mList);
        LinearLayoutManager  mLinearLayoutManager=new LinearLayoutManager(getActivity());
        Hot_Commodities_GengDuo.setLayoutManager(mLinearLayoutManager);
        Hot_Commodities_GengDuo.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shangpingjieshao:
                break;
            case R.id.guigecanshu:
                break;
        }
    }
}
