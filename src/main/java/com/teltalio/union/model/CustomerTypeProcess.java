/*
 * Shows merchant categories from a JSON array as rows of up to four equal-width cells, with at
 * most two rows. getItemView builds a row with one ViewHolder per cell and stores the holder array
 * as the row's tag. fillData reads that array back to bind each cell, so it needs a view made by
 * getItemView for the same position. Index 7, the last cell of the second row, is replaced by a
 * "-1" entry for all categories. A cell click reads the bound category from the icon's tag and
 * opens the nearby screen with it.
 */
package com.teltalio.union.model;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.teltalio.union.R;
import com.teltalio.union.enity.CustomerType;
import com.teltalio.union.ui.nearby.NearbyActivity;
import com.teltalio.union.util.ScreenUtil;
import com.teltalio.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 解析并展示商户分类数据, 每行4个
 */
public class CustomerTypeProcess extends ListViewDataModel {


    /**
     * Parsed in the constructor; every row and cell index is computed against this list.
     */
    public List<CustomerType> mCustomerTypes = null;

    public CustomerTypeProcess(Context context, String photoPath ,JSONArray advertis) {
        super(context, photoPath ,advertis);
        mCustomerTypes = CustomerType.getList(advertis);
    }

    @Override
    public List<Integer> getViewTypes() {
        // A single view type, cached in the inherited types list; getType("0") gives 0 as the
        // first key registered on this instance.
        if(types != null)return types;

        types = new ArrayList<>();
        types.add(getType("0"));

        return types;
    }

    @Override
    public View getItemView(int position) {

        LinearLayout advertisCarousel = new LinearLayout(mContext);
        advertisCarousel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        advertisCarousel.setOrientation(LinearLayout.HORIZONTAL);
        advertisCarousel.setBackgroundColor(0xffffffff);
        advertisCarousel.setGravity(Gravity.CENTER_VERTICAL);
        advertisCarousel.setPadding(0,ScreenUtil.dp2px(mContext, 11), 0,ScreenUtil.dp2px(mContext, 11));
        advertisCarousel.setWeightSum(4);

        // Each row covers a slice of four categories: row 1 covers indexes 4 to 7, and with 6
        // categories size is min(8, 6) = 6, so only two cells are built.
        int start = position*4;
        int size = Math.min(start + 4,mCustomerTypes.size());
        ViewHolder[] viewHolders = new ViewHolder[size - start];
        for (int i=start;i<size ;i++) {
            // Inflated without a parent, so the layout params may be null. The fallback gives zero
            // width, so with weight 1 out of a sum of 4 each cell takes a quarter of the row.
            View view = mInflater.inflate(R.layout.view_customertype_item, null);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
                if(layoutParams == null) {
                    layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    view.setLayoutParams(layoutParams);
                }
                view.setOnClickListener(onClickListener);

                layoutParams.weight = 1;
                ViewHolder viewHolder = new ViewHolder(mContext, view);
                // The cell's tag lets the click listener reach its holder; the row's tag, set
                // below, keeps all holders in cell order for fillData.
                view.setTag(viewHolder);
                viewHolders[i - start] = viewHolder;

                advertisCarousel.addView(view);
        }
        advertisCarousel.setTag(viewHolders);

        return advertisCarousel;
    }

    private OnClickListener onClickListener = new OnClickListener(){
        @Override
        public void onClick(View v) {
            // The icon's tag is set in ViewHolder.convert, so the category exists only after
            // fillData has bound this cell.
            ViewHolder viewHolder = (ViewHolder)v.getTag();
            View tagView = viewHolder.getView(com.teltalio.union.R.id.icon);
            CustomerType customerType = (CustomerType)tagView.getTag();
            // An id matching "-1" sends an empty name and id instead of the entry's own values;
            // the other arguments are fixed.
            NearbyActivity.lanuch(mContext, customerType.getTypeID() == "-1"?"":customerType.getTypeName(), customerType.getTypeID() == "-1"?"":customerType.getTypeID() ,3,1, "," ,"" ,"");
            return;
        }
    };

    @Override
    public int getItemCount() {

        // Counts rows, not categories: 1 to 4 categories give one row, 5 or more give two, so
        // categories past the eighth are never shown.
        if(mCustomerTypes== null)return 0;
        int customerTypeSize = mCustomerTypes.size();
        if(customerTypeSize <= 0)return 0;
        return customerTypeSize > 4?2:1;

    }

    @Override
    public Object getItem(int position) {
        return mCustomerTypes;
    }

    @Override
    public void fillData(View view, int position) {

        // The array's length, not the list size, bounds the loop, so a short last row reads no
        // missing category.
        ViewHolder[] viewHolders = (ViewHolder[])view.getTag();
        int start = position*4;
        for (int i = start;i<start + viewHolders.length;i++) {
            // Reached only with 8 or more categories; it shows the "-1" entry instead of the
            // eighth category.
            if(i==7) {
                viewHolders[i - start].convert(photoPath, new CustomerType("-1", "全部分类"));
            }else{
                viewHolders[i - start].convert(photoPath, mCustomerTypes.get(i));
            }
        }
    }

    /**
     * Caches child views of one cell by id, so repeated binds skip findViewById.
     */
    private static class ViewHolder {
        private View itemView = null;
        private Context mContext;
        private SparseArray<View> views = null;

        public ViewHolder(Context context, View itemView) {
            this.mContext = context;
            this.itemView = itemView;
            views = new SparseArray<View>(2);
        }

        /**
         * 通过viewId获取控件
         * @param viewId
         * @return
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T getView(@IdRes int viewId) {
            // On a miss the view is looked up and cached; the cast to T is unchecked, so a
            // mismatched type fails only at the caller.
            View view = views.get(viewId, null);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.append(viewId, view);

            }
            return (T) view;
        }

        private ImageView getImageView(@IdRes int viewId) {
            return getView(viewId);
        }

        private TextView getTextView(@IdRes int viewId) {
            return getView(viewId);
        }

        public void convert(String photoPath ,CustomerType customerType) {
            ImageView icon = getImageView(R.id.icon);

            // The "-1" entry gets a bundled icon; other categories load photoPath plus their icon
            // path, with one default image for both loading and failure.
            if(customerType.getTypeID() == "-1") {
                icon.setImageResource(R.mipmap.icon_customertype_all);
            }else{
                ImageUtils.getInstace(mContext).display(icon, photoPath + customerType.getIcon(), R.drawable.good_default_vertical, R.drawable.good_default_vertical);
            }
            // The click listener reads the category from here.
            icon.setTag(customerType);

            getTextView(R.id.name).setText(customerType.getTypeName());

        }
    }

    @Override
    public int getViewType(int position) {
        return 0;
    }
}
