/*
 * Supplies rows for the store list, building each view with CustomerItemView and filling its
 * ViewHolder from a HomeRecommendStore. The row count is cached when the constructor or uplist
 * runs, so changes made to the list afterwards stay hidden until uplist is called again.
 */
package com.teltalio.union.ui.nearby;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.teltalio.model.HomeRecommendStore;
import com.teltalio.union.ui.customer.CustomerItemView;

import java.util.ArrayList;

public class RecommendStoreAdapter extends BaseAdapter {

    private Context context = null;

    private ArrayList<HomeRecommendStore> homeRecommendStores = new ArrayList<HomeRecommendStore>();

    /**
     * Value returned by getCount; recomputed only in the constructor and uplist.
     */
    private int size = 0;

    public RecommendStoreAdapter(Context context, ArrayList<HomeRecommendStore> mNearbyPlants) {
        super();
        this.context = context;
        this.homeRecommendStores = mNearbyPlants;
        this.size = this.homeRecommendStores==null ? 0 : this.homeRecommendStores.size();
    }

    public void uplist(ArrayList<HomeRecommendStore> mNearbyPlants) {
        this.homeRecommendStores = mNearbyPlants;
        this.size = this.homeRecommendStores==null ? 0 : this.homeRecommendStores.size();
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        return homeRecommendStores.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled convertView is reused as is; the holder is then read back from the view's
            // tag.
            convertView = CustomerItemView.getItemView(context, null);
        }
        CustomerItemView.ViewHolder holder = (CustomerItemView.ViewHolder) convertView.getTag();
        HomeRecommendStore customer = (HomeRecommendStore) getItem(position);
        CustomerItemView.putData(context, holder, customer.getLogoAndFacePhotoPath(), customer);
        return convertView;
    }

}
