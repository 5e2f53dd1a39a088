/*
 * Shows search-history entries as buttons in recycler_item_searcah rows. Tapping one opens
 * Shopping_Search_InfoActivity with that entry. The row text comes from the searchHistory maps set
 * through setList, read at the same position, not from the string list given to the superclass.
 * setList must therefore run before the first bind, and searchHistory must cover every position
 * that gets bound.
 */
package com.teltalio.union.Shopping.adapder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.Shopping_Search_InfoActivity;

import java.util.List;
import java.util.Map;

public class Shopping_Search_One_Search_Adapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.BaseRecyclerViewHolder, String> {

    private Context context;
    private List<Map<String, String>> searchHistory;

    /**
     * The list passed here only reaches the superclass; the rows' text comes from searchHistory.
     */
    public Shopping_Search_One_Search_Adapter(Context context, List<String> list) {
        super(list);
        this.context = context;
    }
    /**
     * Only stores the reference; nothing is refreshed here, so the caller must notify the adapter.
     */
    public void setList(List<Map<String, String>> searchHistory) {
        this.searchHistory = searchHistory;
    }
    @Override
    public BaseRecyclerAdapter.BaseRecyclerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View holderView = inflater.inflate(R.layout.recycler_item_searcah, parent, false);
        return new ViewHolder2(holderView);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, String item) {
        ViewHolder2 viewHolder = (ViewHolder2) holder;
        // The OSearch value goes into a final local so the listener uses this row's entry.
        // Concatenation turns a missing value into the text null.
        final String OSearch = searchHistory.get(position).get("OSearch");
        viewHolder.text.setText(""+OSearch);
        viewHolder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转详情页
                Shopping_Search_InfoActivity.lanuch(context, "" +OSearch);
            }
        });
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
        /**
         * Field initializers run after the super constructor call, so this lookup happens once the
         * base holder holds convertView.
         */
        public Button text = (Button) findView(R.id.text);

    }
}
