package com.teltalio.union.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltalio.model.order.Flow;
import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 账单: 会员的资金流水(getOrderFlowList)，type 为流水类型(0 全部，74 提现记录...)
 */
public class OrderLogActivity extends BaseActivity implements AbsListView.OnScrollListener {
    private static final int COUNT = 20;
    private List<Flow> flows = new ArrayList<Flow>();
    private FlowAdapter adapter;
    private String flowType;
    private int page = 1;
    private int total = 0;
    private boolean loading = false;
    private CustomerAsyncTask mFlowTask = null;

    public static void lanuch(Context context, String title, String type) {
        Intent intent = new Intent(context, OrderLogActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_log;
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(title) ? "账单" : title);
        flowType = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(flowType)) {
            flowType = "0";
        }
        ListView listView = (ListView) findViewById(R.id.order_log_list);
        listView.setEmptyView(findViewById(R.id.order_log_empty));
        adapter = new FlowAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        getData();
    }

    private void getData() {
        if (mFlowTask == null) {
            mFlowTask = new CustomerAsyncTask(this) {
                Response res;

                @Override
                public void doInBack() {
                    res = getUnionApi().getFlows(COUNT + "", page + "", flowType,
                            UnionApplication.getBusinessAreaMemberID(),
                            UnionApplication.getBusinessAreaAccountID(),
                            UnionApplication.getBusinessAreaID());
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    loading = false;
                    if (res.flag == Response.FLAG.SUCCESS) {
                        JSONObject json = (JSONObject) res.data;
                        List<Flow> list = json == null ? null : Flow.getFlows(json.optJSONArray("list"), json.optInt("total"));
                        if (list != null) {
                            flows.addAll(list);
                            total = list.get(0).getTotal();
                            page++;
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        showToastMessage(res.errorMessage);
                    }
                }
            }.setMessage("正在查询...");
        }
        loading = true;
        mFlowTask.excute();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滑到底部且还有数据时加载下一页
        if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && flows.size() < total) {
            getData();
        }
    }

    private class FlowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return flows.size();
        }

        @Override
        public Object getItem(int position) {
            return flows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(OrderLogActivity.this).inflate(R.layout.order_flow_item, parent, false);
            }
            Flow f = flows.get(position);
            boolean income = f.getFlowType() == Flow.TYPE_IN;
            ((ImageView) convertView.findViewById(R.id.flow_logo)).setImageResource(income ? R.drawable.icon_flow_income : R.drawable.icon_flow_spend);
            TextView money = (TextView) convertView.findViewById(R.id.flow_money);
            money.setTextColor(Color.parseColor(income ? "#f23a3a" : "#323232"));
            money.setText((income ? "+" : "-") + StringUtil.formatMoneyNoFlag(f.getMoney(), 2));
            convertView.findViewById(R.id.flow_type_logo).setVisibility(f.getMoneyType() == Flow.MONEY_TYPE_SCORE ? View.VISIBLE : View.GONE);
            ((TextView) convertView.findViewById(R.id.flow_money_right)).setText(f.getMoneyType() == Flow.MONEY_TYPE_SCORE ? "积分" : "元");
            ((TextView) convertView.findViewById(R.id.flow_type)).setText(f.getFlowName());
            ((TextView) convertView.findViewById(R.id.flow_time)).setText(f.getFlowTime());
            return convertView;
        }
    }
}
