package com.teltalio.union.Shopping.adapder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 横向的功能列表, 数据由 setlist 设置
 */
public class RecyclerViewFunctionAdapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.BaseRecyclerViewHolder, String> {

    public RecyclerViewFunctionAdapter(Context context) {
        super(null);
    }

    public void setlist(List<String> list) {
        mList = list;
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
