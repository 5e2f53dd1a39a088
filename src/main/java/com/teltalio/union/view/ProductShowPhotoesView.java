/*
 * Shows an auto-rotating image carousel: a ViewPager of ImageViews over a row of radio-button
 * dots, with a timer that turns the page every four seconds. Callers set the URL list with setUrls
 * and then call notifyDataChanged. That call resizes the page views and dots to the list, loads
 * the first image and starts rotation. Each page change calls checked, which marks the dot and
 * loads that page's image, so images load only when their page is shown. pause and resume stop and
 * restart the timer, and a finger on the pager holds back auto-advance.
 */
package com.teltalio.union.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teltalio.union.R;
import com.teltalio.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class ProductShowPhotoesView extends RelativeLayout implements
		View.OnClickListener, View.OnTouchListener {
	public ProductShowPhotoesView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Uses the given drawable both as the placeholder and as the error image for every page.
	 */
	public ProductShowPhotoesView(Context context, int designedImageId) {
		super(context);
		errorImageId = designedImageId;
		defaultImageId = designedImageId;

		init(context);

	}

	public ProductShowPhotoesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ProductShowPhotoesView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Only stores the list; pages and dots change when notifyDataChanged runs.
	 */
	public void setUrls(List<String> urls) {
		Log.i("aasa", "=" + urls);
		this.urls = urls;
	}

	private Context mContext;
	private ViewPager mViewPager;
	private PagerAdapter mPagerAdapter = null;
	private List<String> urls;
	private List<ImageView> views;
	private ViewGroup mViewIndicatorGroup;
	private final int IVAL_TIME = 4000;
	/**
	 * fingerOnTouch holds back auto-advance while the pager is pressed; init makes the first
	 * advance after notifyDataChanged land on page 0.
	 */
	private boolean fingerOnTouch = false, init = true;
	private int errorImageId = R.drawable.shopping_default_img;
	private int defaultImageId = R.drawable.shopping_default_img;
	private int lastPosition = 1;
	private CountDownTimer timer;

	/**
	 * The total time equals the interval, so onTick does no work and onFinish restarts the cycle
	 * through startTimer, giving a page turn every 4 seconds until pause cancels it.
	 */
	class MyTimer extends CountDownTimer {

		public MyTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			startTimer();
		}

	}

	private void init(Context context) {
		mContext = context;
		this.urls = new ArrayList<String>();
		views = new ArrayList<ImageView>();
		addViewPager();
		addIndicatorGroup();
		this.setBackgroundColor(Color.TRANSPARENT);
		timer = new MyTimer(IVAL_TIME, IVAL_TIME);
	}

	private void addIndicatorGroup() {
		mViewIndicatorGroup = new RadioGroup(this.mContext);
		this.mViewIndicatorGroup.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		((RadioGroup) mViewIndicatorGroup).setOrientation(RadioGroup.HORIZONTAL);
		rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, this.getId());
		rl.rightMargin = 26;
		((RadioGroup) mViewIndicatorGroup)
				.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		this.mViewIndicatorGroup.setLayoutParams(rl);
		mViewIndicatorGroup.setPadding(0, 0, 0, 6*3);
		this.addView(mViewIndicatorGroup);
	}

	private void addViewPager() {
		this.mViewPager = new ViewPager(mContext);
		this.mViewPager.setOnPageChangeListener(new PageChanger());
		this.mViewPager.setOnTouchListener(this);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.mViewPager.setLayoutParams(rl);
		this.addView(mViewPager);
	}

	/**
	 * The order matters: pages must exist before checked(0) loads the first image. init is reset
	 * so the next startTimer lands on page 0 rather than advancing from the current page.
	 */
	public void notifyDataChanged() {
		init = true;
		initAdapter();
		initIndicator();
		checked(0);
		startTimer();
	}

	public void pause() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Advances one page right away, then resumes the 4-second cycle.
	 */
	public void resume() {
		startTimer();
	}

	/**
	 * Grows or trims the reusable ImageView list to match the URL count, keeping existing views at
	 * the front; with no URLs nothing here changes.
	 */
	private void initAdapter() {
		if (urls == null || urls.size() <= 0) {
			return;
		}
		int size = urls.size();
		while (views.size() < size) {
			ImageView iv = new ImageView(this.mContext);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			views.add(iv);
		}
		while (size < views.size()) {
			views.remove(views.size() - 1);
		}
		if (mPagerAdapter == null) {
			mPagerAdapter = new Adapter();
			this.mViewPager.setAdapter(this.mPagerAdapter);
		} else {
			mPagerAdapter.notifyDataSetChanged();
		}
		mViewPager.setCurrentItem(0);
	}

	/**
	 * Dot ids equal their positions, so check(position) marks the matching dot; with one URL there
	 * are no dots and nothing is marked.
	 */
	private void checked(int position) {
		if (this.urls == null || this.urls.size() <= position) {
			return;
		}

		ImageView iv = views.get(position);

		String url = urls.get(position);
		((RadioGroup) mViewIndicatorGroup).check(position);
		ImageUtils.getInstace(this.mContext).display(iv, url,
				this.defaultImageId, this.errorImageId);
	}

	/**
	 * Dots are only added or removed when there is more than one URL; for 3 URLs and 5 existing
	 * dots, the last two are removed.
	 */
	private void initIndicator() {
		if (urls == null) {
			return;
		}

		int size = urls.size();
		if (size > 1) {
			int count = mViewIndicatorGroup.getChildCount();
			while (count < size) {
				RadioButton rb = new RadioButton(mContext);
				rb.setId(count);
				rb.setClickable(false);
				RadioGroup.LayoutParams rlp = new RadioGroup.LayoutParams(
						24, 24);
				rb.setBackgroundResource(R.drawable.icon_mall_productshowphoto_indicator);
				rb.setPadding(0, 0, 15, 0);
				rlp.rightMargin = 4;
				rlp.leftMargin = 4;
				rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
				rb.setLayoutParams(rlp);

				mViewIndicatorGroup.addView(rb);
				count = mViewIndicatorGroup.getChildCount();
			}
			while (count > size) {
				mViewIndicatorGroup.removeViewAt(count - 1);
				count = mViewIndicatorGroup.getChildCount();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		}
	}

	/**
	 * Returns false so the ViewPager still handles the swipe itself.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			fingerOnTouch = true;
			break;
		case MotionEvent.ACTION_UP:
			fingerOnTouch = false;
			break;
		default:
			break;
		}

		return false;
	}

	@SuppressWarnings("deprecation")
	private void startTimer() {
		timer.cancel();
		if (!fingerOnTouch && mPagerAdapter != null
				&& mPagerAdapter.getCount() > 0) {
			int count = mPagerAdapter.getCount();
			int position = -1;
			if (!init) {
				position = mViewPager.getCurrentItem();
			} else {
				init = false;
			}
			if (position == count - 1) {
				mViewPager.setCurrentItem(0, true);
			} else {
				mViewPager.setCurrentItem(position + 1, true);
			}
		}
		timer.start();
	}

	private class PageChanger implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			checked(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	class Adapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so
		 * trimmed or reused views are picked up.
		 */
		@Override
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView((ImageView) object);

		}

		/**
		 * Each position maps to one prebuilt ImageView, which is added here and removed again in
		 * destroyItem.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = views.get(position);
			container.addView(iv, 0);
			return iv;

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {

		}
	}
}
