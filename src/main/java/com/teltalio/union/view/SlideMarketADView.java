/*
 * Shows a paged banner of ADKey images with indicator dots, advances one page every five seconds
 * and reports a tapped page through ViewPagerItemClick. setImageUris rebuilds the pages and dots,
 * installs the adapter and starts a chain of delayed Handler messages. startPlay posts one
 * message, and handleMessage moves to the next page and calls startPlay again. The pause flag
 * stops the chain from advancing, and the isDo flag, guarded by the handler's lock, keeps at most
 * one message pending. Touches on the pager, plus attach and detach, pause and resume the chain.
 */
package com.teltalio.union.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teltalio.model.mall.ADKey;
import com.teltalio.union.R;
import com.teltalio.union.util.Picture_Address;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 首页-首页Banner
 * </pre>
 *
 * @see SlideMarketADView
 */
@SuppressLint("ClickableViewAccessibility")
public class SlideMarketADView extends FrameLayout {

    private static final String TAG = "SlideMarketADView";
    // 图片滚动
    private ViewPager mViewPager;
    private List<ImageView> imageViewsList;
    /**
     * Filled in the same order as imageViewsList, so a page position indexes its ADKey here.
     */
    private List<ADKey> slideADEnities;
    private static final boolean isAutoPlay = true;
    private List<ImageView> dotViewsList;
    private LinearLayout mLinearLayout;

    public SlideMarketADView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SlideMarketADView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideMarketADView(Context context, List<ADKey> imageuris, String convtextAdress) {
        this(context, null);
    }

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
            slideADEnities = new ArrayList<ADKey>();
        }
        if (slideADEnities != null) {
            slideADEnities.clear();
        }
        // The layout is inflated only on the first call; later calls reuse the same pager and dot
        // container and only clear the dots.
        if (mViewPager == null) {
            LayoutInflater.from(context).inflate(R.layout.layout_slidead, this, true);
        }

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mLinearLayout = (LinearLayout) findViewById(R.id.dot);
        if (mLinearLayout != null) {
            mLinearLayout.removeAllViews();
        }
        //捕获点击事件消除自动轮训
        mViewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        pause();
                        break;
                    default:
                        resume();
                        break;
                }
                return false;
            }
        });
    }

    public static interface ViewPagerItemClick {
        public void itemClick(ADKey enity);
    }

    private ViewPagerItemClick mItemClick;

    public void setItemClick(ViewPagerItemClick itemClick) {
        mItemClick = itemClick;
    }

    /**
     * pause blocks both posting and advancing. isDo is true only when no message is pending:
     * startPlay clears it when it posts one, and handleMessage sets it again.
     */
    private boolean pause = false;//是否结束更新Ui线程
    private boolean isDo = false;//是否发送信息

    public void setImageUris(List<ADKey> imageuris, int haight, String serverPic) {
        if (imageuris == null) {
            return;
        }
        // Setting pause and removing the pending message halts the old chain; since the removed
        // message never runs to set isDo, both flags are reset further down before restarting.
        stopPlay();
        handler.removeCallbacksAndMessages(null);
        initUI(getContext());
        // 显示的小点的页数

        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mParams.setMargins(10, 0, 0, 0);
        if (dotViewsList != null) {
            dotViewsList.clear();
        }
        for (int i = 0; i < imageuris.size(); i++) {
            LogUtil.log(TAG, "imageuris.size:" + imageuris.size());
            ImageView mImageView = new ImageView(getContext());
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String imageURL = imageuris.get(i).getADImage();

            // The server prefix joined to the image path, plus the raw path, go to
            // Picture_Address.Get_Format; an empty result leaves the page without an image.
            imageURL = Picture_Address.Get_Format(serverPic + imageURL, Picture_Address.Home_Carousel_Figure, imageURL);
            if (!TextUtils.isEmpty(imageURL)) {
                ImageUtils.getInstace(getContext()).display(mImageView, imageURL, R.drawable.default_ads, R.drawable.default_ads);
            }

            imageViewsList.add(mImageView);
            slideADEnities.add(imageuris.get(i));

            if (imageuris.size() > 1) {

                // 显示的小点
                ImageView dotsView = new ImageView(getContext());
                dotsView.setLayoutParams(mParams);
                // The pager opens on page 0, so the first dot starts highlighted.
                if (i == 0) {
                    dotsView.setBackgroundResource(R.drawable.ellipse_yellow);
                } else {
                    dotsView.setBackgroundResource(R.drawable.circular_white);
                }
                dotViewsList.add(dotsView);
                // 添加到布局中
                mLinearLayout.addView(dotsView);
            }
        }

        mViewPager.setFocusable(true);

        mViewPager.setAdapter(new MyPagerAdapter());
        MyPageChangeListener listener = new MyPageChangeListener();
        mViewPager.setOnPageChangeListener(listener);
        // Needed because the message removed above would otherwise have been the one to set isDo
        // back to true.
        pause = false;
        isDo = true;
        startPlay();
    }

    // 切换当前显示的图片
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Marks that no message is pending any more, so the startPlay call below may post the
            // next one.
            isDo = true;
            // When paused the page stays put but isDo is still restored, so a later resume can
            // restart the chain; the count check skips an adapter with no pages, which would
            // otherwise divide by zero below.
            if (!pause && mViewPager.getAdapter().getCount() > 0)//当pause= true ，则不做
            {
                // Wraps after the last page: with four pages, current item 3 moves to (3 + 1) % 4
                // = 0.
                int index = (mViewPager.getCurrentItem() + 1) % mViewPager.getAdapter().getCount();
                mViewPager.setCurrentItem(index);

            }
            // Keeps the chain going; if paused it posts nothing and the chain waits for resume.
            startPlay();
        }

        ;
    };

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int pos) {
            // pos is always below the count, so the modulo only keeps the dot index in range.
            setImageBackground(pos % imageViewsList.size());
        }

    }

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
            // Only a non-null entry reaches the host; setItemClick must have been called before
            // the first tap.
            ADKey adKey = slideADEnities.get(index);
            LogUtil.log(TAG, "index:" + index);
            if (adKey != null && !adKey.equals("")) {
                mItemClick.itemClick(adKey);
            }
        }
    }

    // 开始轮播图切换，5秒后切换到下一张
    private void startPlay() {
        // While a message is pending, isDo is false and this call does nothing, so repeated calls
        // never shorten the five-second interval.
        synchronized (handler) {
            if (!pause && isDo) {
                isDo = false;
                handler.sendMessageDelayed(new Message(), 5000);
            }
        }
    }

    public void pause() {
        stopPlay();
    }

    /**
     * Does nothing unless paused. If the previous message is still pending, it fires later and
     * continues the chain; otherwise isDo is true and startPlay posts a new message.
     */
    public void resume() {
        if (pause == false) {
            return;
        }
        pause = false;
        startPlay();
    }

    // 结束轮播图切换
    private void stopPlay() {
        // Only sets the flag; a pending message still fires but neither advances the page nor
        // posts another.
        synchronized (handler) {
            pause = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only after setImageUris has installed an adapter.
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        // Once the pending message is removed it can never set isDo, so the flag is set here to
        // let a resume after re-attach post again.
        synchronized (handler) {
            handler.removeCallbacksAndMessages(null);
            isDo = true;
        }
        super.onDetachedFromWindow();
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

    private void log(String msg) {
        LogUtil.log(TAG, msg);
    }
}
