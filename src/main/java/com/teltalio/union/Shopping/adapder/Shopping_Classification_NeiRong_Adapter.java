package com.teltalio.union.Shopping.adapder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 分类页右侧的分类内容
 */
public class Shopping_Classification_NeiRong_Adapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.BaseRecyclerViewHolder, String> {

    public Shopping_Classification_NeiRong_Adapter(List<String> list, Context context) {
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
