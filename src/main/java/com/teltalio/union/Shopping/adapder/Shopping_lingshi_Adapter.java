/*
 * Provides a RecyclerView adapter over a list of strings that inflates test_recycler_item3 for
 * each row into a ViewHolder2. onBindViewHolder casts the holder and sets nothing on it.
 */
package com.teltalio.union.Shopping.adapder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltalio.union.R;

import java.util.List;

public class Shopping_lingshi_Adapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.BaseRecyclerViewHolder, String> {


    public Shopping_lingshi_Adapter(List<String> list) {
        super(list);
    }


    @Override
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView;

        // viewType is not consulted, so all rows share this layout. attachToRoot is false so that
        // the RecyclerView adds the row itself.
        itemView = inflater.inflate(R.layout.test_recycler_item3, parent, false);
        return new ViewHolder2(itemView);

    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, String d) {

        // This cast stays valid only while createViewHolder returns ViewHolder2 for every type.
        ViewHolder2 holders = (ViewHolder2) holder;

    }


    public class ViewHolder extends BaseRecyclerViewHolder {
        public TextView mTitle;

        protected ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Every created row uses this holder. mTitle and mTitle1 are never assigned by the
     * constructor.
     */
    public class ViewHolder2 extends BaseRecyclerViewHolder {
        public TextView mTitle;
        public TextView mTitle1;

        protected ViewHolder2(View itemView) {
            super(itemView);

        }

    }

}
