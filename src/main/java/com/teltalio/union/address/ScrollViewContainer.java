package com.teltalio.union.address;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.teltalio.union.Shopping.product.MyLinearLayout;

/**
 * 商品详情的上下两页容器: 第一页(商品信息)滚到底后继续上拉, 进入第二页(参数、图文等);
 * 第二页的列表在顶部时下拉, 回到第一页。
 */
public class ScrollViewContainer extends ViewGroup {
	private float mMoveLen;//两页整体的偏移: 0 为第一页, -页高 为第二页
	private int mCurrentPage;
	private float mLastY;
	private boolean mDragging;
	private ValueAnimator mAnimator;

	public ScrollViewContainer(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = (int) mMoveLen;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
			top += child.getMeasuredHeight();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (getChildCount() < 2) {
			return super.dispatchTouchEvent(ev);
		}
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			mDragging = false;
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = y - mLastY;
			mLastY = y;
			if (!mDragging) {
				boolean handled = super.dispatchTouchEvent(ev);
				if (!canDrag(dy)) {
					return handled;
				}
				// 开始翻页: 取消子View正在处理的触摸
				mDragging = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			float pageHeight = getChildAt(0).getMeasuredHeight();
			mMoveLen = Math.max(-pageHeight, Math.min(0, mMoveLen + dy));
			requestLayout();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				settle();
				return true;
			}
			float target = -getChildAt(0).getMeasuredHeight() * mCurrentPage;
			if (mAnimator != null && mMoveLen != target) {
				mAnimator.setFloatValues(mMoveLen, target);
				mAnimator.start();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean canDrag(float dy) {
		if (mCurrentPage == 0) {
			return dy < 0 && !getChildAt(0).canScrollVertically(1);
		}
		View bottom = getChildAt(1);
		if (bottom instanceof MyLinearLayout) {
			return dy > 0 && ((MyLinearLayout) bottom).callDown;
		}
		return dy > 0 && !bottom.canScrollVertically(-1);
	}

	/**
	 * 松手后: 拖动超过三分之一页高就翻页, 否则回到原来的页
	 */
	private void settle() {
		float pageHeight = getChildAt(0).getMeasuredHeight();
		if (mCurrentPage == 0) {
			mCurrentPage = mMoveLen < -pageHeight / 3 ? 1 : 0;
		} else {
			mCurrentPage = mMoveLen > -pageHeight * 2 / 3 ? 0 : 1;
		}
		mAnimator = ValueAnimator.ofFloat(mMoveLen, -pageHeight * mCurrentPage);
		mAnimator.addUpdateListener(animation -> {
			mMoveLen = (Float) animation.getAnimatedValue();
			requestLayout();
		});
		mAnimator.start();
	}
}
