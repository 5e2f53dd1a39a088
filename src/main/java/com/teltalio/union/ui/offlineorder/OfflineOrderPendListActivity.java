/*
 * Shows the list of offline orders waiting for review, loaded page by page. Pull-to-refresh and
 * load-more both call getData, which sets a shared QueryParams cursor and runs one reused
 * CustomerAsyncTask. When the task finishes it stops the matching spinner, changes mOrders (the
 * same list the adapter shows) and decides whether more pages can load. Tapping an order opens its
 * detail screen, and a RESULT_OK result triggers a fresh refresh.
 */
package com.teltalio.union.ui.offlineorder;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teltalio.model.Order;
import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.union.ui.offlineorder.adapter.OrderListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class OfflineOrderPendListActivity extends  BaseActivity {

    /**
     * Starts the screen with no extras; the list fills itself on open.
     */
    public static void lanuch(Context context) {
        Intent intent = new Intent(context, OfflineOrderPendListActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.list_rv)
    RecyclerView listRv;

    /**
     * initView hands this same list instance to the adapter, so getData changes it in place and
     * then calls notifyDataSetChanged.
     */
    List<Order> mOrders = null;
    OrderListAdapter mAdapter;
    private CustomerAsyncTask mTask;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offlineorder;
    }

    @Override
    protected void initView() {
        setTitle("订单审核列表");

        mOrders = new ArrayList<Order>();
        mAdapter = new OrderListAdapter(mOrders);
        listRv.setLayoutManager(new LinearLayoutManager(this));
        listRv.setAdapter(mAdapter);

        refreshLayout.setEnableRefresh(true).setEnableLoadMore(true);
        // Must be created before autoRefresh below, because the refresh listener calls getData,
        // which writes into it.
        mQueryParams = new QueryParams();

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Order order = (Order) adapter.getData().get(position);
            // Null entries are skipped so the detail screen is never opened without an order.
            if (order == null) return;

            OfflineOrderPendDetailActivity.lanuch(this, order);
        });

        refreshLayout.setOnRefreshListener(layout -> getData(true))
                .setOnLoadMoreListener(layout -> getData(false));
        // Fires the refresh listener, so the first page loads through getData(true).
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the list as it is.
        if (resultCode == RESULT_OK)refreshLayout.autoRefresh();
    }

    private QueryParams mQueryParams;

    /**
     * Paging cursor for the query; one instance is reused by every request.
     */
    public static class QueryParams {
        boolean isRefursh = true;
        public String maxId;
        public String minId;
        public int pageSize = 5;
    }

    /**
     * A refresh clears both ids to ask for the newest page. Load-more sends the last loaded
     * order's ID as maxId, for example maxId is C's ID after orders A, B, C, or an empty string if
     * the list is empty.
     */
    public void getData(boolean isRefursh) {
        mQueryParams.isRefursh = isRefursh;
        if (isRefursh) {
            mQueryParams.minId = null;
            mQueryParams.maxId = null;
        } else {
            String lastId = "";
            if (mOrders != null && mOrders.size() > 0) {
                lastId = mOrders.get(mOrders.size() - 1).getOrderID();
            }
            mQueryParams.maxId = lastId;
            mQueryParams.minId = "";
        }

        // The task is built once and reused; its callbacks read mQueryParams when they run, so
        // each run uses the latest refresh flag and ids.
        if (mTask == null) {
            mTask = new CustomerAsyncTask(this) {

                Response res;

                @Override
                public void doInBack() {
                    res = getNewApi().queryOfflineMakeOrders(UnionApplication.getMemberID(),
                            UnionApplication.getBusinessAreaAccountID(),
                            UnionApplication.getBusinessAreaID(),
                            mQueryParams.minId,
                            mQueryParams.maxId,
                            mQueryParams.pageSize);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();

                    // The spinner is stopped before the result is checked, so it also stops when
                    // the request fails.
                    if (!mQueryParams.isRefursh) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }

                    if (res.flag == Response.FLAG.SUCCESS) {   //成功
                        // Only a successful refresh replaces the list; load-more appends to it.
                        if (mQueryParams.isRefursh) mOrders.clear();

                        List<Order> orders = Order.onParseResponse((JSONArray) res.data);
                        if (orders != null && !orders.isEmpty())
                            mOrders.addAll(orders);

                        mAdapter.notifyDataSetChanged();

                        if (!mQueryParams.isRefursh) {
                            // Load-more stays on only after a full page: with pageSize 5, a reply
                            // of 3 orders turns it off and a reply of 5 keeps it on. A refresh
                            // always turns it back on.
                            refreshLayout.setEnableLoadMore(orders != null && orders.size() >= mQueryParams.pageSize);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                    } else {//失败
                        // On failure the list and adapter are left unchanged and only the server's
                        // message is shown.
                        showToastMessage(res.errorMessage);
                    }
                }
            };
        }
        mTask.excute();
    }
}
