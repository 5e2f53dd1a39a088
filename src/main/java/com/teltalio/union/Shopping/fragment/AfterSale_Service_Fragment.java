/*
 * Provides a fragment that inflates fragment_after_sale_service and returns it. initView sets up
 * no widgets, so the list, RecyclerView and adapter fields stay null.
 */
package com.teltalio.union.Shopping.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.adapder.Commodity_Picture_Adapter;

import java.util.List;

public class AfterSale_Service_Fragment extends Fragment {
    private List<String> mList;
    private RecyclerView Hot_Commodities_GengDuo;
    private Commodity_Picture_Adapter adapder;
    private View view;

    public AfterSale_Service_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier call is detached from its old parent. The field is then
        // overwritten by a freshly inflated view.
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container.
        view = inflater.inflate(R.layout.fragment_after_sale_service, container, false);
        initView();
        return view;
    }

    private void initView() {
    }
}
