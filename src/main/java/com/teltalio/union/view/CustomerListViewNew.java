/*
 * ListView that lets content be dragged up to 100 px past either end and sets the public flag when
 * a touch arrives while the list is pulled past its top. At construction it also tries to make the
 * edge glow transparent through reflection. Each constructor runs init after super, so the glow
 * objects already exist when they are read.
 */
package com.teltalio.union.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import java.lang.reflect.Field;

public class CustomerListViewNew extends ListView {
    /**
     * Set true in dispatchTouchEvent; nothing here resets it, so outside code must clear it.
     */
    public boolean flag = false;

    public CustomerListViewNew(Context context) {
        super(context);
        init();
    }


    public CustomerListViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomerListViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public  int index=0;
    float lastY=0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A negative scrollY only occurs while the list is overscrolled above the first row, which
        // overScrollBy permits.
        if(this.getScrollY()<0){
            flag = true;
        }
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        super.setOnScrollListener(l);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The vertical overscroll limit passed in is replaced by 100 px; the horizontal limit is
        // kept.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, 100, isTouchEvent);
    }


    /**
     * 设置滑动边际颜色为透明
     */
    private void init(){
        // Reads AbsListView's private top and bottom glow effects, then replaces each one's mGlow
        // and mEdge drawables with transparent ones. getDeclaredField only finds fields declared
        // on that exact class. If any lookup fails, the exception is printed and the remaining
        // steps are skipped.
        try {
            Class<?> absListViewClass = Class.forName(AbsListView.class.getName());
            Field mEdgeGlowTop= absListViewClass.getDeclaredField("mEdgeGlowTop");
            Field mEdgeGlowBottom= absListViewClass.getDeclaredField("mEdgeGlowBottom");
            mEdgeGlowTop.setAccessible(true);
            mEdgeGlowBottom.setAccessible(true);
            Object edgeGlowTopObject= mEdgeGlowTop.get(this);
            Object edgeGlowBottomObject=mEdgeGlowBottom.get(this);
            Class<?> edgeGlowClass = Class.forName(edgeGlowTopObject.getClass().getName());
            Field mGlow = edgeGlowClass.getDeclaredField("mGlow");
            mGlow.setAccessible(true);
            mGlow.set(edgeGlowTopObject,new ColorDrawable(Color.TRANSPARENT));
            mGlow.set(edgeGlowBottomObject,new ColorDrawable(Color.TRANSPARENT));
            //下边全部设置为透明
            Field mEdge = edgeGlowClass.getDeclaredField("mEdge");
            mEdge.setAccessible(true);
            mEdge.set(edgeGlowTopObject, new ColorDrawable(Color.TRANSPARENT));
            mEdge.set(edgeGlowBottomObject, new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface OnScrollListener {
        void onScrollTop();
        void onScrollBottom();
        void onScroll();
    }
}
