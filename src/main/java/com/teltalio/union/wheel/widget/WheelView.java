package com.teltalio.union.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.teltalio.union.wheel.widget.adpter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: 竖直排列适配器的各项, 中间两条线之间的为当前项; 上下拖动或甩动选择, 松手后停在最近的一项
 */
public class WheelView extends View {
	private WheelViewAdapter mAdapter;
	private int mVisibleItems = 5;
	private int mCurrentItem;
	private float mPos;//滚动位置(像素), 停下时为 当前项 * 项高
	private boolean mFling;//正在甩动: 滚动中随位置更新当前项
	private View mItemView;//复用的项View
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final Scroller mScroller;
	private final GestureDetector mGestureDetector;
	private final Paint mLinePaint = new Paint();

	public WheelView(Context context) {
		super(context);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				moveTo(mPos + distanceY, true);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mFling = true;
				mScroller.fling(0, (int) mPos, 0, (int) -velocityY, 0, 0, 0, getMaxPos());
				invalidate();
				return true;
			}
		});
		mLinePaint.setColor(Color.LTGRAY);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		mItemView = null;
		mScroller.forceFinished(true);
		mCurrentItem = Math.max(0, Math.min(mCurrentItem, getItemsCount() - 1));
		mPos = mCurrentItem * getItemHeight();
		invalidate();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * 设置当前项; animated 时滚动过去
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, count - 1));
		mScroller.forceFinished(true);
		mFling = false;
		setCurrent(index);
		int target = index * getItemHeight();
		if (animated && target != (int) mPos) {
			mScroller.startScroll(0, (int) mPos, 0, target - (int) mPos);
		} else {
			mPos = target;
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	private int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private int getItemHeight() {
		return mVisibleItems > 0 ? getHeight() / mVisibleItems : 0;
	}

	private int getMaxPos() {
		return Math.max(0, (getItemsCount() - 1) * getItemHeight());
	}

	private void setCurrent(int index) {
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	private void moveTo(float pos, boolean updateCurrent) {
		mPos = Math.max(0, Math.min(getMaxPos(), pos));
		int itemHeight = getItemHeight();
		if (updateCurrent && itemHeight > 0) {
			setCurrent(Math.round(mPos / itemHeight));
		}
		invalidate();
	}

	/**
	 * 滚动到当前项的位置
	 */
	private void justify() {
		int target = mCurrentItem * getItemHeight();
		mScroller.startScroll(0, (int) mPos, 0, target - (int) mPos);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return true;
		}
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		mGestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			moveTo(mScroller.getCurrY(), mFling);
			if (mScroller.isFinished()) {
				mFling = false;
				if ((int) mPos != mCurrentItem * getItemHeight()) {
					justify();
				}
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mScroller.forceFinished(true);
		mPos = mCurrentItem * getItemHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		int count = getItemsCount();
		if (itemHeight == 0 || count == 0) {
			return;
		}
		float firstTop = getHeight() / 2f - itemHeight / 2f - mPos;//第0项的上边
		int first = Math.max(0, (int) Math.floor(-firstTop / itemHeight));
		int last = Math.min(count - 1, (int) Math.ceil((getHeight() - firstTop) / itemHeight));
		for (int i = first; i <= last; i++) {
			mItemView = mAdapter.getItem(i, mItemView, null);
			if (mItemView == null) {
				continue;
			}
			if (mItemView.getLayoutParams() == null) {
				// 复用的项View再次设置文字时需要布局参数
				mItemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
			}
			mItemView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			mItemView.layout(0, 0, getWidth(), itemHeight);
			canvas.save();
			canvas.translate(0, firstTop + i * itemHeight);
			mItemView.draw(canvas);
			canvas.restore();
		}
		float lineTop = getHeight() / 2f - itemHeight / 2f;
		canvas.drawLine(0, lineTop, getWidth(), lineTop, mLinePaint);
		canvas.drawLine(0, lineTop + itemHeight, getWidth(), lineTop + itemHeight, mLinePaint);
	}
}
