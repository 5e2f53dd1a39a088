package com.teltalio.union.Shopping.adapder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 店铺首页商品列表
 */
public class Shopping_Mall_Home_Page_Adapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.BaseRecyclerViewHolder, String> {

    public Shopping_Mall_Home_Page_Adapter(List<String> list) {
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
