/*
 * Provides a RecyclerView adapter over a list of strings with two row types. getItemViewType gives
 * type 0 to position 0 and type 1 to every other position. createViewHolder turns type 0 into
 * test_recycler_item with a ViewHolder, and any other type into test_recycler_item2 with a
 * ViewHolder2. onBindViewHolder repeats the same type test only to cast the holder and fills no
 * views.
 */
package com.teltalio.union.Shopping.adapder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltalio.union.R;

import java.util.List;

public class TestAdapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.BaseRecyclerViewHolder, String> {


    public TestAdapter(List<String> list) {
        super(list);
    }


    @Override
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView;
        // Only type 0 gets the first layout. Any other value, not just 1, takes the else branch.
        if (viewType == 0) {
            itemView = inflater.inflate(R.layout.test_recycler_item, parent, false);
            return new ViewHolder(itemView);
        } else {
            itemView = inflater.inflate(R.layout.test_recycler_item2, parent, false);
            return new ViewHolder2(itemView);
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, String d) {
        // The type is recomputed from the position so the cast matches the holder built for that
        // type. Change this test and createViewHolder together, or the cast throws
        // ClassCastException.
        if (getItemViewType(position) == 0) {
            ViewHolder holders = (ViewHolder) holder;
        } else {
            ViewHolder2 holders = (ViewHolder2) holder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, positions 0, 1 and 2 give types 0, 1 and 1, so only the first row uses
        // ViewHolder.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        public TextView mTitle;

        protected ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder2 extends BaseRecyclerViewHolder {
        public TextView mTitle;
        public TextView mTitle1;

        protected ViewHolder2(View itemView) {
            super(itemView);

        }

    }

}
