/*
 * Base for the home list sections. Each subclass reports its row count, its view types, its row
 * views and its data, and binds rows in fillData. The base also maps string type keys to small
 * ints local to each instance: subclasses register keys with getType and read them back with
 * getTypeKey.
 */
package com.teltalio.union.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public abstract class ListViewDataModel {

    protected Context mContext = null;
    protected String photoPath;
    protected List<Integer> types = null;
    /**
     * -1 means the row count has not been computed yet; subclasses that cache it set it back to -1
     * when their data changes.
     */
    protected int itemCount = -1;
    protected LayoutInflater mInflater = null;
    public ListViewDataModel(Context context, String photoPath, JSONArray adverits) {
        this.mContext = context;
        this.photoPath = photoPath;
        mInflater = LayoutInflater.from(mContext);
    }

    public abstract List<Integer> getViewTypes();

    public abstract int getViewType(int index);

    public abstract View getItemView(int index);

    public abstract int getItemCount();

    public abstract Object getItem(int index);

    public abstract void fillData(View view,int index);

    public boolean appendData(JSONArray jsonArray) {
        return false;
    }
    private int nowTypes = 0;
    private Map<String, Integer> typeCaches = new HashMap<>();
    /**
     * Numbers are given in order of first request: "0" then "1" become 0 and 1, and asking again
     * returns the same number.
     */
    protected int getType(String typeKey){
        if(typeCaches.containsKey(typeKey)){
            return typeCaches.get(typeKey);
        }

        typeCaches.put(typeKey, nowTypes);
        ++nowTypes;
        return nowTypes - 1;
    }
    /**
     * Reverse lookup by a linear scan of the keys; an unregistered value gives null.
     */
    protected String getTypeKey(int typeValue){
        if(typeCaches == null || typeCaches.isEmpty())return null;
        for (String key:typeCaches.keySet()) {
            if(typeCaches.get(key) == typeValue){
                return key;
            }
        }
        return null;
    }
}
