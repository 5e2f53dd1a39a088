/*
 * Mall home screen: a pull-to-refresh list whose contents come from three mall requests made in
 * one background task. Each request that succeeds becomes one or more list items of types 0 to 3,
 * which Adapter renders, and a failed request simply leaves its section out. Every load, whether
 * the first one or a pull to refresh, builds a new item list and a new adapter. Two header buttons
 * open the full category page and the search page in the shopping web view.
 */
package com.teltalio.union.ui.mall;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.NewMallApi;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.New_Shopping_WebNEW_Info_Activity;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.union.ui.mall.entry.BannerProduct;
import com.teltalio.union.ui.mall.entry.Catalog;
import com.teltalio.union.ui.zhishu.ZhiShu;
import com.teltalio.union.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城
 */
public class MallActivity extends BaseActivity {
    private List<MultipleItem> datas;

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRerecyclerView;

    ZhiShu mZhiShu;

    @Override
    protected void initView() {
        // Pulling down reruns the same load. Load-more is turned off because all data arrives in
        // one pass.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }

        });
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setNoMoreData(true);
        mRerecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The ZhiShu helper is created and processed once per view setup, before the first data
        // load.
        mZhiShu = new ZhiShu(this);
        mZhiShu.process();
        getData();
    }

    @Override
    @OnClick({R.id.classic, R.id.seacrh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.classic://全部分类
                // Both pages get the member id, the business area and the current time as v, which
                // is the same query the adapter's all-categories cell builds.
                New_Shopping_WebNEW_Info_Activity.lanuch(this, getString(R.string.shopping_url) + "/category?userId=" + UnionApplication.getMemberID() + "&BusinessAreaID=" + getString(R.string.BusinessAreaID) + "&tag=android&v=" + System.currentTimeMillis(), "biaoshi");
                break;
            case R.id.seacrh://商品搜索
                New_Shopping_WebNEW_Info_Activity.lanuch(this, getString(R.string.shopping_url) + "/search?userId=" + UnionApplication.getMemberID() + "&BusinessAreaID=" + getString(R.string.BusinessAreaID) + "&tag=android&v=" + System.currentTimeMillis(), "biaoshi");
                break;
        }
    }

    /**
     * Built on the first getData call and then reused, so later refreshes execute the same task
     * instance and overwrite its response fields.
     */
    CustomerAsyncTask mTask = null;

    private void getData() {
        if (mTask == null) {
            mTask = new CustomerAsyncTask(this) {
                Response res1 = null;
                Response res2 = null;
                Response res3 = null;

                @Override
                public void doInBack() {
                    res1 = new NewMallApi(getContext(), UnionApplication.serverIP).queryMallsRecommendProducts();
                    res2 = new NewMallApi(getContext(), UnionApplication.serverIP).queryMallsRecommendProductCatalog();
                    res3 = new NewMallApi(getContext(), UnionApplication.serverIP).queryActivities();
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    // Ends the refresh indicator whether or not the requests succeeded.
                    refreshLayout.closeHeaderOrFooter();
                    List<MultipleItem> list = new ArrayList<>(4);
                    if (res1.flag == Response.FLAG.SUCCESS) {
                        list.add(new MultipleItem(0, GsonUtil.fromJsonArray(res1.data.toString(), BannerProduct.class)));
                    }
                    if (res2.flag == Response.FLAG.SUCCESS) {
                        // Only the children of the first top-level catalog feed the grid. An empty
                        // or null parse result is passed through unchanged.
                        List<Catalog> classices = (List<Catalog>) GsonUtil.fromJsonArray(res2.data.toString(), Catalog.class);
                        if (classices != null && classices.size() > 0) {
                            classices = classices.get(0).childCatalogList;
                        }
                        list.add(new MultipleItem(1, classices));
                    }
                    if (res3.flag == Response.FLAG.SUCCESS) {
                        List<com.teltalio.union.ui.mall.entry.MallActivity> activities = (List<com.teltalio.union.ui.mall.entry.MallActivity>) GsonUtil.fromJsonArray(res3.data.toString(), com.teltalio.union.ui.mall.entry.MallActivity.class);
                        if (activities != null) {
                            int count = activities.size();
                            if (count > 0) {
                                List<com.teltalio.union.ui.mall.entry.MallActivity> zhuan = null;
                                List<MultipleItem> proActivity = new ArrayList<>(4);
                                for (int i = 0; i < count; i++) {
                                    com.teltalio.union.ui.mall.entry.MallActivity act = activities.get(i);
                                    // Activities with a PaPcId below 9999910 go to the two-card
                                    // zone, and each of the rest becomes its own floor. For
                                    // example, ids 5, 9999911 and 7 yield one zone item [5, 7]
                                    // followed by one floor for 9999911.
                                    if (act.getPaPcId() < 9999910) {
                                        if (zhuan == null) {
                                            zhuan = new ArrayList<>(2);
                                        }
                                        zhuan.add(act);
                                    } else {
                                        proActivity.add(new MultipleItem(3, act));
                                    }
                                }
                                // The zone item is added even when no activity falls below the
                                // threshold. In that case it carries null, which the adapter binds
                                // as zero cards.
                                list.add(new MultipleItem(2, zhuan));
                                list.addAll(proActivity);
                            }
                        }
                    }
                    // Clears the previous list, which the old adapter still references, before the
                    // new list and adapter replace it.
                    if (datas != null) {
                        datas.clear();
                    }
                    datas = list;
                    mRerecyclerView.setAdapter(new Adapter(datas));
                }
            };
        }
        mTask.excute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall;
    }

    public void saveLastInfo() {


    }
}
