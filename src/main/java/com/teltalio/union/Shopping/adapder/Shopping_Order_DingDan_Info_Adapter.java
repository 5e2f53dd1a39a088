/*
 * Recycler adapter over a list of strings that inflates the recycler_item_order layout for every
 * row and wraps it in ViewHolder2. The list is handed to BaseRecyclerAdapter, whose creation and
 * binding hooks this class overrides. The list and the context are also kept in fields here.
 */
package com.teltalio.union.Shopping.adapder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.union.R;

import java.util.List;

public class Shopping_Order_DingDan_Info_Adapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.BaseRecyclerViewHolder, String> {

    private List<String> list;
    private Context context;
    private Shopping_Order_Info_Adapter adapter;

    /**
     * Hands the list to the superclass and also keeps a reference to the same list object, along
     * with the context.
     */
    public Shopping_Order_DingDan_Info_Adapter(List<String> list, Context context) {
        super(list);
        this.list = list;
        this.context = context;
    }

    @Override
    public BaseRecyclerAdapter.BaseRecyclerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The same row layout serves every view type, since viewType is ignored. attachToRoot is
        // false because RecyclerView adds the row to the parent itself.
        View holderView = inflater.inflate(R.layout.recycler_item_order, parent, false);
        return new ViewHolder2(holderView);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, String item) {
        // The cast succeeds because createViewHolder only ever returns ViewHolder2.
        ViewHolder2 viewHolder = (ViewHolder2) holder;


    }

    public class ViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {

        protected ViewHolder(View convertView) {
            super(convertView);
        }
        public TextView mTitle;

    }

    public class ViewHolder2 extends BaseRecyclerAdapter.BaseRecyclerViewHolder {

        protected ViewHolder2(View convertView) {
            super(convertView);
        }

        public TextView mTitle;
        public RecyclerView Hot_Commodities_GengDuo;


    }
}
