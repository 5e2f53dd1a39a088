/*
 * Recycler adapter that inflates test_recycler_item3 for every item, whatever the view type, and
 * wraps it in ViewHolder2. Binding casts each holder back to ViewHolder2 but sets no data, so
 * every row shows the layout as inflated.
 */
package com.teltalio.union.Shopping;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.adapder.BaseRecyclerAdapter;

import java.util.List;

public class Shopping_meizhuang_Adapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.BaseRecyclerViewHolder, String> {

    public Shopping_meizhuang_Adapter(List<String> list) {
        super(list);


    }


    @Override
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {

            // The view type argument is ignored, so all rows share one layout and one holder
            // class.
            View mRootView = layoutInflater.inflate(R.layout.test_recycler_item3, viewGroup, false);
        return new ViewHolder2(mRootView);



    }


    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int i, String data) {

        // The cast succeeds because createViewHolder only ever returns ViewHolder2.
        ViewHolder2 viewHolder = (ViewHolder2) holder;

    }

    public class ViewHolder extends BaseRecyclerViewHolder {

        public TextView mTitle;

        protected ViewHolder(View itemView) {
            super(itemView);

        }
    }


    public class ViewHolder2 extends BaseRecyclerViewHolder {

        public TextView mTitle,mTitle1;

        protected ViewHolder2(View itemView) {
            super(itemView);

        }
    }


}
