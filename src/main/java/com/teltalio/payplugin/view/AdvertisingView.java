/*
 * Rotating banner of advertisement images: a ViewPager fills the view and a row of indicator dots
 * sits at its bottom. Callers set the list with setmAdvertisings and then call notifyDataChanged,
 * which resizes the pool of ImageViews to match the list, rebuilds the dots and starts a
 * CountDownTimer. Each time the timer finishes, startTimer moves to the next page, wrapping to the
 * first, and starts the timer again. Images are requested lazily: page 0 on refresh, other pages
 * when selected. A finger held on the pager suppresses the advance, and pause and resume stop and
 * restart the cycle.
 */
package com.teltalio.payplugin.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teltalio.model.Advertising;
import com.teltalio.payplugin.R;
import com.teltalio.systemdefine.Define;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AdvertisingView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * Pool of page views, one per advertisement after initAdapter; the adapter hands these same
     * instances to the ViewPager.
     */
    private List<ImageView> views;
    private ViewPager mViewPager;
    private Context mContext;
    private PagerAdapter mPagerAdapter=null;
    /**
     * Indicator dots, one per advertisement; left empty when there is at most one advertisement.
     */
    private List<ImageView> dotViewsList;
    private LinearLayout mLinearLayout;
    private Define.AdvertisingType mAdvertisingType= Define.AdvertisingType.Customer;
    private List<Advertising> mAdvertisings;
    private CountDownTimer timer;
    /**
     * True between ACTION_DOWN and ACTION_UP on the pager; startTimer reads it to skip an
     * automatic page change.
     */
    private boolean fingerOnTouch = false;
    /**
     * Serves as both the countdown length and the tick interval, so the timer finishes once every
     * 4000 ms and onTick has no work.
     */
    private final int IVAL_TIME = 4000;

    /**
     * 广告图片加载失败的图片资源ID
     */
    private int errorImageId = R.drawable.ad_customer_2;

    public AdvertisingView(Context context) {
        super(context);
        init(context);
    }

    public AdvertisingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AdvertisingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        mContext = context;
        mAdvertisings = new ArrayList<Advertising>();
        views = new ArrayList<ImageView>();

        if (dotViewsList == null) {
            dotViewsList = new ArrayList<ImageView>();
        }
        dotViewsList.clear();


        // The pager is added before the indicator row, so the row is drawn on top of it;
        // addIndicatorGroup also reassigns mLinearLayout, so later code works on the row it
        // creates.
        addViewPager();
        addIndicatorGroup();

        // The error image doubles as the background visible before any advertisement page is
        // shown.
        setBackgroundResource(errorImageId);
        // The timer is only created here; it first runs when startTimer is called from
        // notifyDataChanged or resume.
        timer = new MyTimer(IVAL_TIME, IVAL_TIME);

    }

    /**
     * 创建指示器
     */
    private void addIndicatorGroup() {
        mLinearLayout = new LinearLayout(mContext);
        mLinearLayout.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, getId());
        mLinearLayout.setGravity(Gravity.CENTER);
        mLinearLayout.setLayoutParams(lp);
        mLinearLayout.setPadding(0, 0, 0, 18);

        addView(mLinearLayout);
    }

    /**
     * 创建ViewPager
     */
    private void addViewPager() {
        mLinearLayout = new LinearLayout(mContext);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mLinearLayout.setPadding(10, 10, 10, 10);
        mLinearLayout.setLayoutParams(params1);
        addView(mLinearLayout);

        mViewPager = new ViewPager(mContext);
        // Page selection drives dot highlighting and image loading, while touches are watched to
        // hold back auto-rotation.
        mViewPager.setOnPageChangeListener(new PageChanger());
        mViewPager.setOnTouchListener(this);
        mViewPager.setId(R.id.plugin_ads_viewpage);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mViewPager.setLayoutParams(params);
        addView(mViewPager);
    }

    public void setmAdvertisings(List<Advertising> mAdvertisings) {
        this.mAdvertisings = mAdvertisings;
    }

    /**
     * 刷新广告视图
     */
    public void notifyDataChanged() {
        LogUtil.log("Advertising","notifyDataChanged-------");
        // initAdapter must run before startTimer, because startTimer advances only when the
        // adapter exists and has pages.
        initAdapter();
        initIndicator();

        // With several advertisements, this first call already moves from page 0 to page 1 before
        // the 4-second cycle begins.
        startTimer();
    }

	/*********************************** 生命周期事件 *********************************/


    public void pause() {
        // Cancelling prevents onFinish, so no automatic page change happens until resume.
        if (timer != null)
            timer.cancel();
    }


    public void resume() {
        // Clamps the current page to the last view in case the pool shrank; for example, item 4
        // with 3 views becomes item 2.
        if (mViewPager.getCurrentItem() >= views.size()) {
            mViewPager.setCurrentItem(views.size() - 1);
        }
        startTimer();
    }

	/************************************* 私有方法 **************************************/

    /**
     * 设置adapter
     */
    private void initAdapter() {

        // A null or empty list leaves the existing pool, adapter and pages unchanged.
        if (mAdvertisings == null || mAdvertisings.size()<=0) {
            return;
        }

        int count=mAdvertisings.size();

        // Grows the pool up to count, keeping the ImageViews already created.
        for(int i=views.size();i<count;i++){
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            views.add(imageView);
        }

        // Shrinks from the end: with 5 views and count 3, index 4 and then index 3 are removed,
        // leaving 3.
        for(int i=views.size();count<i;i=views.size()){
            views.remove(--i);
        }

        // The adapter is created once; later refreshes call notifyDataSetChanged, and because
        // getItemPosition returns POSITION_NONE every page is rebuilt.
        if(mPagerAdapter==null){
            mPagerAdapter = new Adapter();
            mViewPager.setAdapter(mPagerAdapter);
        }else{
            mPagerAdapter.notifyDataSetChanged();
        }

        mViewPager.setCurrentItem(0);

        // Only the first page's image is requested here; other pages get theirs in onPageSelected.
        int position=0;
        ImageView imageView=views.get(position);
        Advertising mAdvertising=mAdvertisings.get(position);
        setImageBackground(position);
        ImageUtils.getInstace(mContext).display(imageView, mAdvertising.getUrl(), errorImageId,errorImageId);
    }


    /**
     * 初始化指示器
     */
    private void initIndicator() {

        // Dots are rebuilt from scratch on every refresh so their count matches the current list.
        if (dotViewsList != null)
            dotViewsList.clear();
        if (mLinearLayout != null)
            mLinearLayout.removeAllViews();
        // 判断是否创建Indicator，一张图片不创建Indicator
        if(mAdvertisings != null){
            int count=mAdvertisings.size();
            if (count > 1) {
                for (int i = 0; i < count; i++) {
                    ImageView img = new ImageView(mContext);
                    // Each dot is 58 by 10 pixels with 4-pixel side margins;
                    // RadioGroup.LayoutParams extends LinearLayout.LayoutParams, so it suits the
                    // horizontal row.
                    RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(58, 10);

                    img.setBackgroundResource(R.drawable.plugin_ads_indicator_bg);
                    img.setPadding(0, 0, 15, 0);
                    param.rightMargin = 4;
                    param.leftMargin = 4;
                    img.setLayoutParams(param);
                    mLinearLayout.addView(img);
                    dotViewsList.add(img);
                }
                LogUtil.log("Advertising","dotViewsList-------"+dotViewsList.size());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }



    /**
     * 设置指示图片背景
     * @param position
     */
    private void setImageBackground(int position) {
        // Highlights the dot at position and greys all others; with no dots the loop does nothing.
        for (int i = 0; i < dotViewsList.size(); i++) {
            if (i == position) {
                dotViewsList.get(i).setBackgroundResource(R.drawable.plugin_ads_indicator_bg);
            } else {
                dotViewsList.get(i).setBackgroundResource(R.drawable.plugin_ads_indicator_bg_grey);
            }
        }
    }

    /**
     * 设置Indicator
     */
    private class PageChanger implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // The selected page's image is requested every time its page is selected, and its dot
            // is highlighted.
            ImageView imageView=views.get(position);
            Advertising mAdvertising=mAdvertisings.get(position);
            setImageBackground(position);
            ImageUtils.getInstace(mContext).display(imageView, mAdvertising.getUrl(),R.drawable.ad_customer_2,R.drawable.ad_customer_2);

        }
    }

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
        // Returning false leaves the event to the ViewPager, so swiping still works while the flag
        // is tracked.
        return false;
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
         * 返回POSITION_NONE，使notifyDataSetChanged时重建页面
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE ;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pooled ImageView itself is attached, so destroyItem must have detached it before
            // its position is instantiated again.
            ImageView imageView = views.get(position);
            LogUtil.log("Ads","position:"+position);
            container.addView(imageView, 0);
            return imageView;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // Returning null means no adapter state is kept for the pager to restore.
            return null;
        }

        /**
         * Finishes the page change.
         *
         * @param container The containing View which is displaying this adapter's
         * page views.
         */
        @Override
        public void finishUpdate(View container) {

        }
    }



    class MyTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Restarting from onFinish turns the one-shot countdown into a repeating 4-second
            // cycle.
            startTimer();
        }
    }

    private void startTimer() {
        // Cancelling first ensures only one countdown runs when startTimer is called again from
        // resume or notifyDataChanged.
        timer.cancel();
        /*如果手指在操作，则不切换*/
        if (!fingerOnTouch) {
            if(mPagerAdapter!=null && mPagerAdapter.getCount()>0){
                int count=mPagerAdapter.getCount();
                int position=mViewPager.getCurrentItem();
                // Wraps around: with 3 pages, position 2 goes to 0 and position 0 goes to 1.
                if (position == count-1) {
                    position = 0;
                } else {
                    position = position + 1;
                }
                mViewPager.setCurrentItem(position, true);
            }
        }
        // The timer restarts even while a finger is down, so rotation resumes on the first cycle
        // after release.
        timer.start();


    }
}
