// Stand-in for AndBase's AbPullToRefreshView (com.ab.view.pullview): a vertical LinearLayout that holds its list
// child between a header and a footer. Pulling the list down past its top calls the OnHeaderRefreshListener,
// pulling it up past its end calls the OnFooterLoadListener; headerRefreshing() starts a refresh from code.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class AbPullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }

    private final AbListViewHeader mHeaderView;
    private final AbListViewFooter mFooterView;
    private View mContentView;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterLoadListener mOnFooterLoadListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mHeaderRefreshing;
    private boolean mFooterLoading;
    private final int mTouchSlop;
    /** how far the list must be pulled before a refresh / load starts */
    private final int mPullDistance;
    private float mLastMotionY;
    /** 1 pulled down, -1 pulled up, 0 not pulled */
    private int mPullState;

    public AbPullToRefreshView(Context context) {
        this(context, null);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeaderView = new AbListViewHeader(context);
        mFooterView = new AbListViewFooter(context);
        addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (getChildCount() > 2) {
            mContentView = getChildAt(1);
            // the list takes the room the header and footer leave
            LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
            if (lp.height == LayoutParams.MATCH_PARENT) {
                lp.height = 0;
                lp.weight = 1;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getRawY();
                mPullState = 0;
                break;
            case MotionEvent.ACTION_MOVE:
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
                    headerRefreshing();
                } else if (mPullState == -1 && -dy >= mPullDistance) {
                    footerLoading();
                }
                mPullState = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPullState = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** A pull starts when the list can't scroll further in the direction it is dragged. */
    private boolean startPull(float dy) {
        if (mHeaderRefreshing || mFooterLoading || Math.abs(dy) < mTouchSlop) {
            return false;
        }
        if (dy > 0 && mEnablePullRefresh && (mContentView == null || !mContentView.canScrollVertically(-1))) {
            mPullState = 1;
        } else if (dy < 0 && mEnableLoadMore && (mContentView == null || !mContentView.canScrollVertically(1))) {
            mPullState = -1;
        }
        return mPullState != 0;
    }

    /** Shows the header and calls the refresh listener. */
    public void headerRefreshing() {
        mHeaderRefreshing = true;
        mHeaderView.setVisibility(View.VISIBLE);
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerLoading() {
        mFooterLoading = true;
        mFooterView.setVisibility(View.VISIBLE);
        if (mOnFooterLoadListener != null) {
            mOnFooterLoadListener.onFooterLoad(this);
        }
    }

    public void onHeaderRefreshFinish() {
        mHeaderRefreshing = false;
        mHeaderView.setVisibility(View.GONE);
    }

    public void onFooterLoadFinish() {
        mFooterLoading = false;
        mFooterView.setVisibility(View.GONE);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        mEnableLoadMore = enable;
    }

    public AbListViewHeader getHeaderView() {
        return mHeaderView;
    }

    public AbListViewFooter getFooterView() {
        return mFooterView;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        mOnFooterLoadListener = listener;
    }
}
