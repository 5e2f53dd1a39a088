/*
 * Shows a market home screen as a paged pull-to-refresh list. Pulling down sets
 * mMarketProcess.page to 1 and pulling up raises it by one. Either way, getData sends the
 * location, the business-area ids and the page through shoppingMainBean, and the reply comes back
 * to this activity's BeanListener callbacks. onCompelete replaces the data on page 1, merges it on
 * later pages, and enables or disables loading more from mMarketProcess.hasMore; onError undoes
 * the page step. MyAdapter passes every list question to mMarketProcess, and scrolling switches
 * the title bar between a transparent and a solid style.
 */
package com.teltalio.union.Shopping;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ab.view.pullview.AbPullToRefreshView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.shopping.bean.ShoppingMainBean;
import com.teltalio.db.DBManager;
import com.teltalio.union.R;
import com.teltalio.union.address.ShoppingCar;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.control.ProcessController;
import com.teltalio.union.enity.User;
import com.teltalio.union.login.LoginActivity;
import com.teltalio.union.model.MarketProcess;
import com.teltalio.union.ui.MainActivity;
import com.teltalio.union.ui.zhishu.ZhiShu;

import org.json.JSONObject;

public class MarketActivity extends FragmentActivity implements  View.OnClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener, BeanListener, AbsListView.OnScrollListener {
    private DBManager dm;
    private String tag = "ContentFragment";
    private ImageView cate, category;
    String userAccount = "";
    /**
     * Read once when the activity object is created, before onCreate, so a user who logs in
     * afterwards is not seen through this field.
     */
    User user = UnionApplication.getCurrentUser();
    ShoppingMainBean shoppingMainBean;
    MarketProcess mMarketProcess = null;
    private BaseAdapter myAdapter = null;
    private ListView list = null;
    private View bar;
    private TextView search_hint;
    private RelativeLayout headview, search;
    private RelativeLayout titleView;
    private AbPullToRefreshView mAbPullToRefreshView;
    private ZhiShu mZhiShu;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); // 必须要调用这句
        setContentView(R.layout.market_fragment);
        Log.i("aas", "aaaaqqq");
        dm = DBManager.getInstance(this);
        // The activity is handed to the bean together with the current account and
        // UnionApplication.mallUrl; it implements BeanListener, so it can receive the results.
        shoppingMainBean = new ShoppingMainBean(this, this, UnionApplication.getUserAccount(), UnionApplication.mallUrl);
        shoppingMainBean.setRequestTimeOut(10000);
        mMarketProcess = new MarketProcess(this);
        // initView must run before headerRefreshing below, because initView is what assigns
        // mAbPullToRefreshView.
        initView();
        if (user != null) {
            userAccount = user.getUserAccount();
        }
        mAbPullToRefreshView.headerRefreshing();
        mZhiShu = new ZhiShu(this);
        mZhiShu.process();
    }

    public void onResume() {
        super.onResume();
    }

    private void getData() {
        // E6 coordinates are integers in millionths of a degree, so dividing by 1E6 gives degrees;
        // for example, a longitude of 116397000 becomes "116.397". When there is no GeoPoint, both
        // values are sent as empty strings.
        GeoPoint pg = UnionApplication.onGetLocationAdrress().getGeoPoint();
        String longitude = "";
        String latitude = "";
        if (pg != null) {
            longitude = "" + pg.getLongitudeE6() / 1E6;
            latitude = "" + pg.getLatitudeE6() / 1E6;
        }
        String cityName = UnionApplication.onGetLocationAdrress().getCity();
        String ProviceName = UnionApplication.onGetLocationAdrress().getProvice();

        shoppingMainBean.getMarketData(UnionApplication.getBusinessAreaAccountID(),
                UnionApplication.getBusinessAreaMemberID(), UnionApplication.getBusinessAreaID(),
                ProviceName, cityName, latitude, longitude , mMarketProcess.page + "");
    }

    private void initView() {
        search_hint = findViewById(R.id.search_hint);
        cate = (ImageView) findViewById(R.id.market_cate);
        category = (ImageView) findViewById(R.id.market_category);
        headview = (RelativeLayout) findViewById(R.id.headview);
        titleView = (RelativeLayout) findViewById(R.id.title);
        search = (RelativeLayout) findViewById(R.id.market_search);
        bar = (View) findViewById(R.id.status_bar);
        // When MainActivity.isHightPhoneVersion is set, the status_bar view is shown at the height
        // returned by UnionApplication.getStatusHeight; otherwise it is hidden and takes no space.
        if (MainActivity.isHightPhoneVersion) {
            bar.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UnionApplication.getStatusHeight(this));
            bar.setLayoutParams(params);
        } else {
            bar.setVisibility(View.GONE);
        }
        cate.setOnClickListener(this);
        category.setOnClickListener(this);
        search.setOnClickListener(this);
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.marketPullRefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        // Loading more stays off until the first reply sets it from mMarketProcess.hasMore.
        mAbPullToRefreshView.setLoadMoreEnable(false);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources()
                .getDrawable(R.drawable.progress_circular));
        list = (ListView) findViewById(R.id.marketList);
        list.setOnScrollListener(this);
        // The header row is added before any adapter is set, which older ListView versions
        // require. It also takes position 0 of the list, which the scroll threshold below relies
        // on.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.market_list_listview_head, null);
        list.addHeaderView(view);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem counts the header row, so positions 0 and 1 (the header or the first
        // data row at the top) keep the transparent title; anything further down switches to the
        // solid one.
        if (firstVisibleItem <= 1) {
            setTitleChange(0);
        } else {
            setTitleChange(1);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * State 0 gives transparent backgrounds, a white hint and the _n icons; any other value gives
     * background_color, a black hint and the _s icons. This runs on every scroll callback and sets
     * all six properties each time.
     */
    private void setTitleChange(int state) {
        if (state == 0) {
            headview.setBackgroundColor(getResources().getColor(R.color.touming));
            bar.setBackgroundColor(getResources().getColor(R.color.touming));
            search.setBackground(getResources().getDrawable(R.drawable.shop_searchbox_n));
            search_hint.setTextColor(Color.parseColor("#FFFFFF"));
            category.setImageDrawable(getResources().getDrawable(R.drawable.shop_category_n));
            cate.setImageDrawable(getResources().getDrawable(R.drawable.shop_cart_n));
        } else {
            headview.setBackgroundColor(getResources().getColor(R.color.background_color));
            bar.setBackgroundColor(getResources().getColor(R.color.background_color));
            search.setBackground(getResources().getDrawable(R.drawable.shop_searchbox_s));
            search_hint.setTextColor(Color.parseColor("#000000"));
            category.setImageDrawable(getResources().getDrawable(R.drawable.shop_category_s));
            cate.setImageDrawable(getResources().getDrawable(R.drawable.shop_cart_s));
        }
    }


    public void onPause() {
        super.onPause();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.market_category: {
                startActivity(new Intent(this, ShoppingTypeActivity.class));
                break;
            }
            case R.id.market_cate: {
                // The cart needs a logged-in user. Without one, the login screen opens instead and
                // the cart screen does not start.
                if(!UnionApplication.isLogin()){
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                }
                // Registers this activity with the controller named "shoppingcar" before the cart
                // screen starts.
                ProcessController.getController("shoppingcar").addCache(this);
                startActivity(new Intent(this, ShoppingCar.class));
                break;
            }
            case R.id.market_search: {
                startActivity(new Intent(this, ShoppingSearchActivity.class));
                break;
            }
        }
    }

    @Override
    public void onStart(String key) {

    }

    @Override
    public void onError(String key, String message, String msg) {
        // Undoes the step taken in onFooterLoad, so the failed page is asked for again next time.
        // For example, if page 3 fails, the page drops to 2 and the next pull-up asks for 3 again;
        // page 1 is never lowered.
        if (mMarketProcess.page > 1) {
            mMarketProcess.page--;
        }
        // Both indicators are stopped because either a header refresh or a footer load may have
        // started the request.
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
    }

    @Override
    public void onCompelete(String key, Object msg) {
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
        if (msg != null) {
            // Page 1 replaces the held data through put and sets a fresh adapter. Later pages go
            // through parse, and the list is redrawn only when parse returns true. A null reply
            // changes no data.
            if (mMarketProcess.page == 1) {
                mMarketProcess.put((JSONObject) msg);
                myAdapter = new MyAdapter();
                list.setAdapter(myAdapter);
            } else {
                if (mMarketProcess.parse((JSONObject) msg)) {
                    myAdapter.notifyDataSetChanged();
                }
            }
        }
        mAbPullToRefreshView.setLoadMoreEnable(mMarketProcess.hasMore);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Resetting to 1 makes the reply replace the list instead of adding to it.
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        mMarketProcess.page = 1;
        getData();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        mMarketProcess.page++;
        getData();
    }

    /**
     * Holds no data of its own: counts, items, view types and views all come from mMarketProcess.
     * Its positions exclude the header row, which ListView handles itself. getViewTypeCount must
     * be greater than every value getViewType returns, as BaseAdapter requires.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getViewTypeCount() {
            return mMarketProcess.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mMarketProcess.getViewType(position);
        }

        @Override
        public int getCount() {
            return mMarketProcess.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return mMarketProcess.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A view is built only when none is recycled. ListView recycles views by view type, so
            // a reused view matches the row's type, and fillData binds the row's data on every
            // call.
            if (convertView == null) {
                convertView = mMarketProcess.getView(position);
            }
            mMarketProcess.fillData(convertView, position);
            return convertView;
        }

    }
}
