/*
 * A RecyclerView that holds one header and one footer view by wrapping the caller's adapter in a
 * RecyclerWrapAdapter built over the header and footer lists. Either order works: if a header or
 * footer is added first, setAdapter wraps the adapter, and if the adapter comes first, adding a
 * header or footer wraps it at that point. The same list objects are handed to every wrapper this
 * class creates.
 */
package com.teltalio.union.Shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.union.Shopping.adapder.RecyclerWrapAdapter;

import java.util.ArrayList;

/**
 * 类功能描述：支持添加HeaderView和FootView的RecyclerView
 */
public class WrapRecyclerView extends RecyclerView {

    private Adapter mAdapter;

    private ArrayList<View> mHeaderViews = new ArrayList<>();
    private ArrayList<View> mFootViews = new ArrayList<>();

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {  
        // Clearing before adding keeps at most one header, so a second call replaces the first.
        mHeaderViews.clear();
        mHeaderViews.add(view);  
        if (mAdapter != null) {
            // The instanceof check keeps an already wrapped adapter from being wrapped a second
            // time.
            if (!(mAdapter instanceof RecyclerWrapAdapter)) {
                mAdapter = new RecyclerWrapAdapter(mHeaderViews, mFootViews, mAdapter);
                super.setAdapter(mAdapter);
            }
        }

    }

    public void addFootView(View view) {  
        // Same rule as for the header: a second call replaces the first footer.
        mFootViews.clear();
        mFootViews.add(view);  
        if (mAdapter != null) {
            if (!(mAdapter instanceof RecyclerWrapAdapter)) {
                mAdapter = new RecyclerWrapAdapter(mHeaderViews, mFootViews, mAdapter);
                super.setAdapter(mAdapter);
            }
        }

    }

    @Override
    public void setAdapter(Adapter adapter) {
        // With no header or footer the caller's adapter is used as is; otherwise it is wrapped,
        // and the wrapper is kept as mAdapter.
        if (mHeaderViews.isEmpty() && mFootViews.isEmpty()) {
            mAdapter = adapter;
            super.setAdapter(adapter);
        } else {
            mAdapter = new RecyclerWrapAdapter(mHeaderViews, mFootViews, adapter);  
            super.setAdapter(mAdapter);
        }     
    }  
}
