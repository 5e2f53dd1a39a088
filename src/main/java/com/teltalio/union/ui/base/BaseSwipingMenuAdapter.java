/*
 * Extends the shared-click list adapter with rows that slide open to reveal a menu.
 * SwipeItemRecyclerMangerImpl tracks which positions are open. convert binds each row's
 * SwipeLayout to that manager by adapter position and routes taps on the row surface to a position
 * callback after closing all rows. It also closes the older row when a second one starts opening.
 * The SwipeItemMangerInterface and SwipeAdapterInterface methods forward to the manager, and a
 * lazily built CompositeDisposable is offered to subclasses.
 */
package com.teltalio.union.ui.base;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * <p> 列表条目侧滑菜单BaseAdapter </p>
 * <p> 同时只允许一个条目侧滑展开 </p>
 */
public abstract class BaseSwipingMenuAdapter<T> extends BaseAdapter<T, BaseViewHolder> implements SwipeItemMangerInterface, SwipeAdapterInterface {

    /**
     * Holds the open-row state for this adapter; each interface method below reads or changes it.
     */
    public SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);
    private SwipeLayoutClickListener swipeLayoutClickListener;
    private CompositeDisposable mCompositeDisposable;

    public BaseSwipingMenuAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseSwipingMenuAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public BaseSwipingMenuAdapter(@Nullable List<T> data) {
        super(data);
    }

    public interface SwipeLayoutClickListener {
        void onSwipeLayoutClick(int position);
    }

    public void setSwipeLayoutClickListener(SwipeLayoutClickListener listener) {
        this.swipeLayoutClickListener = listener;
    }

    @IdRes
    protected abstract int getSwipingLayoutViewId();

    @Override
    protected void convert(BaseViewHolder helper, T data) {
        // super.convert tags the row with its item for the shared click listener.
        super.convert(helper, data);
        SwipeLayout swipeLayout = helper.getView(getSwipingLayoutViewId());
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // Registers this row with the manager under its current adapter position, which the open
        // and close calls use.
        mItemManger.bindView(helper.itemView, helper.getAdapterPosition());
        // Surface taps are ignored when no listener is set. Otherwise every open row is closed
        // first, and the position is read at tap time rather than bind time.
        swipeLayout.getSurfaceView().setOnClickListener((v) -> {
            if(swipeLayoutClickListener != null) {
                closeAllItems();
                swipeLayoutClickListener.onSwipeLayoutClick(helper.getAdapterPosition());
            }
        });
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                List<Integer> openItems = getOpenItems();
                // When the manager reports two open positions, the first one listed is closed.
                if(openItems.size() == 2) {
                    closeItem(openItems.get(0));
                }
            }
        });
    }

    @Override
    public final int getSwipeLayoutResourceId(int position) {
        return getSwipingLayoutViewId();
    }

    @Override
    public void openItem(int position) {
        mItemManger.openItem(position);
    }

    @Override
    public void closeItem(int position) {
        mItemManger.closeItem(position);
    }

    /**
     * 用于子类关闭{@link SwipeLayout} ,parentLayout为{@link #getSwipingLayoutViewId()}布局对应的
     * {@link SwipeLayout}
     * @param view 位于swipeLayout上面的View
     */
    public void close(View view) {
        // Walks up from the given view to the nearest SwipeLayout ancestor and closes it; does
        // nothing if there is none.
        ViewParent v = view.getParent();
        SwipeLayout sl = null;
        while(v != null) {
            if(v instanceof SwipeLayout) {
                sl = (SwipeLayout)v;
                break;
            }
            v = v.getParent();
        }
        if(sl != null) {
            sl.close();
        }
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        mItemManger.closeAllExcept(layout);
    }

    @Override
    public List<Integer> getOpenItems() {
        return mItemManger.getOpenItems();
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return mItemManger.getOpenLayouts();
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        mItemManger.removeShownLayouts(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return mItemManger.isOpen(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return mItemManger.getMode();
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        mItemManger.setMode(mode);
    }

    @Override
    public void closeAllItems() {
        mItemManger.closeAllItems();
    }

    protected CompositeDisposable getDisposable() {
        // Created on the first request and reused after that.
        if(mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        return mCompositeDisposable;
    }
}
