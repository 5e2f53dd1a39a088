/*
 * ScrollView that decides for each vertical drag whether it scrolls itself or leaves the move
 * events to a nested list, and reports every scroll change to an optional listener. A drag is
 * judged only after it has travelled more than Distance_Y pixels from the touch-down point. While
 * the scroll offset is below stopScrollY the scroll view takes the drag; past it, the registered
 * list whose index equals currentIndex decides through its one-shot flag. onScrollChanged sorts
 * each change into bottom, top or in between.
 */
package com.teltalio.union.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.teltalio.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义scrollview，解决当scrollview中包含listview时无法滚动的问题。
 *
 */
public class CustomerScrollView extends ScrollView {

    private static final String TAG = CustomerScrollView.class.getSimpleName();

    // 手指触摸到屏幕上的高度坐标点
    private float lastY;
    /**
     * lastX and lastY hold the touch-down point recorded in onInterceptTouchEvent; lastY is the
     * reference for both the drag threshold and isDown.
     */
    private float lastX;

    /**
     * May stay null, in which case onScrollChanged notifies nobody.
     */
    private CustomerScrollViewLisener listener;

    /**
     * First child of the scroll view, looked up lazily on the first scroll change and kept from
     * then on.
     */
    private View contentView;

    public interface CustomerScrollViewLisener {
        void onSrollToBottom();

        void onSrollToTop();

        void onSroll();
    }

    /**
     * Lists registered through addListView, searched by their index field to find the one that
     * controls interception.
     */
    private List<CustomerListViewNew> listViews = new ArrayList<CustomerListViewNew>();

    /**
     * Set from outside; only the list whose index matches this value is consulted once the offset
     * reaches stopScrollY.
     */
    public int currentIndex = 0;

    /**
     * Vertical travel in pixels, measured from the ACTION_DOWN point, below which move events get
     * the ScrollView default handling.
     */
    private final float Distance_Y = 20;

    /**
     * With the default Integer.MAX_VALUE, getScrollY never reaches the limit, so isSroll returns
     * true until setStopScrollY is called.
     */
    private int stopScrollY = Integer.MAX_VALUE;

    public CustomerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerScrollView(Context context) {
        super(context);
    }


    public void setListener(CustomerScrollViewLisener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        float currentX = ev.getX();
        float currentY = ev.getY();
        LogUtil.log(TAG, "ev.getX():" + currentX + ";ev.getY():" + currentY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = currentX;
                lastY = currentY;
                LogUtil.log(TAG, "ACTION_DOWN:" + lastX + ";ACTION_DOWN:" + lastY);
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.log(TAG, "ACTION_MOVE:" + lastY + ";ACTION_MOVE:" + currentY + ";ACTION_MOVE:" + Distance_Y);
                // Example: a down at y=100 followed by a move to y=125 gives 25 > 20, so isSroll
                // decides; a move to y=110 falls through to the default.
                if (Math.abs(lastY - currentY) > Distance_Y) {
                    if (isSroll(ev)) {
                        return true;
                    } else {
                        return false;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setStopScrollY(int stopScrollY) {
        this.stopScrollY = stopScrollY;
    }

    // 添加可滚动列表
    public void addListView(CustomerListViewNew clvn) {
        if (listViews.contains(clvn)) {
            return;
        }
        this.listViews.add(clvn);
    }

    /**
     * Returning true makes onInterceptTouchEvent take the drag for the scroll view; returning
     * false leaves it with the child under the finger.
     */
    private boolean isSroll(MotionEvent ev) {
        boolean flag = true;
        int y = getScrollY();
        int a = ev.getAction();
        LogUtil.log(TAG, "Action " + a + ",y:" + y + ",stopScrollY:" + stopScrollY + ",enventY:" + ev.getY());
        if (y < stopScrollY) {
            flag = true;
        } else {
            CustomerListViewNew clvn = getCurrentCustomerListView();
            if (clvn == null) {
                flag = true;
            } else {
                // The list's flag grants one interception and is cleared here, so the next
                // qualifying move goes to the list unless its flag is set again.
                flag = clvn.flag;
                LogUtil.log(TAG, "flag" + flag);
                if (flag) {
                    clvn.flag = false;
                    flag = true;
                } else {
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * Returns the first registered list whose index equals currentIndex, or null when none
     * matches.
     */
    private CustomerListViewNew getCurrentCustomerListView() {
        for (CustomerListViewNew clvn : listViews) {
            if (clvn.index == currentIndex) {
                return clvn;
            }
        }
        return null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // With no child there is nothing to measure, so the method returns without notifying the
        // listener.
        if (contentView == null) {
            if (getChildCount() > 0) {
                contentView = getChildAt(0);
            } else {
                return;
            }
        }

        LogUtil.log(TAG, "getMeasuredHeight:" + getMeasuredHeight() + ";getScrollY:" + getScrollY()
                + ";getHeight:" + getHeight());
        if (contentView != null) {
            LogUtil.log(TAG,
                    "contentView.getMeasuredHeight():" + contentView.getMeasuredHeight() + ";getScrollY:" + getScrollY()
                            + ";getHeight:" + getHeight());
        }

        // getMeasuredHeight:是整个控件的高度不包含滚动的高度m
        // getScrollY:是控件滚动的高度
        // getHeight:是控件的实际高度
        if (contentView != null && contentView.getMeasuredHeight() <= getScrollY() + getHeight()) {
            // 滚到底部
            if (listener != null) {
                // Example: content 2000 px high in an 800 px view scrolled to 1200 gives 2000 <=
                // 2000, so bottom; since this test runs first, content no taller than the view
                // reports bottom even at offset 0.
                listener.onSrollToBottom();
            }
        } else if (getScrollY() == 0) {
            // 滚到顶部
            if (listener != null) {
                listener.onSrollToTop();
            }
        } else {
            // 正在滚动
            if (listener != null) {
                listener.onSroll();
            }
        }

    }

    /**
     * For any action other than ACTION_DOWN, returns true when the finger is more than 0.4 px
     * below lastY; on ACTION_DOWN it records y as the new lastY and returns false.
     */
    private boolean isDown(MotionEvent ev) {
        LogUtil.log("isSroll", "lastY:" + lastY);
        float y = ev.getY();
        int a = ev.getAction();
        if (a != MotionEvent.ACTION_DOWN) {
            LogUtil.log("isSroll", "lastY:" + lastY + ",Y:" + y);
            if (y - lastY > 0.4) {
                return true;
            } else {
                return false;
            }
        }
        lastY = y;
        return false;
    }
}
