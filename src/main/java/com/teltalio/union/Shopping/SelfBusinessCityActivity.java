/*
 * Builds a shopping home screen: a WrapRecyclerView list whose header view holds three
 * three-column product grids, a horizontal list and an auto-advancing image banner. initView wires
 * these up in order. Sample string lists feed the adapters, three top-bar views get click
 * listeners that start other activities, and addDynamicView creates one ImageView per banner URL
 * before the pager adapter reads them. startAd runs ScrollTask every five seconds on a background
 * thread, and ScrollTask posts a message so handler moves the ViewPager on the main thread.
 * HomePageADChangeListener keeps currentItem and the dot highlights in step with manual swipes,
 * and onDestroy stops the timer and drops pending messages.
 */
package com.teltalio.union.Shopping;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.adapder.RecyclerViewFunctionAdapter;
import com.teltalio.union.Shopping.adapder.Shopping_caiyicai_Adapter;
import com.teltalio.union.Shopping.adapder.Shopping_lingshi_Adapter;
import com.teltalio.union.Shopping.adapder.TestAdapter;
import com.teltalio.union.Shopping.view.WrapRecyclerView;
import com.teltalio.util.BMapUtil;
import com.teltalio.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Implements ImageUtils.NeedCutBitmapListener so that each banner image load started in
 * addDynamicView reports back through cutBitmap or cutBitmapError.
 */
public class SelfBusinessCityActivity extends Activity implements ImageUtils.NeedCutBitmapListener {

    private String tag=SelfBusinessCityActivity.class.getSimpleName();
    private LayoutInflater inflater;
    private WrapRecyclerView mListView;
    private List<String> mList;
    private View    alert_view;
    private TestAdapter mAdapter;
    /**
     * Six sample strings. The same list instance is handed to all three grid adapters, so a change
     * to it shows in every grid.
     */
    private List<String> List;
    private RecyclerView shopping_lingshi,shopping_caiyicai,shopping_meizhuang,Hot_Commodities_GengDuo;
    private RecyclerViewFunctionAdapter adapter_function;
    private Shopping_lingshi_Adapter shopping_lingshi_adapter;
    private Shopping_caiyicai_Adapter shopping_caiyicai_adapter;
    private Shopping_meizhuang_Adapter shopping_meizhuang_adapter;
    private List<String> list_data_function;
    private TextView fenlei;
    private LinearLayout search;
    private ImageView tishi;

    /**
     * Banner image URLs. The array length sets the pager's page count and how many ImageViews and
     * dots are created, and it may not exceed the five dot views.
     */
    private String[] zhesgushuzhu  =new  String[2];
    private ViewPager vp_banner;
    private List<View> dots;
    private List<ImageView> imageViews;
    /**
     * The layout has five dot views, and only the first zhesgushuzhu.length of them are made
     * visible.
     */
    private View dot0, dot1, dot2, dot3,dot4;
    /**
     * Index of the banner page being shown. ScrollTask advances it on the timer thread, and
     * onPageSelected sets it on the main thread.
     */
    private int currentItem  = 0;
    private ScheduledExecutorService scheduledExecutorService;
    private List<View> dotList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_business_activity);
        initView();
    }

    private void initView() {
        mList = new ArrayList<String>();
        List = new ArrayList<String>();
        for (int i = 0; i <6 ; i++) {
            List.add( "my love "+i);
        }
        list_data_function= new ArrayList<String>();
        // Eight sample items for the horizontal list.
        for (int i = 0; i <8 ; i++) {
            list_data_function.add( "my love "+i);
        }

        inflater=LayoutInflater.from(this);
        // Inflated with no parent so it can become the list header. The grids, banner and dots are
        // looked up inside this view, not through the activity's findViewById.
        alert_view=   inflater.inflate(R.layout.self_business_fragment, null);
        // mList starts empty and nothing in this class adds to it.
        mAdapter = new TestAdapter(mList);
        mListView = (WrapRecyclerView) findViewById(R.id.marketList);
        //设置LayoutManager为LinearLayoutManager
        LinearLayoutManager lin4 =new LinearLayoutManager(this);
        mListView.setLayoutManager(lin4);

        mListView.addHeaderView(alert_view);
        //设置适配器
        mListView.setAdapter(mAdapter);

        shopping_lingshi= (RecyclerView) alert_view.findViewById(R.id.shopping_lingshi);
        // Three columns, so the six sample items fill two rows of three.
        GridLayoutManager grid =new GridLayoutManager(this, 3);
        shopping_lingshi.setLayoutManager(grid);
        shopping_lingshi_adapter = new Shopping_lingshi_Adapter(List);
        shopping_lingshi.setAdapter(shopping_lingshi_adapter);
        shopping_lingshi_adapter.notifyDataSetChanged();

        shopping_meizhuang= (RecyclerView) alert_view.findViewById(R.id.shopping_meizhuang);
        GridLayoutManager grid1 =new GridLayoutManager(this, 3);
        shopping_meizhuang.setLayoutManager(grid1);
        shopping_meizhuang_adapter = new Shopping_meizhuang_Adapter(List);
        shopping_meizhuang.setAdapter(shopping_meizhuang_adapter);
        shopping_meizhuang_adapter.notifyDataSetChanged();

        shopping_caiyicai= (RecyclerView) alert_view.findViewById(R.id.shopping_caiyicai);
        GridLayoutManager grid2 =new GridLayoutManager(this, 3);
        shopping_caiyicai.setLayoutManager(grid2);
        shopping_caiyicai_adapter = new Shopping_caiyicai_Adapter(List);
        shopping_caiyicai.setAdapter(shopping_caiyicai_adapter);
        shopping_caiyicai_adapter.notifyDataSetChanged();

        Hot_Commodities_GengDuo= (RecyclerView) alert_view.findViewById(R.id.Hot_Commodities_GengDuo);
        LinearLayoutManager lin3 =new LinearLayoutManager(this);
        lin3.setOrientation(LinearLayoutManager.HORIZONTAL);
        Hot_Commodities_GengDuo.setLayoutManager(lin3);
        adapter_function = new RecyclerViewFunctionAdapter(this);
        Hot_Commodities_GengDuo.setAdapter(adapter_function);
        // The list is supplied after the adapter is attached, so notifyDataSetChanged is needed to
        // redraw with the eight items.
        adapter_function.setlist(list_data_function);
        adapter_function.notifyDataSetChanged();

        fenlei= (TextView) findViewById(R.id.fenlei);
        fenlei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Shopping_Classification_Activity.lanuch(SelfBusinessCityActivity.this);
            }
        });

        search= (LinearLayout) findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Shopping_SearchActivity.lanuch(SelfBusinessCityActivity.this);
            }
        });

        tishi= (ImageView) findViewById(R.id.tishi);
        tishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Shopping_OrderActivity.lanuch(SelfBusinessCityActivity.this);
            }
        });

        zhesgushuzhu[0]="http://d.ifengimg.com/mw978_mh598/p0.ifengimg.com/a/2016_19/a986cb56f2dbf0a_size38_w480_h854.jpg";
        zhesgushuzhu[1]="http://d.ifengimg.com/mw978_mh598/p1.ifengimg.com/a/2016_19/a6866cc2c874a18_size39_w480_h854.jpg";


        // Order matters here: the dots are collected first, addDynamicView then fills imageViews
        // and dotList, and only after that is the adapter attached, because instantiateItem reads
        // imageViews.
        vp_banner= (ViewPager)alert_view.findViewById(R.id.vp_banner);
        // 存放的轮播的图片的集合
        dots = new ArrayList<View>();
        imageViews = new ArrayList<ImageView>();
        dotList=new ArrayList<View>();
        dot0=alert_view.findViewById(R.id.v_dot0);
        dot1=  alert_view.findViewById(R.id.v_dot1);
        dot2=alert_view.findViewById(R.id.v_dot2);
        dot3 =alert_view.findViewById(R.id.v_dot3);
        dot4=alert_view.findViewById(R.id.v_dot4);

        // The dots are added in page order, so dots.get(i) is the indicator for page i.
        dots.add(dot0);
        dots.add(dot1);
        dots.add(dot2);
        dots.add(dot3);
        dots.add(dot4);
        //动态加截轮播图片
        addDynamicView();
        //设置Adapter
        vp_banner.setAdapter(new HomePageADAdapter());
        //设置监听
        vp_banner.setOnPageChangeListener(new HomePageADChangeListener());
        //开始轮播
        startAd();
    }

    @Override
    public void cutBitmap(View view, Bitmap bitmap, String path) {
        // Assumes the callback's view is the ImageView passed to display in addDynamicView, and
        // shows a round version of the loaded bitmap.
        ImageView head_img= (ImageView) view;
        head_img.setImageBitmap(BMapUtil.toRoundBitmap(bitmap));
    }

    @Override
    public void cutBitmapError(View view, int error_code) {
        // If a load fails, ad_market_7 is set as the view's background.
        view.setBackground(getResources().getDrawable(R.drawable.ad_market_7));
    }

    /**
     * 开始轮播
     */
    private void startAd() {
        // 周期性的执行任务。
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        /*
         * scheduleAtFixedRate(Runnable command, long initialDelay, long period,
         * TimeUnit unit) command: 执行任务 initialDelay:初始化延迟 period:两次开始执行任务的延迟时间
         * unit:initialDelay和period的单位
         */
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 5,
                TimeUnit.SECONDS);
    }

    /**
     * 在主线程切换到当前轮播页
     */
    private Handler handler  =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread because the Handler was created during field initialisation
            // on the activity's thread. setCurrentItem also fires onPageSelected, which moves the
            // dot highlight.
            vp_banner.setCurrentItem(currentItem);
        }
    };
    /**
     * For each URL, this creates an ImageView and starts an 800x800 load with ad_market_7 as the
     * placeholder and error image, with this activity as the listener. It then shows the matching
     * dot. With two URLs, dots 0 and 1 become visible and dots 2 to 4 keep their layout
     * visibility.
     */
    private void addDynamicView() {
        // 动态添加图片和下面指示的圆点

        for (int i = 0; i < zhesgushuzhu.length; i++) {
            ImageView imageView =new ImageView(this);
            ImageUtils.getInstace(this).display(imageView,zhesgushuzhu [i], 800, 800, R.drawable.ad_market_7,R.drawable.ad_market_7, this);
            imageView.setScaleType( ImageView.ScaleType.CENTER_CROP);
            imageViews.add(imageView);
            // dots holds five entries, so i must stay below five.
            dots.get(i).setVisibility( View.VISIBLE);
            dotList.add(dots.get(i));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped first so no new messages are sent. Then any message already queued
        // is removed, so handler never touches vp_banner after the activity is gone.
        scheduledExecutorService.shutdownNow();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private class HomePageADChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Starts at 0 to match the pager's initial page, so the first selection clears the dot of
         * page 0.
         */
        private int oldPosition = 0;

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int position) {
            // Keeping currentItem in sync lets the timer continue from a page the user swiped to.
            // For example, if the user is on page 1 with two pages, the next tick computes (1+1)%2
            // = 0.
            currentItem = position;
            dots.get(oldPosition).setBackgroundResource( R.drawable.dot_normal);
            dots.get(position).setBackgroundResource( R.drawable.dot_focused);
            oldPosition = position;
        }
    }
    /**
     * 执行轮播图切换任务
     */
    private class ScrollTask implements Runnable {

        public void run() {
            synchronized ( vp_banner) {
                // Wraps around the image count: with two images the sequence is 0, 1, 0, 1 and so
                // on. The change itself is applied by handler on the main thread.
                currentItem = (currentItem + 1) % imageViews.size();
                // The message is empty; handleMessage reads currentItem directly.
                handler.obtainMessage().sendToTarget();
            }
        }

    }
    /**
     * 填充ViewPager页面的适配器
     */
    private class HomePageADAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Equal to imageViews.size() once addDynamicView has run, since it creates one view
            // per URL.
            return zhesgushuzhu .length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * Returns the ImageView pre-built for this position rather than making a new one, so each
         * image is loaded only once. destroyItem detaches it so it can be added again later.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView =imageViews.get(position);
            ((ViewPager) container).addView(imageView);
            return imageView;
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returns no saved state, so the pager restores nothing for this adapter.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }
}
