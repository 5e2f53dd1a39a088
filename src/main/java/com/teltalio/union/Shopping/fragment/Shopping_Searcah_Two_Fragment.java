/*
 * Shows a single vertical list of three placeholder strings through
 * Shopping_Search_Two_Info_Adapter, the same adapter the info "tow" fragment uses in list mode. It
 * runs on the platform android.app.Fragment. The layout is inflated once per onCreateView and the
 * list is built immediately afterwards.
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
import com.teltalio.union.Shopping.adapder.Shopping_Search_Two_Info_Adapter;

import java.util.ArrayList;
import java.util.List;

public class Shopping_Searcah_Two_Fragment extends Fragment implements View.OnClickListener {
    private View view;
    private RecyclerView leibiao;
    private List<String> mList;
    private Shopping_Search_Two_Info_Adapter adapter1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier creation is detached from its parent so that it never has
        // two parents; a fresh view is then inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        view = inflater.inflate(R.layout.fragment_searcah_two, container, false);
        initView();
        return view;
    }

    /**
     * Builds the list, its layout manager and its adapter from scratch on each call.
     */
    private void initView() {
        leibiao = (RecyclerView) view.findViewById(R.id.remen);

        mList = new ArrayList<String>();
        for(int i = 0; i< 3;i++){
            mList.add("my love " + i);
        }

        // leibiao ends up referring to the R.id.leibiao view, and that is the view that receives
        // the layout manager and the adapter.
        leibiao = (RecyclerView) view.findViewById(R.id.leibiao);
        LinearLayoutManager  mLinearLayoutManager=new LinearLayoutManager(getActivity());
        leibiao.setLayoutManager(mLinearLayoutManager);
        adapter1 = new Shopping_Search_Two_Info_Adapter(mList);
        leibiao.setAdapter(adapter1);
        adapter1.notifyDataSetChanged();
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
