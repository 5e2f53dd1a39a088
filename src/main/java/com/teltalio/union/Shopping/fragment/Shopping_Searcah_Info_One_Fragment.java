/*
 * Shows a three-row placeholder list in one RecyclerView, laid out as a vertical list or a
 * two-column grid depending on whether Shopping_Search_InfoActivity.boy_id is checked.
 * onCreateView inflates the layout, registers a receiver for the "gengxinsuipian" action and
 * builds the list. Each matching broadcast rebuilds the list from the control's current state, so
 * changing it and then sending that action switches the layout. The receiver is registered when
 * the view is created and unregistered when it is destroyed.
 */
package com.teltalio.union.Shopping.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.Shopping_Search_InfoActivity;
import com.teltalio.union.Shopping.adapder.Shopping_Search_One_Info_Adapter;
import com.teltalio.union.Shopping.adapder.Shopping_Search_Ones_Info_Adapter;

import java.util.ArrayList;
import java.util.List;

public class Shopping_Searcah_Info_One_Fragment extends Fragment implements View.OnClickListener {
    private RecyclerView leibiao;
    private List<String> mList;
    private Shopping_Search_One_Info_Adapter adapter1;
    private View view;
    private Shopping_Search_Ones_Info_Adapter adapter2;
    private boolean bg=false;
    private RefreshBroadCastReceiver refreshBroadCastReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the field still holds a view from an earlier creation that is attached to a parent,
        // it is detached first; a fresh view is then inflated and replaces it.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        view = inflater.inflate(R.layout.fragment_searcah_info_one, container, false);
        // A new receiver is made on each creation so that the instance unregistered in
        // onDestroyView is the one registered here.
        refreshBroadCastReceiver= new RefreshBroadCastReceiver();
        getActivity().registerReceiver(refreshBroadCastReceiver, new IntentFilter("gengxinsuipian"));
        initView(Shopping_Search_InfoActivity.boy_id.isChecked());
        return view;
    }

    /**
     * Every call starts over with a new list, layout manager and adapter, replacing whatever was
     * shown before. With asList false, the 2-column grid lays the three items out as a row of two
     * and a row of one.
     */
    public void initView(boolean asList){
        leibiao = (RecyclerView) view.findViewById(R.id.leibiao);
        mList = new ArrayList<String>();
        for(int i = 0; i< 3;i++){
            mList.add("my love " + i);
        }
        if (asList){
            LinearLayoutManager  mLinearLayoutManager=new LinearLayoutManager(getActivity());
            leibiao.setLayoutManager(mLinearLayoutManager);
            adapter1 = new Shopping_Search_One_Info_Adapter(mList);
            leibiao.setAdapter(adapter1);
            adapter1.notifyDataSetChanged();
        }else {
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
            leibiao.setLayoutManager(manager);
            adapter2 = new Shopping_Search_Ones_Info_Adapter(mList);
            leibiao.setAdapter(adapter2);
            adapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host activity is a
        // Shopping_Search_InfoActivity.
        bg=((Shopping_Search_InfoActivity)activity).getMianXiQia_info();
    }

    /**
     * The receiver is an inner class so it can call the fragment's initView. It reads the static
     * boy_id state when the broadcast arrives and does not read the intent.
     */
    class RefreshBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("aasd","aa1="+Shopping_Search_InfoActivity.boy_id.isChecked());
            initView(Shopping_Search_InfoActivity.boy_id.isChecked());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in onCreateView, so each created view registers the
        // receiver once and unregisters it once.
        getActivity().unregisterReceiver(refreshBroadCastReceiver);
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
