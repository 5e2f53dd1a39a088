// Stand-in for AndroidSwipeLayout's SwipeLayout (com.daimajia.swipe): a FrameLayout whose last child (the surface)
// covers the first (the bottom view, kept at the right edge). Swiping the surface left opens it, uncovering the
// bottom view; swiping right, or close(), closes it. Listeners hear each open and close.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    /** LayDown: the bottom view stays put under the surface; PullOut: it slides in with the surface. */
    public enum ShowMode {
        LayDown, PullOut
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final List<SwipeListener> mSwipeListeners = new ArrayList<SwipeListener>();
    private ShowMode mShowMode = ShowMode.PullOut;
    private boolean mOpen;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        applyOffsets();
    }

    public void addSwipeListener(SwipeListener listener) {
        mSwipeListeners.add(listener);
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void open() {
        open(true, true);
    }

    public void close() {
        close(true, true);
    }

    public void open(boolean smooth, boolean notify) {
        if (mOpen) {
            return;
        }
        if (notify) {
            for (SwipeListener l : new ArrayList<SwipeListener>(mSwipeListeners)) {
                l.onStartOpen(this);
            }
        }
        mOpen = true;
        applyOffsets();
        if (notify) {
            for (SwipeListener l : new ArrayList<SwipeListener>(mSwipeListeners)) {
                l.onOpen(this);
            }
        }
    }

    public void close(boolean smooth, boolean notify) {
        if (!mOpen) {
            return;
        }
        if (notify) {
            for (SwipeListener l : new ArrayList<SwipeListener>(mSwipeListeners)) {
                l.onStartClose(this);
            }
        }
        mOpen = false;
        applyOffsets();
        if (notify) {
            for (SwipeListener l : new ArrayList<SwipeListener>(mSwipeListeners)) {
                l.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            int width = right - left;
            bottomView.layout(width - bottomView.getMeasuredWidth(), 0, width, bottomView.getMeasuredHeight());
        }
        applyOffsets();
    }

    private void applyOffsets() {
        View surface = getSurfaceView();
        View bottomView = getBottomView();
        if (surface == null || bottomView == null) {
            return;
        }
        int width = bottomView.getWidth();
        surface.setTranslationX(mOpen ? -width : 0);
        bottomView.setTranslationX(mShowMode == ShowMode.PullOut && !mOpen ? width : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getRawX();
            mDownY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getRawX() - mDownX;
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getRawY() - mDownY)) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getRawX() - mDownX;
                if (dx < -mTouchSlop) {
                    open();
                } else if (dx > mTouchSlop) {
                    close();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
