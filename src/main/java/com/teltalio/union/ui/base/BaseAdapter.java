/*
 * Base list adapter over BaseQuickAdapter that lets one shared click listener serve every data
 * row. Each bound row view carries its item as a tag, and the listener is attached to row views
 * when they are created.
 */
package com.teltalio.union.ui.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseAdapter<T, C extends BaseViewHolder> extends BaseQuickAdapter<T, BaseViewHolder> {

    private View.OnClickListener itemClickListener;
    public BaseAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public BaseAdapter(@Nullable List<T> data) {
        super(data);
    }

    public BaseAdapter(int layoutResId) {
        super(layoutResId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder vh = super.onCreateViewHolder(parent, viewType);
        // Header, footer and empty views are skipped, so only data rows get the listener. The
        // listener must be set before rows are created, because holders that already exist are not
        // updated.
        if(itemClickListener != null && viewType != HEADER_VIEW && viewType != FOOTER_VIEW && viewType != EMPTY_VIEW) {
            vh.itemView.setOnClickListener(itemClickListener);
        }
        return vh;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, T item) {
        // Subclasses that override convert should call super, so that a clicked view's getTag()
        // returns its item.
        baseViewHolder.itemView.setTag(item);
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public void setOnEmptyClickListener(View.OnClickListener clickListener) {
        // Has an effect only if an empty view has already been set.
        if(getEmptyView() != null) {
            getEmptyView().setOnClickListener(clickListener);
        }
    }
}
