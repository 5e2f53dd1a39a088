package com.teltalio.union.Shopping.adapder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 填写订单的商品列表
 */
public class Shopping_Fill_in_the_order_Adapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.BaseRecyclerViewHolder, String> {

    public Shopping_Fill_in_the_order_Adapter(List<String> list) {
        super(list);
    }

    @Override
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        TextView item = new TextView(parent.getContext());
        item.setPadding(20, 20, 20, 20);
        return new BaseRecyclerViewHolder(item);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, String item) {
        ((TextView) holder.itemView).setText(item);
    }
}
