/*
 * Shows a paged list of stores for an optional search key, fetching each page through a NearbyBean
 * and drawing rows with RecommendStoreAdapter. initView reads the intent extras, builds the bean
 * and wires the refresh layout, where pull-to-refresh and load-more both call getdata, and
 * autoRefresh starts the first load. Results return through the BeanListener callbacks, which
 * close the matching spinner based on page, merge rows into mHomeRecommendStore (the same list the
 * adapter holds) and advance page. Load-more stays enabled only while the reported total exceeds
 * the rows held.
 */
package com.teltalio.union.ui.nearby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.NearbyBean;
import com.teltalio.model.HomeRecommendStore;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.ui.BaseFragmentActivity;
import com.teltalio.union.ui.customer.CustomerInfoActivity;
import com.teltalio.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecommendStoreActivity extends BaseFragmentActivity implements BeanListener {
    private static final String TAG = "RecommendStoreActivity";
    private String searchKey ;
    private String title ;
    private NearbyBean mNearbyBean;
    private ArrayList<HomeRecommendStore> mHomeRecommendStore = new ArrayList<HomeRecommendStore>();
    private RecommendStoreAdapter storeAdapter = null;
    private String userAccount;
    /**
     * One-based number of the page to request next; onCompelete increments it after each response,
     * while onError leaves it, so a failed load-more asks for the same page again.
     */
    private int page = 1;
    private int count = 15;
    private SmartRefreshLayout refreshLayout;

    /**
     * Only searchKey is put in the intent, so a launch from here has no title extra and the list
     * shows the R.string.item_all title.
     */
    public static void lanuch(Context context, String searchKey) {
        Intent intent = new Intent(context, RecommendStoreActivity.class);
        intent.putExtra("searchKey", searchKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        searchKey = getIntent().getStringExtra("searchKey");
        title = getIntent().getStringExtra("title");
        initview();
        setListView();
    }

    void initview() {
        setTitle(TextUtils.isEmpty(title)?getResources().getString(R.string.item_all):title);
        User user = UnionApplication.getCurrentUser();
        if (user != null) {
            userAccount = user.getUserAccount();
        }
        // The activity is passed as the listener, so responses arrive in onCompelete or onError;
        // userAccount stays null when no user is logged in.
        mNearbyBean = new NearbyBean(this, this, userAccount, UnionApplication.baseUrl);
    }

    private void getdata(boolean isPullToRefresh) {
        // Resetting to page 1 makes onCompelete clear the old rows before adding the new ones.
        if (isPullToRefresh) {
            page = 1;
        }
        GeoPoint geoPoint = UnionApplication.onGetLocationAdrress().getGeoPoint();
        String longitude = "";
        String latitude = "";
        if (geoPoint != null) {
            // E6 values are microdegrees divided by a double, e.g. 39915000 / 1e6 gives "39.915";
            // without a location fix both coordinates are sent as empty strings.
            longitude = geoPoint.getLongitudeE6() / 1e6 + "";
            latitude = geoPoint.getLatitudeE6() / 1e6 + "";
        }
        User user = UnionApplication.getCurrentUser();
        if (user != null) {
            userAccount = user.getUserAccount();
        }
        mNearbyBean.getList("", isPullToRefresh, null, longitude, latitude, "", "", "", page, count,searchKey, UnionApplication.getBusinessAreaID(),UnionApplication.getMemberID(),UnionApplication.getBusinessAreaAccountID());
    }

    private void setListView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Load-more starts disabled and is enabled by onCompelete only once a response shows more
        // stores than are loaded.
        refreshLayout.setOnRefreshListener(refreshLayout -> getdata(true))
                .setOnLoadMoreListener(refreshLayout -> getdata(false))
                .setEnableLoadMore(false);
        ListView mListView = (ListView) findViewById(R.id.allNotesListList);
        // 下拉刷新头和布局
        RelativeLayout header = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.all_notes_list_listview_head, null);
        RelativeLayout footerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.all_notes_list_listview_footer, null);
        // The header takes list position 0, so each store row sits one position after its index in
        // mHomeRecommendStore.
        mListView.addHeaderView(header);
        mListView.addFooterView(footerView);
        storeAdapter = new RecommendStoreAdapter(this, mHomeRecommendStore);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {
                LogUtil.log(TAG, position+"");
                // position 0 is the header view; positions past the list are the footer
                if (position > 0) {
                    // Position size + 1 is the footer; this bound also rejects clicks while the
                    // list is empty.
                    if (mHomeRecommendStore.size() > 0 && position <= mHomeRecommendStore.size()) {
                        CustomerInfoActivity.launch(RecommendStoreActivity.this, mHomeRecommendStore.get(position - 1).getCustomerID());
                    }
                }
            }

        });
        mListView.setAdapter(storeAdapter);
        // autoRefresh fires the refresh listener, so the first page loads without a user pull.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        if(mNearbyBean != null) {
            mNearbyBean.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onCompelete(String url, Object jsonStr) {
        LogUtil.log(TAG, "成功");
        // page still holds the number just requested, since it is only incremented at the end of
        // this method.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        if (jsonStr != null) {
            int total = 0;
            JSONObject object = (JSONObject) jsonStr;
            try {
                // A missing or non-numeric total falls back to 0 and is reported as having no
                // stores.
                total = Integer.parseInt(object.optString("total"));
            } catch (Exception e) {
                total = 0;
            }
            List<HomeRecommendStore> list = HomeRecommendStore.getList(object);
            if(total<=0) {
                showToastMessage("当前还没有商家");
            } else {
                // Only the first page replaces the list; later pages append.
                if (page == 1) {
                    if(mHomeRecommendStore != null) {
                        mHomeRecommendStore.clear();
                    }
                }
                if (list != null && list.size() > 0) {
                    mHomeRecommendStore.addAll(list);
                    // The adapter already holds this same list, but uplist is still needed to
                    // refresh its cached size, which getCount returns.
                    storeAdapter.uplist(mHomeRecommendStore);
                    storeAdapter.notifyDataSetChanged();
                }

                // E.g. total 40 with count 15: after two pages 30 rows are held, so load-more
                // stays on; after the third page 40 rows are held and it turns off.
                refreshLayout.setEnableLoadMore(total > mHomeRecommendStore.size());
            }
        } else {
            showToastMessage("当前还没有商家");
        }
        // Runs on every response, including an empty or null one.
        page++;
    }

    @Override
    public void onError(String tag, String errorCode, String errorMessage) {
        LogUtil.log(TAG, "失败");
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        stopProgressDialog();
        if (tag != null)
            showToastMessage(tag.toString());
    }

    @Override
    public void onStart(String arg0) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.allstore;
    }
}
