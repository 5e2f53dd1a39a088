/*
 * Watches touches on a layout whose second child holds pages that contain CustomerListViewNew
 * lists. It records in callDown whether the current gesture is a downward pull on the list whose
 * index equals currentIndex. Every event still goes to the normal dispatch; only the flag changes.
 * currentIndex has to match one of the index values the page fragments give their lists (0, 1 or
 * 2).
 */
package com.teltalio.union.Shopping.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.teltalio.union.view.CustomerListViewNew;
import com.teltalio.util.LogUtil;

public class MyLinearLayout extends LinearLayout {
	public boolean callDown = false;
	public int currentIndex = 0; 
	/**
	 * Pixel thresholds: a move counts as a downward pull when the horizontal drift stays under X_D
	 * and the downward travel exceeds Y_D.
	 */
	private final float Y_D = 4;
	private final float X_D = 4;
	
	private float lastY,lastX;
	
	private ViewGroup contentView;

	public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLinearLayout(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(null == contentView){
			contentView = (ViewGroup) getChildAt(1);
		}
		 // Each child of contentView is cast to ViewGroup; a child that is a plain View would
		 // throw ClassCastException.
		 for (int x = 0; x < contentView.getChildCount(); x++) {
			ViewGroup child = (ViewGroup) contentView.getChildAt(x);
			for (int y = 0; y < child.getChildCount(); y++) {
				View view = child.getChildAt(y);
				if (view instanceof CustomerListViewNew) {
					CustomerListViewNew clvn = (CustomerListViewNew) view;
					
					LogUtil.log("dispatchTouchEvent", "index:"+clvn.index+",currentIndex"+currentIndex);
					if (clvn.index == currentIndex) {
						int y_ = clvn.getScrollY();
						
						LogUtil.log("dispatchTouchEvent", "y:"+y_);
						// A negative scroll offset means the list is pulled past its top, which
						// counts as a downward pull right away.
						if (y_<0) {
							callDown = true;
							return super.dispatchTouchEvent(ev);
						}
						
						float currentY = ev.getY();
						float currentX = ev.getX();
						if(ev.getAction() == MotionEvent.ACTION_DOWN){
							// lastX and lastY are set only on ACTION_DOWN, so every move is
							// measured from the start of the touch. For example, a down at y=100
							// followed by a move at y=106 with an x drift of 2 counts as a pull.
							lastY = currentY;
							lastX = currentX;
						}else if(ev.getAction() == MotionEvent.ACTION_MOVE){
							if(Math.abs(currentX - lastX) < X_D
									&&currentY - lastY > Y_D){
								int contentViewTop = contentView.getTop();
								int contentViewBottom = contentView.getBottom();
								if(currentY > contentViewTop 
										&&currentY < contentViewBottom){
									float contentViewH = contentViewBottom - contentViewTop;
									int len = getListViewContentViewHeight(clvn);
									
									LogUtil.log("dispatchTouchEvent", "contentViewH:"+contentViewH+",len:"+len);
									
									// When the touch is inside contentView and the list's items
									// are taller than contentView, the list can scroll by itself,
									// so this list is skipped and the search goes on.
									if(contentViewH < len){
										continue;
									}
								}
								callDown = true;
								return super.dispatchTouchEvent(ev);
							}
						}
					}
				}
			}
		} 
		callDown = false;
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Builds a new view for every item on each call and measures it without constraints, so the
	 * sum is the full height of all rows; a list without an adapter gives 0.
	 */
	private int getListViewContentViewHeight(ListView lv){
		ListAdapter adapter = lv.getAdapter();
	    if(adapter == null){
	        return 0;
	    }
	    int totalHeight = 0;
	    for(int i=0;i<adapter.getCount();i++){ //adapter.getCount()返回数据项的数目
	        View listItem = adapter.getView(i, null, lv);
	        listItem.measure(0, 0);  //计算子项的宽高
	        totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
	    }
	    return totalHeight;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		return super.onInterceptTouchEvent(ev);
	}
}
