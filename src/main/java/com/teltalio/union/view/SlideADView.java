/*
 * Shows a horizontally paged banner of ad images with indicator dots, and layers a city label
 * button at the top left and a map button at the top right over it; all taps are reported through
 * ViewPagerItemClick. setImageUris drives everything: it rebuilds the inflated layout and the two
 * header buttons, and builds one ImageView per entry plus one dot per entry when there is more
 * than one. It then installs the adapter and page listener and starts a background scheduler.
 * Every two seconds that scheduler advances the static adIndex and posts to a Handler, which moves
 * the pager on the view's thread. Touch, attach and detach events stop and restart the scheduler,
 * and the page listener wraps the pager around when a swipe at either end cannot move further.
 */
package com.teltalio.union.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teltalio.model.mall.ADKey;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.SlideADEnity;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * <pre>
 * 首页-首页Banner
 * </pre>
 *
 * @see SlideADView
 */
@SuppressLint("ClickableViewAccessibility")
public class SlideADView extends FrameLayout {

    private static final String TAG = "SlideADView";
    // 图片滚动
    private ViewPager mViewPager;
    /**
     * Filled in the same order as slideADEnities, so a position in one indexes the matching entry
     * in the other; the adapter hands out these same instances as its pages.
     */
    private List<ImageView> imageViewsList;
    private List<SlideADEnity> slideADEnities;
    private static final boolean isAutoPlay = true;
    private List<ImageView> dotViewsList;
    private LinearLayout mLinearLayout;
    public TextView dingwei;
    /**
     * Supplied by setImageUris and read when the header buttons are built, whose top margin is
     * this value plus 15.
     */
    private int statusBarHeight;
    private LinearLayout dwLL;
    /**
     * Holds the running two-second scheduler, or null when stopped; startPlay shuts down any
     * existing one before making another.
     */
    private ScheduledExecutorService scheduledExecutorService;

    // 切换当前显示的图片
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads the shared adIndex as already advanced by SlideShowTask, so the message itself
            // carries no data.
            mViewPager.setCurrentItem(adIndex);
        }

        ;
    };
    private RelativeLayout zuobiao;

    public SlideADView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SlideADView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private int pageChangeValue = -1;

    /**
     * Static, so it is shared by every SlideADView instance; setImageUris, onPageSelected and
     * SlideShowTask write it and the handler reads it.
     */
    public static int adIndex;

    public SlideADView(Context context, List<ADKey> imageuris, String convtextAdress) {
        this(context, null);
    }

    /**
     * Clears the lists and inflates a fresh layout, so a repeated call to setImageUris replaces
     * the previous pages, dots and header buttons rather than adding to them.
     */
    private void initUI(Context context) {

        if (imageViewsList == null) {
            imageViewsList = new ArrayList<ImageView>();
        }
        if (dotViewsList == null) {
            dotViewsList = new ArrayList<ImageView>();
        }
        if (imageViewsList != null) {
            imageViewsList.clear();
        }
        if (slideADEnities == null) {
            slideADEnities = new ArrayList<SlideADEnity>();
        }
        if (slideADEnities != null) {
            slideADEnities.clear();
        }
        // Without removing the old children first, each call would inflate another copy of the
        // layout on top of the previous one.
        removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.layout_slidead, this, true);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        RelativeLayout title = (RelativeLayout) findViewById(R.id.title);

        mLinearLayout = (LinearLayout) findViewById(R.id.dot);
        if (mLinearLayout != null) {
            mLinearLayout.removeAllViews();
        }
		// Both buttons go into the inflated title container; statusBarHeight has already been set
		// by setImageUris because their margins depend on it.
		initButtonView(title,context);
		initMapButtonView(title,context);
    }

	@SuppressLint("NewApi")
	private void initMapButtonView(RelativeLayout root,final  Context mContext) {
		int width = UnionApplication.SCREEN_WIDTH;
		// 标签的容器
		final RelativeLayout mRelativeLayout1 = new RelativeLayout(mContext);
		ViewGroup.MarginLayoutParams params4 = new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The top margin clears the status bar: with a height of 24 the button sits 39 pixels down
		// and 10 pixels in from the right edge.
		params4.setMargins(0, statusBarHeight + 15, 10, 0);
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(params4);
		params5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mRelativeLayout1.setLayoutParams(params5);

		ImageView mImageView1 = new ImageView(mContext);
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mImageView1.setLayoutParams(params6);
		mImageView1.setBackground(mContext.getResources().getDrawable(R.drawable.home_topright_map));
		mImageView1.setPadding(0, 0, 0, 0);
		mRelativeLayout1.addView(mImageView1);
		root.addView(mRelativeLayout1);
		// A tap reports headClick(true); setItemClick must have been called first, since the
		// listener is used without a null check.
		mRelativeLayout1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mItemClick.headClick(true);
			}
		});
	}

	private void initButtonView(RelativeLayout root, final Context mContext) {
		// An empty or null city name falls back to the placeholder text below.
		String text = UnionApplication.onGetLocationAdrress().getCity();
		if ("".equals(text) || text == null) {
			text = "未知";
		}
		// 标签的容器
		final RelativeLayout mRelativeLayout = new RelativeLayout(mContext);
		ViewGroup.MarginLayoutParams params4 = new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Mirrors the map button: 10 pixels in from the left edge and statusBarHeight plus 15 from
		// the top.
		params4.setMargins(10, statusBarHeight + 15, 0, 0);
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(params4);
		mRelativeLayout.setLayoutParams(params5);
		mRelativeLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.home_topleft_button));

		TextView mTextView = new TextView(mContext);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTextView.setLayoutParams(params2);
		// 获取资源图片
		Drawable top = mContext.getResources().getDrawable(R.drawable.home_triangle);
		// setCompoundDrawables draws with the bounds already set on the drawable, so they are
		// sized here to its minimum width and height; without this the icon would have empty
		// bounds.
		top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
		mTextView.setCompoundDrawables(null, null, top, null);//设置右图标
		mTextView.setCompoundDrawablePadding(3);// 设置图片和text之间的间距
		mTextView.setPadding(5, 5, 5, 5);// 位置

		mTextView.setText(text);
		mTextView.setTextSize(12);
		mTextView.setTextColor(Color.BLACK);
		mRelativeLayout.addView(mTextView);
		root.addView(mRelativeLayout);
		// headClick(false) tells the host this is the location button rather than the map button.
		mRelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mItemClick.headClick(false);
			}
		});
	}

    /**
     * Callbacks the host implements: itemClick for a tapped banner page, and headClick for the two
     * header buttons, with isMap true only from the map button.
     */
    public static interface ViewPagerItemClick {
        public void itemClick(SlideADEnity enity);

        public void headClick(boolean isMap);
    }

    private ViewPagerItemClick mItemClick;

    public void setItemClick(ViewPagerItemClick itemClick) {
        mItemClick = itemClick;
    }

    /**
     * haight is the status bar height used for the header margins, and adIndex picks which dot
     * starts highlighted; both are stored before the null check, so they change even when
     * imageuris is null and nothing else happens.
     */
    public void setImageUris(List<SlideADEnity> imageuris, int haight,int adIndex) {
        statusBarHeight = haight;
        this.adIndex = adIndex;
        LogUtil.log(TAG, "adIndex:"+ this.adIndex);
        if (imageuris == null) {
            return;
        }
        // Stopping first keeps the old scheduler from advancing adIndex while the lists are being
        // rebuilt.
        stopPlay();


        initUI(getContext());
        // 显示的小点的页数

        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mParams.setMargins(10, 0, 0, 0);
        if (dotViewsList != null) {
            dotViewsList.clear();
        }
        for (int i = 0; i < imageuris.size(); i++) {
            LogUtil.log(TAG, "imageuris.size:" + imageuris.size() );
            ImageView mImageView = new ImageView(getContext());
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if ((imageuris.get(i).getBitmap()) != null) {
                LogUtil.log(TAG, "getBitmap() != null .....");
                mImageView.setImageBitmap(imageuris.get(i).getBitmap());
            } else {
                LogUtil.log(TAG, "getBitmap() == null .....");
                // This view has not been laid out yet, so the width and height passed here are 0;
                // default_brands is given for both of the loader's drawable arguments.
                ImageUtils.getInstace(getContext()).display(mImageView, imageuris.get(i).getPhotoPath(),
                        mImageView.getWidth(),
                        mImageView.getHeight(),
                        R.drawable.default_brands, R.drawable.default_brands);

            }
            imageViewsList.add(mImageView);
            slideADEnities.add(imageuris.get(i));

            // With a single image no dots are made, which leaves dotViewsList empty, so later
            // calls to setImageBackground change nothing.
            if (imageuris.size() > 1) {

                // 显示的小点
                ImageView dotsView = new ImageView(getContext());
                dotsView.setLayoutParams(mParams);
                // The dot at the given adIndex starts highlighted; for example, adIndex 1 with
                // three images gives white, yellow, white.
                if (i == adIndex) {
                    dotsView.setBackgroundResource(R.drawable.ellipse_yellow);
                } else {
                    dotsView.setBackgroundResource(R.drawable.circular_white);
                }
                dotViewsList.add(dotsView);
                // 添加到布局中
                LogUtil.log(TAG, "dotViewsList.size:" + dotViewsList.size()
                );
                mLinearLayout.addView(dotsView);
            }
        }

        mViewPager.setFocusable(true);

        // A new adapter is set each time because the lists behind it were cleared and refilled in
        // place.
        mViewPager.setAdapter(new MyPagerAdapter());
        mViewPager.setOnPageChangeListener(new MyPageChangeListener());

        // startPlay stops any scheduler before creating a new one, so a single scheduler runs
        // after this call.
        startPlay();
    }
    /**
     * This inner flag shadows the static isAutoPlay. It is true while a page settles and false
     * while a finger drags, which lets the idle state tell a completed page change from a swipe
     * that hit an end.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int state) {

            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
                    isAutoPlay = true;
                    break;
                // A drag at either end that cannot move reaches idle straight from dragging with
                // the flag still false, so the pager jumps to the opposite end; with three pages,
                // swiping left on page 2 sets page 0. A normal swipe or an auto-advance passes
                // through settling first and is left alone.
                case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕


                    // 当前为最后一张，此时从右向左滑，则切换到第一张
                    if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1
                            && !isAutoPlay) {
                        mViewPager.setCurrentItem(0);
                    }
                    // 当前为第一张，此时从左向右滑，则切换到最后一张
                    else if (mViewPager.getCurrentItem() == 0 && !isAutoPlay) {
                        mViewPager.setCurrentItem(mViewPager.getAdapter().getCount() - 1);
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int pos) {
            // Writing the shared index makes the scheduler's next step land one past the page the
            // user chose.
            adIndex = pos;
            // pos is already below the count, so the modulo only keeps the dot index in range.
            setImageBackground(pos % imageViewsList.size());
        }

    }

    /**
     * The pages are the prebuilt ImageViews themselves, added on instantiate and removed on
     * destroy, so isViewFromObject compares by identity; saveState returns null, so there is no
     * pager state to restore.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViewsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

            ((ViewPager) container).removeView(imageViewsList.get(position));
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            ImageView imageView = imageViewsList.get(position);
            // The listener captures the page position, which also indexes slideADEnities because
            // both lists share the same order.
            imageView.setOnClickListener(new MyOnClickListener(position));

            ((ViewPager) container).addView(imageView);

            return imageView;
        }

        @Override
        public Parcelable saveState() {

            return null;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    private class MyOnClickListener implements OnClickListener {

        private int index;

        public MyOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            SlideADEnity enity = slideADEnities.get(index);
            LogUtil.log(TAG, "index:"+index);
            // Only a non-null entry is passed to the host; setItemClick must have been called
            // before any tap.
            if (enity != null && !enity.equals("")) {
                mItemClick.itemClick(enity);
            }
        }
    }

    // 开始轮播图切换
    private void startPlay() {
        // 先结束已有的定时任务，避免重复轮播
        stopPlay();
        // 使用ScheduledExecutorService执行定时任务
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first step comes after 2 seconds and then every 2 seconds on one background thread;
        // the task only changes adIndex and posts a message, leaving the view change to the
        // handler.
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 2, 2, TimeUnit.SECONDS);

    }

    // 结束轮播图切换
    private void stopPlay() {
        if (scheduledExecutorService != null) {
            // shutdown stops further periodic runs under the executor's default policy, and the
            // next start builds a new executor instead of reusing this one.
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // imageViewsList exists only once setImageUris has run, so a view attached before it
        // receives images stays idle.
        if (imageViewsList != null) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach keeps the scheduler thread from posting page changes for a view that
        // is no longer on screen.
        stopPlay();
        super.onDetachedFromWindow();
    }

    // 每隔2秒执行的任务
    private class SlideShowTask implements Runnable {

        @Override
        public void run() {
            synchronized (mViewPager) {
                // Wraps to the first page after the last: with three images, adIndex 2 becomes (2
                // + 1) % 3 = 0.
                adIndex = (adIndex + 1) % imageViewsList.size();
                handler.sendEmptyMessage(0);
            }
        }

    }

    // 设置选中的tip的背景
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < dotViewsList.size(); i++) {
            if (i == selectItems) {
                dotViewsList.get(i).setBackgroundResource(R.drawable.ellipse_yellow);
            } else {
                dotViewsList.get(i).setBackgroundResource(R.drawable.circular_white);
            }
        }
    }

    /**
     * Clears the callback of each image drawable so the drawables no longer refer back to their
     * ImageViews.
     */
    private void destoryBitmaps() {
        for (int i = 0; i < imageViewsList.size(); i++) {
            Drawable drawable = imageViewsList.get(i).getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
        }
    }
    // 当触碰ViewPager的时候不轮播
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // This receives only touches that no child consumed, and it returns true for all of them.
        // A move stops the scheduler and falls through to the up case, which starts it again, so
        // each move restarts the two-second countdown. A down leaves the scheduler running, and
        // any other action restarts it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                stopPlay();
                // fall through
            case MotionEvent.ACTION_UP:
                LogUtil.log("onTouchEvent","MotionEvent.ACTION_UP");
                startPlay();
                break;
            default:
                startPlay();
                break;
        }
        return true;
    }
}
