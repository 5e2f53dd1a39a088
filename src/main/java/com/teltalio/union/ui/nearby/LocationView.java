/*
 * Map view that hides a shared popup overlay when a touch the base map view does not handle ends.
 */
package com.teltalio.union.ui.nearby;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;

public class LocationView extends MapView {

    public LocationView(Context context) {
        super(context);
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Static, so one popup overlay is shared by every LocationView instance; it is only read here.
     */
    static PopupOverlay pop = null;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!super.onTouchEvent(motionEvent)) {// 当touch事件交给百度map的处理范围之后
            if (pop != null && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                pop.hidePop();
            }
        }

        // Returns true for every event, so this view always consumes the touch.
        return true;
    }

    public boolean onhidePop(){
        if(pop!=null){
            pop.hidePop();
        }
        // Returns true whether or not a popup was set.
        return true;
    }

}
