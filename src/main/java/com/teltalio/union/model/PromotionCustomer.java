/*
 * Turns a JSON array of recommended stores into home-page list rows. Row 0 is a header whose
 * "more" button opens RecommendStoreActivity, and rows 1 to n show one store each. The parent list
 * calls getItemCount, getViewType, getItemView and fillData with positions local to this model.
 * Row counts and type lists are cached in the inherited itemCount and types fields, and appendData
 * rebuilds them. Store rows must be views made by CustomerItemView.getItemView, because fillData
 * and the click listener read its ViewHolder from the view tag.
 */
package com.teltalio.union.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.teltalio.model.HomeRecommendStore;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.ui.customer.CustomerInfoActivity;
import com.teltalio.union.ui.customer.CustomerItemView;
import com.teltalio.union.ui.nearby.RecommendStoreActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

//首页-促销商家列表
public class PromotionCustomer extends ListViewDataModel {

    /**
     * Stores in display order; row position p shows datas.get(p - 1).
     */
    private List<HomeRecommendStore> datas = null;

    public PromotionCustomer(Context context, String photoPath, JSONArray jsonArray) {
        super(context, photoPath, jsonArray);
        datas = HomeRecommendStore.getList(jsonArray);
    }
    @Override
    public boolean appendData(JSONArray _jsonArray) {
        // If nothing is loaded yet, the new list is taken as is, even when it is null; a null
        // batch on top of existing data returns early and leaves the caches untouched.
        List<HomeRecommendStore> data = HomeRecommendStore.getList(_jsonArray);
        if(datas == null){
            datas = data;
        }else{
            if (data==null) {
                return true;
            }
            datas.addAll(data);
        }
        // Clears both caches and rebuilds them so the parent sees the new row count; for example,
        // 3 stores plus 2 appended gives 6 rows.
        itemCount = -1;
        types = null;
        getItemCount();
        getViewTypes();
        return true;
    }

    @Override
    public List<Integer> getViewTypes() {
        if (types != null) {
            return types;
        }
        types = new ArrayList<Integer>();
        types.add(getType("0"));
        types.add(getType("1"));
        return types;
    }

    @Override
    public int getViewType(int position) {
        // Only position 0 is the header; every later position uses the store row type.
        if (position > 0) {
            return getViewTypes().get(1);
        }
        return getViewTypes().get(0);
    }

    @Override
    public View getItemView(int position) {
        final int viewType = getViewType(position);
        String data = getTypeKey(viewType);
        if (viewType == -1) {
            return null;
        }
        if(TextUtils.isEmpty(data)){
            return null;
        }
        if (data.equals("0")) {
            View convertView = mInflater.inflate(R.layout.content_item_three, null);
            // Scales a top gap of 20 units on a 750-wide design to the screen; for example, a
            // width of 1080 gives 20*1080/750 = 28 pixels after integer division.
            convertView.setPadding(0, 20*UnionApplication.SCREEN_WIDTH/750, 0, 0);
            convertView.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, RecommendStoreActivity.class);
                    mContext.startActivity(intent);
                }
            });
            return convertView;
        }
        return CustomerItemView.getItemView(mContext, true, onClickListener);
    }

    @Override
    public int getItemCount() {
        if (itemCount != -1) {
            return itemCount;
        }
        int count = 0;
        if (datas != null) {
            count = datas.size();
            // The extra row is the header. The count is cached only when it is non-zero, so an
            // empty model recomputes on each call and shows no header.
            if (count > 0) {
                count += 1;
                itemCount = count;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position){
        // Shifts past the header, so position 1 returns the first store; the header position
        // returns an empty string instead of null.
        if (position > 0) {
            int _position = position - 1;
            if(_position < 0 || _position >= datas.size()){
                return null;
            }
            return datas.get(_position);
        }
        return "";
    }

    @Override
    public void fillData(View view, int position) {
        int viewType = getViewType(position);
        if (viewType == -1) {
            return;
        }
        String data = getTypeKey(viewType);
        if(TextUtils.isEmpty(data)){
            return;
        }
        // Header rows are fully built in getItemView, so only store rows need binding here.
        if (data.equals("1")) {
            HomeRecommendStore item = (HomeRecommendStore) getItem(position);
            CustomerItemView.ViewHolder holder = (CustomerItemView.ViewHolder) view.getTag();
            CustomerItemView.putData(mContext, holder, photoPath,item);
        }
    }

    /**
     * Shared by all store rows; expects the HomeRecommendStore to be stored as the tag of
     * holder.imgico and opens that store's details by its customer ID.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomerItemView.ViewHolder holder = (CustomerItemView.ViewHolder) v.getTag();
            HomeRecommendStore store = (HomeRecommendStore) holder.imgico.getTag();
            CustomerInfoActivity.launch(mContext, store.getCustomerID());
        }
    };
}
