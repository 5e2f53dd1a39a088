// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a vertical LinearLayout around its content
// (a list). Pulling the content down past its top calls the OnRefreshListener, pulling it up past its end calls the
// OnLoadMoreListener (while load-more is enabled and there is more data); autoRefresh() refreshes from code.
// It keeps the refresh state; it draws no header or footer.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    private boolean mRefreshing;
    private boolean mLoading;
    private final int mTouchSlop;
    private final int mPullDistance;
    private float mLastMotionY;
    /** 1 pulled down, -1 pulled up, 0 not pulled */
    private int mPullState;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastMotionY = ev.getRawY();
            mPullState = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return startPull(ev.getRawY() - mLastMotionY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getRawY();
                mPullState = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPullState == 0) {
                    startPull(ev.getRawY() - mLastMotionY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getRawY() - mLastMotionY;
                if (mPullState == 1 && dy >= mPullDistance) {
                    autoRefresh();
                } else if (mPullState == -1 && -dy >= mPullDistance) {
                    mLoading = true;
                    if (mLoadMoreListener != null) {
                        mLoadMoreListener.onLoadMore(this);
                    }
                }
                mPullState = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPullState = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** A pull starts when the content can't scroll further in the direction it is dragged. */
    private boolean startPull(float dy) {
        if (mRefreshing || mLoading || Math.abs(dy) < mTouchSlop) {
            return false;
        }
        boolean hasContent = getChildCount() > 0;
        if (dy > 0 && mEnableRefresh && (!hasContent || !getChildAt(0).canScrollVertically(-1))) {
            mPullState = 1;
        } else if (dy < 0 && mEnableLoadMore && !mNoMoreData && (!hasContent || !getChildAt(0).canScrollVertically(1))) {
            mPullState = -1;
        }
        return mPullState != 0;
    }

    @Override
    public boolean autoRefresh() {
        if (mRefreshing || mLoading || !mEnableRefresh) {
            return false;
        }
        mRefreshing = true;
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout closeHeaderOrFooter() {
        mRefreshing = false;
        mLoading = false;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mLoading = false;
        return this;
    }
}
