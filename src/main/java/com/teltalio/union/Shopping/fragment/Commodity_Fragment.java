/*
 * Provides a product fragment that shows a three-row RecyclerView of strings and an image banner
 * that advances by itself. initView fills the list and wires the adapter, stores two image URLs
 * and collects five dot views. addDynamicView then builds one ImageView per URL and shows the
 * matching dot. HomePageADAdapter serves those ImageViews as pages, and HomePageADChangeListener
 * moves the focused dot. A single-thread scheduler advances currentItem on a timer and posts to a
 * Handler, which sets the ViewPager page; onDestroyView stops both. currentItem is shared by the
 * scheduler thread, the handler and the page listener.
 */
package com.teltalio.union.Shopping.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.adapder.Shopping_Evaluate_Adapter;
import com.teltalio.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Commodity_Fragment extends Fragment implements ImageUtils.NeedCutBitmapListener {

    private View view;
    private List<String> mList;
    private RecyclerView Hot_Commodities_GengDuo;
    private Shopping_Evaluate_Adapter shopping_evaluate_adapter;

    public Commodity_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier onCreateView is detached from its previous parent before a
        // new one is inflated.
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }

        view = inflater.inflate(R.layout.fragment_commodity, container, false);
        initView();


        return view;
    }

    private void initView() {
        // Three rows, "my love 0" through "my love 2", feed the evaluate adapter.
        mList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            mList.add("my love " + i);
        }
        Hot_Commodities_GengDuo = (RecyclerView) view.findViewById(R.id.Hot_Commodities_GengDuo);
        shopping_evaluate_adapter = new Shopping_Evaluate_Adapter(mList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        Hot_Commodities_GengDuo.setLayoutManager(layoutManager);
        Hot_Commodities_GengDuo.setAdapter(shopping_evaluate_adapter);

        shopping_evaluate_adapter.notifyDataSetChanged();

        // The banner has as many pages as this array has entries, two here. addDynamicView and
        // getCount both read its length.
        zhesgushuzhu[0] = "http://d.ifengimg.com/mw978_mh598/p0.ifengimg.com/a/2016_19/a986cb56f2dbf0a_size38_w480_h854.jpg";
        zhesgushuzhu[1] = "http://d.ifengimg.com/mw978_mh598/p1.ifengimg.com/a/2016_19/a6866cc2c874a18_size39_w480_h854.jpg";

        vp_banner = (ViewPager) view.findViewById(R.id.vp_banner);
        dots = new ArrayList<>();
        imageViews = new ArrayList<>();
        dotList = new ArrayList<>();
        // Five dot views are looked up, but addDynamicView makes visible only the first
        // zhesgushuzhu.length of them. More than five URLs would make dots.get throw
        // IndexOutOfBoundsException.
        dot0 = view.findViewById(R.id.v_dot0);
        dot1 = view.findViewById(R.id.v_dot1);
        dot2 = view.findViewById(R.id.v_dot2);
        dot3 = view.findViewById(R.id.v_dot3);
        dot4 = view.findViewById(R.id.v_dot4);
        dots.add(dot0);
        dots.add(dot1);
        dots.add(dot2);
        dots.add(dot3);
        dots.add(dot4);
        // This must run before setAdapter, because HomePageADAdapter reads imageViews and this
        // call fills it.
        addDynamicView();
        vp_banner.setAdapter(new HomePageADAdapter());
        vp_banner.setOnPageChangeListener(new HomePageADChangeListener());

        // Scheduling comes last, so ScrollTask never sees an empty imageViews, whose size it uses
        // as a modulus.
        startAd();

    }

    private void addDynamicView() {
        // Each URL gets its own ImageView, loaded through ImageUtils at 800 by 800 with this
        // fragment as the NeedCutBitmapListener. The dot at the same index is shown and also kept
        // in dotList.
        for (int i = 0; i < zhesgushuzhu.length; i++) {
            ImageView item = new ImageView(getActivity());
            ImageUtils.getInstace(getActivity())
                    .display(item, zhesgushuzhu[i], 800, 800, R.drawable.ad_market_7, R.drawable.ad_market_7, this);
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(item);
            dots.get(i).setVisibility(View.VISIBLE);
            dotList.add(dots.get(i));
        }
    }

    private ViewPager vp_banner;
    private View dot0, dot1, dot2, dot3, dot4;
    private List<ImageView> imageViews;
    private List<View> dots;
    private List<View> dotList;
    /**
     * Written by ScrollTask on the scheduler thread and by the page listener when a page is
     * selected. The handler reads it.
     */
    private int currentItem = 0; //记录当前view
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Has a fixed size of 2. Its length sets the page count and, through imageViews, the
     * wrap-around in ScrollTask.
     */
    private String[] zhesgushuzhu = new String[2];

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * setCurrentItem runs there and not on the scheduler thread. The message content is ignored;
     * only currentItem is read.
     */
    private Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            vp_banner.setCurrentItem(currentItem);
        }

        ;

    };

    private void startAd() {
        // The first advance comes 3 seconds after start, then one every 5 seconds. A single thread
        // keeps ScrollTask runs from overlapping.
        scheduledExecutorService = Executors
                .newSingleThreadScheduledExecutor();
        // 每隔5秒钟切换一张图片
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 5,
                TimeUnit.SECONDS);
    }

    @Override
    public void onDestroyView() {
        // shutdownNow stops further ScrollTask runs. Clearing the handler then drops any page
        // change already posted, so no setCurrentItem arrives after the view is destroyed.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void cutBitmap(View imageView, final Bitmap b, String imageUrl) {

    }

    @Override
    public void cutBitmapError(View imageView, int resId) {

    }

    /**
     * Advances currentItem cyclically. With two images, 0 becomes 1, and 1 wraps back to 0.
     */
    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            synchronized (vp_banner) {
                currentItem = (currentItem + 1) % imageViews.size();
                // Posts an empty message so that the ViewPager is changed on the handler's thread.
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    /**
     * Each page is one of the prebuilt ImageViews, one per URL. A page is added to the container
     * when instantiated and removed when destroyed.
     */
    private class HomePageADAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // This uses the URL array length, which equals imageViews.size() once addDynamicView
            // has run.
            return zhesgushuzhu.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = imageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view itself, so an identity comparison matches them.
            return view == object;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }
    }

    private class HomePageADChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Index of the dot that is currently highlighted, starting at the first page.
         */
        private int oldPosition = 0;

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Syncing currentItem on manual swipes makes the next timed step continue from the
            // page the user chose.
            currentItem = position;
            // For example, moving from page 0 to page 1 sets dot0 to dot_normal and dot1 to
            // dot_focused.
            dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
            dots.get(position).setBackgroundResource(R.drawable.dot_focused);
            oldPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

}
