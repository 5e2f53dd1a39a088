package com.teltalio.union.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 只响应竖直方向下拉的 SwipeRefreshLayout: 手指横向滑动时不拦截, 交给里面可横向滚动的控件
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    private boolean mHorizontal;

    public VerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                mHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mHorizontal) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mStartX);
                float dy = Math.abs(ev.getY() - mStartY);
                if (dx > mTouchSlop && dx > dy) {
                    mHorizontal = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
