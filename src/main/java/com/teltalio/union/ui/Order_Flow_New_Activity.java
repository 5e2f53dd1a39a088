package com.teltalio.union.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teltalio.model.Credit;
import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.request.CustomerAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 积分明细: 会员的积分流水(getcreditrecorders)，integral 为当前积分
 */
public class Order_Flow_New_Activity extends BaseActivity implements AbsListView.OnScrollListener {
    private static final int SIZE = 20;
    private List<Credit> datas = new ArrayList<Credit>();
    private CreditAdapter adapter;
    private String lastestFlowID = "";
    private boolean hasMore = true;
    private boolean loading = false;
    private CustomerAsyncTask mCreditTask = null;

    public static void lanuch(Context context, String integral) {
        Intent intent = new Intent(context, Order_Flow_New_Activity.class);
        intent.putExtra("integral", integral);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_flow_new;
    }

    @Override
    protected void initView() {
        setTitle("积分明细");
        String integral = getIntent().getStringExtra("integral");
        TextView integralTv = (TextView) findViewById(R.id.order_flow_new_integral);
        if (TextUtils.isEmpty(integral)) {
            integralTv.setVisibility(View.GONE);
        } else {
            integralTv.setText("当前积分：" + integral);
        }
        ListView listView = (ListView) findViewById(R.id.order_flow_new_list);
        listView.setEmptyView(findViewById(R.id.order_flow_new_empty));
        adapter = new CreditAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        getData();
    }

    private void getData() {
        if (mCreditTask == null) {
            mCreditTask = new CustomerAsyncTask(this) {
                Response res;

                @Override
                public void doInBack() {
                    res = getNewApi().getCreditRecorders(lastestFlowID, "", "", "-1", SIZE + "",
                            CreditLogActivity.SOLOCREDIT_TYPE,
                            UnionApplication.getMemberID(),
                            UnionApplication.getBusinessAreaAccountID(),
                            UnionApplication.getBusinessAreaID());
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    loading = false;
                    if (res.flag == Response.FLAG.SUCCESS) {
                        List<Credit> list = res.data instanceof JSONArray ? Credit.onParseResponse((JSONArray) res.data) : null;
                        hasMore = list != null && list.size() >= SIZE;
                        if (list != null && list.size() > 0) {
                            datas.addAll(list);
                            lastestFlowID = list.get(list.size() - 1).getFlowID();
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        hasMore = false;
                        showToastMessage(res.errorMessage);
                    }
                }
            }.setMessage("正在获取数据..");
        }
        loading = true;
        mCreditTask.excute();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滑到底部且上一页是满页时加载更多
        if (!loading && hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            getData();
        }
    }

    private class CreditAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(Order_Flow_New_Activity.this).inflate(R.layout.credit_list_item, parent, false);
            }
            Credit item = datas.get(position);
            ((TextView) convertView.findViewById(R.id.credit_list_item_typeName)).setText(item.getTypeName());
            ((TextView) convertView.findViewById(R.id.credit_list_item_credit)).setText(item.getCredit());
            ((TextView) convertView.findViewById(R.id.credit_list_item_status)).setText(item.getStatus());
            ((TextView) convertView.findViewById(R.id.credit_list_item_time)).setText(item.getEntryTime());
            ((TextView) convertView.findViewById(R.id.credit_list_item_tradeType)).setText(item.getTradeType());
            return convertView;
        }
    }
}
