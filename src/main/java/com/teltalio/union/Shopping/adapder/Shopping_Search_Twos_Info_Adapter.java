/*
 * Adapter over a string list that inflates recycler_item_searcah_twos_info for every row and wraps
 * it in ViewHolder2. The list is handed to BaseRecyclerAdapter. The two overridden methods supply
 * row creation and binding for it.
 */
package com.teltalio.union.Shopping.adapder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltalio.union.R;

import java.util.List;

public class Shopping_Search_Twos_Info_Adapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.BaseRecyclerViewHolder, String> {

    /**
     * This class keeps no field of its own; the list is given only to the superclass.
     */
    public Shopping_Search_Twos_Info_Adapter(List<String> list) {
        super(list);
    }

    @Override
    public BaseRecyclerAdapter.BaseRecyclerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout. attachToRoot is false because
        // RecyclerView attaches rows itself.
        View holderView = inflater.inflate(R.layout.recycler_item_searcah_twos_info, parent, false);
        return new ViewHolder2(holderView);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, String item) {
        // The cast succeeds because createViewHolder only returns ViewHolder2.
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
        public TextView mTitle1;

    }
}
