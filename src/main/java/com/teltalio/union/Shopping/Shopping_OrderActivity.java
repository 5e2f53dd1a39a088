/*
 * Shows the signed-in member's mall orders in a paged, pull-to-refresh list filtered by a status
 * tab, and lets the user pay, cancel, confirm receipt, view logistics or call customer service for
 * each order. initView wires the tab buttons and the list, and may preselect a tab from the
 * "status" intent extra. onResume, tab clicks, pull-down and load-more all go through
 * baseUrlCard_getorder_for_goods, which fetches one page in a CustomerAsyncTask, parses it with
 * getOrders and pushes the rows into ListViewAdapter. The shared fields orderStatus and pageIndex
 * hold the current filter and page; the cancel and confirm tasks reuse them to reload after a
 * success. Row buttons in getView pick their action from each row's orderStatus, payStatus,
 * sendStatus and receiveStatus strings.
 */
package com.teltalio.union.Shopping;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.teltalio.model.response.NewMallResponse;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.NewMallApi;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.adapder.Shopping_Order_Info_Adapter;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.Real_Name_Authentication_ShoppingActivity;
import com.teltalio.union.util.ExitClient;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shopping_OrderActivity extends BaseFragmentRequestPermissionActivity implements
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private static String TAG = "UpdateUserinfo";

    private RelativeLayout layout_header;

    private User user;
    private Button quanbu;
    private Button daifukuan;
    private Button daifahuo;
    private Button daishouhuo;
    private Button daipingjia;
    private Button yiwancheng;
    /**
     * Holds the most recently created list-fetch task; every call of
     * baseUrlCard_getorder_for_goods replaces it with a new one built for that call's arguments.
     */
    private CustomerAsyncTask baseUrlCard_getorder_for_goodsTask;

    private ListView shouyi_listview;
    /**
     * Owns the rows actually on screen; its public list, not mList, is what item clicks, the empty
     * hint and the end-of-list check read.
     */
    private ListViewAdapter adapter;

    /**
     * Holds only the last page parsed by a fetch and is replaced on every successful response, so
     * it never accumulates pages itself.
     */
    private List<Map<String, Object>> mList;
    /**
     * Task for the most recent cancel request, rebuilt per order number in cancelOrdersOrder.
     */
    private CustomerAsyncTask mCancelTask;
    /**
     * Task for the most recent receipt confirmation, rebuilt per order number in
     * confirmMallsReceiptOrder.
     */
    private CustomerAsyncTask mConfirmTask;
    /**
     * Hint view shown when the adapter holds no rows and hidden otherwise; it is toggled after
     * each successful fetch.
     */
    private TextView tishi;
    private Button start;

    /**
     * Starts this screen without a "status" extra, so initView falls back to "00";
     * REORDER_TO_FRONT brings an instance already in the task forward instead of stacking a second
     * one.
     */
    public static void lanuch(Context context) {
        Intent intent = new Intent(context, Shopping_OrderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_order_activity;

    }

    /**
     * Current status filter sent with every list request, set by the tab clicks in onClick: "00"
     * all, "01" to pay, "02" to ship, "03" to receive, "04" completed.
     */
    private String orderStatus = "00";


    /**
     * Created in setListView; every fetch callback ends its header and footer loading states, so
     * it has to exist before the first response arrives.
     */
    private AbPullToRefreshView mAbPullToRefreshView = null;//刷新
    /**
     * One-based page number: reset to 1 by onResume, tab clicks and pull-down, incremented by
     * load-more, and stepped back by one when a load-more request fails.
     */
    private int pageIndex = 1;
    private final int pageCount = 10;


    @Override
    protected void initView() {
        super.setTitle("订单");
        ExitClient.activityListShopping.add(this);

        // The extra may be absent; the chain below turns a missing or empty value into "00" and
        // maps "01" to "04" to the matching tab click.
        orderStatus = getIntent().getStringExtra("status");

        layout_header = (RelativeLayout) findViewById(R.id.layout_header);
        layout_header.setVisibility(View.GONE);
        user = UnionApplication.getCurrentUser();

        quanbu = (Button) findViewById(R.id.quanbu);
        daifukuan = (Button) findViewById(R.id.daifukuan);
        daifahuo = (Button) findViewById(R.id.daifahuo);
        daishouhuo = (Button) findViewById(R.id.daishouhuo);
        daipingjia = (Button) findViewById(R.id.daipingjia);
        yiwancheng = (Button) findViewById(R.id.yiwancheng);
        quanbu.setOnClickListener(this);
        daifukuan.setOnClickListener(this);
        daifahuo.setOnClickListener(this);
        daishouhuo.setOnClickListener(this);
        daipingjia.setOnClickListener(this);
        yiwancheng.setOnClickListener(this);

        tishi = (TextView) findViewById(R.id.tishi);
        //下拉刷新控件
        setListView();
        // The list and its adapter are set up here, before any fetch is started from the
        // preselected tab below or from onResume, so callbacks always find an adapter.
        shouyi_listview = (ListView) findViewById(R.id.shouyi_listview);
        adapter = new ListViewAdapter(this);
        shouyi_listview.setAdapter(adapter);
        mList = new ArrayList<>();

        shouyi_listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads the order number from adapter.list so the position matches the row that is
                // displayed.
                Shopping_Order_InfoActivity.lanuch(Shopping_OrderActivity.this, (String) adapter.list.get(position).get("ordersOrderNo"));
            }
        });

        // Preselecting a tab calls onClick, which starts a fetch at once; onResume then fetches
        // page 1 again for the same status. A value outside "01" to "04" stays in orderStatus as
        // given and is sent unchanged with the first request.
        if (TextUtils.isEmpty(orderStatus)) {
            orderStatus = "00";
        } else if (orderStatus.equals("01")) {
            onClick(daifukuan);
        } else if (orderStatus.equals("02")) {
            onClick(daifahuo);
        } else if (orderStatus.equals("03")) {
            onClick(daishouhuo);
        } else if (orderStatus.equals("04")) {
            onClick(yiwancheng);
        }


    }

    /**
     * Customer-service dialog: shows the configured phone number and, on confirm, opens the dialer
     * with it filled in; ACTION_DIAL only prefills the number and the user still places the call.
     * The dialog is shown before setContentView because an AlertDialog installs its own layout
     * when it is first shown, which would replace content set earlier.
     */
    private void dialog() {
        View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_phone, null);
        Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(dialogview);
        // Taps outside do not close the dialog; the cancel view is what dismisses it, and the
        // confirm view leaves it open behind the dialer.
        dialog.setCanceledOnTouchOutside(false);

        TextView title = (TextView) dialogview.findViewById(R.id.title);
        title.setText("联系客服");
        TextView content = (TextView) dialogview.findViewById(R.id.content);
        content.setText("tel:" + getString(R.string.mianxiqie_phone));

        TextView sure = (TextView) dialogview.findViewById(R.id.submit);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.mianxiqie_phone)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        TextView cancle = (TextView) dialogview.findViewById(R.id.cancel);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Confirmation dialog reusing the phone layout; action selects what the confirm view runs: 1
     * cancels the order, 2 confirms receipt, and any other value only closes the dialog.
     */
    private void dialogs(String ordersOrderNo, String message, int action) {
        View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_phone, null);
        Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(dialogview);
        dialog.setCanceledOnTouchOutside(false);

        TextView title = (TextView) dialogview.findViewById(R.id.title);
        title.setText("提示");
        TextView content = (TextView) dialogview.findViewById(R.id.content);
        content.setText("" + message);

        TextView sure = (TextView) dialogview.findViewById(R.id.submit);
        sure.setText("确定");
        sure.setTextColor(Color.parseColor("#333333"));
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1 = 取消订单, 2 = 确认收货
                if (action == 1) {
                    cancelOrdersOrder(ordersOrderNo);
                } else if (action == 2) {
                    confirmMallsReceiptOrder(ordersOrderNo);
                }
                // The dialog closes right after the request task is started; the result arrives
                // later through that task's own callback.
                dialog.dismiss();
            }
        });

        TextView cancle = (TextView) dialogview.findViewById(R.id.cancel);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageIndex = 1;
        baseUrlCard_getorder_for_goods(orderStatus, "" + pageIndex, "0", "1");//拉取网络信息
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_left) {// 回退
            doBack();

        } else if (id == R.id.quanbu) { // 全部
            quanbu();
            orderStatus = "00";
            pageIndex = 1;
            baseUrlCard_getorder_for_goods(orderStatus, "" + pageIndex, "0", "0");//拉取网络信息

        } else if (id == R.id.daifukuan) { // 待付款
            daifukuan();
            orderStatus = "01";
            pageIndex = 1;
            baseUrlCard_getorder_for_goods(orderStatus, "" + pageIndex, "0", "0");//拉取网络信息

        } else if (id == R.id.daifahuo) { // 待发货
            daifahuo();
            orderStatus = "02";
            pageIndex = 1;
            baseUrlCard_getorder_for_goods(orderStatus, "" + pageIndex, "0", "0");//拉取网络信息

        } else if (id == R.id.daishouhuo) { // 待收货
            daishouhuo();
            orderStatus = "03";
            pageIndex = 1;
            baseUrlCard_getorder_for_goods(orderStatus, "" + pageIndex, "0", "0");//拉取网络信息

        } else if (id == R.id.daipingjia) { // 待评价
            daipingjia();

        } else if (id == R.id.yiwancheng) { // 已完成
            dianjiyiwancheng();
            orderStatus = "04";
            pageIndex = 1;
            baseUrlCard_getorder_for_goods(orderStatus, "" + pageIndex, "0", "0");//拉取网络信息

        }
    }

    /**
     * The six tab-color helpers differ only in which button gets the highlight color; the other
     * five get the shared default color.
     */
    private void quanbu() {
        quanbu.setTextColor(Color.parseColor("#fff80830"));
        daifukuan.setTextColor(Color.parseColor("#ff666666"));
        daifahuo.setTextColor(Color.parseColor("#ff666666"));
        daishouhuo.setTextColor(Color.parseColor("#ff666666"));
        daipingjia.setTextColor(Color.parseColor("#ff666666"));
        yiwancheng.setTextColor(Color.parseColor("#ff666666"));
    }

    private void daifukuan() {
        quanbu.setTextColor(Color.parseColor("#ff666666"));
        daifukuan.setTextColor(Color.parseColor("#fff80830"));
        daifahuo.setTextColor(Color.parseColor("#ff666666"));
        daishouhuo.setTextColor(Color.parseColor("#ff666666"));
        daipingjia.setTextColor(Color.parseColor("#ff666666"));
        yiwancheng.setTextColor(Color.parseColor("#ff666666"));
    }

    private void daifahuo() {
        quanbu.setTextColor(Color.parseColor("#ff666666"));
        daifukuan.setTextColor(Color.parseColor("#ff666666"));
        daifahuo.setTextColor(Color.parseColor("#fff80830"));
        daishouhuo.setTextColor(Color.parseColor("#ff666666"));
        daipingjia.setTextColor(Color.parseColor("#ff666666"));
        yiwancheng.setTextColor(Color.parseColor("#ff666666"));
    }

    private void daishouhuo() {
        quanbu.setTextColor(Color.parseColor("#ff666666"));
        daifukuan.setTextColor(Color.parseColor("#ff666666"));
        daifahuo.setTextColor(Color.parseColor("#ff666666"));
        daishouhuo.setTextColor(Color.parseColor("#fff80830"));
        daipingjia.setTextColor(Color.parseColor("#ff666666"));
        yiwancheng.setTextColor(Color.parseColor("#ff666666"));
    }

    private void daipingjia() {
        quanbu.setTextColor(Color.parseColor("#ff666666"));
        daifukuan.setTextColor(Color.parseColor("#ff666666"));
        daifahuo.setTextColor(Color.parseColor("#ff666666"));
        daishouhuo.setTextColor(Color.parseColor("#ff666666"));
        daipingjia.setTextColor(Color.parseColor("#fff80830"));
        yiwancheng.setTextColor(Color.parseColor("#ff666666"));
    }

    private void dianjiyiwancheng() {
        quanbu.setTextColor(Color.parseColor("#ff666666"));
        daifukuan.setTextColor(Color.parseColor("#ff666666"));
        daifahuo.setTextColor(Color.parseColor("#ff666666"));
        daishouhuo.setTextColor(Color.parseColor("#ff666666"));
        daipingjia.setTextColor(Color.parseColor("#ff666666"));
        yiwancheng.setTextColor(Color.parseColor("#fff80830"));
    }


    /**
     * Fetches one page of orders for a status and merges it into the adapter. destpage is the page
     * number as a string; jinru "1" appends the page (load-more) while "0" replaces the rows; taga
     * "0" allows the end-of-list toast. The arguments are captured per call, so a response is
     * always applied with the values it was requested with, even if the fields have changed since.
     */
    private void baseUrlCard_getorder_for_goods(final String orderStatus, final String destpage, final String jinru, final String taga) {
        { // 每次按这次的状态和页码新建 (旧的任务留着第一次的参数)
            baseUrlCard_getorder_for_goodsTask = new CustomerAsyncTask(this) {
                NewMallResponse res;

                @Override
                public void onPrepare() {
                    super.onPrepare();
                    // The progress indicator shown here is closed at the start of onPosExcute on
                    // both the success and the failure path.
                    Shopping_OrderActivity.this.showProgress("");
                }

                @Override
                public void doInBack() {
                    // Only stores the response here; every view change waits for onPosExcute.
                    NewMallApi api = new NewMallApi(getContext(), UnionApplication.serverIP);
                    res = (NewMallResponse) api.queryMallsOrderList(UnionApplication.getMemberID(),
                            UnionApplication.getBusinessAreaAccountID(), orderStatus, destpage);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    Shopping_OrderActivity.this.cancelProgress();
                    // On failure a load-more request undoes its page increment so the next pull
                    // asks for the same page again; for example, page 3 fails, pageIndex drops
                    // back to 2, and the next load-more requests 3 once more.
                    if (res.flag == Response.FLAG.FAIL) {
                        if (jinru.equals("1") && pageIndex > 1) {
                            pageIndex--;
                        }
                        Shopping_OrderActivity.this.showToastMessage(res.errorMessage);
                        // Both finish calls are made because either a pull-down or a load-more may
                        // be the one in progress.
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                        mAbPullToRefreshView.onFooterLoadFinish();
                    } else {
                        // getOrders returns an empty list rather than null when datalist is
                        // missing or the body is not valid JSON, so the size checks below never
                        // see null.
                        mList = getOrders(res.getOrgResponse().toString());

                        // An empty first page makes the adapter point at that empty list, so rows
                        // from the previously shown filter disappear.
                        if (destpage.equals("1")) {
                            if (mList.size() == 0) {
                                mList.clear();
                                adapter.notifyDataSetChanged();
                                adapter.setLists(mList);

                            }
                        }
                        // Load-more appends the page to the adapter's own list; otherwise a
                        // non-empty page becomes the adapter's list outright. Example: page 1 with
                        // 10 rows, then page 2 with 10 rows, shows 20; a pull-down whose page 1
                        // has 4 rows then shows 4.
                        if (jinru.equals("1")) {
                            adapter.setList(mList);
                        } else {
                            if (mList.size() > 0) {
                                adapter.setLists(mList);
                            }
                        }

                        // The end-of-list toast appears only when a later page comes back empty,
                        // rows are already shown and taga is "0".
                        if (mList.size() == 0 && (!destpage.equals("1")) && taga.equals("0")) {
                            if (adapter.list.size() > 0) {
                                Shopping_OrderActivity.this.showToastMessage("我是有底线哒！");
                            }
                        }

                        // adapter.list holds everything on screen at this point, so the hint
                        // follows the total row count, not the size of this page.
                        if (adapter.list.size() > 0) {
                            tishi.setVisibility(View.GONE);
                        } else {
                            tishi.setVisibility(View.VISIBLE);
                        }

                        // Notifying after the list reference may have been swapped makes the
                        // ListView re-read counts and rows from the new list.
                        adapter.notifyDataSetChanged();
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                        mAbPullToRefreshView.onFooterLoadFinish();
                    }
                }
            };
        }
        baseUrlCard_getorder_for_goodsTask.excute();
    }

    /**
     * Cancels the given order on the server and, on success, reloads the current filter at the
     * current pageIndex with jinru "0", which replaces the displayed rows.
     */
    private void cancelOrdersOrder(final String ordersOrderNoFinal) {
        { // 每次按这次的订单号新建
            mCancelTask = new CustomerAsyncTask(this) {
                NewMallResponse res;

                @Override
                public void onPrepare() {
                    super.onPrepare();
                    Shopping_OrderActivity.this.showProgress("");
                }

                @Override
                public void doInBack() {
                    NewMallApi api = new NewMallApi(getContext(), UnionApplication.serverIP);
                    res = (NewMallResponse) api.cancelOrdersOrder(UnionApplication.getMemberID(),
                            UnionApplication.getBusinessAreaAccountID(), ordersOrderNoFinal);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    Shopping_OrderActivity.this.cancelProgress();
                    // A failed cancel shows the server's message and leaves the list untouched.
                    if (res.flag == Response.FLAG.FAIL) {
                        Shopping_OrderActivity.this.showToastMessage(res.errorMessage);
                    } else {
                        Shopping_OrderActivity.this.showToastMessage("取消成功");
                        baseUrlCard_getorder_for_goods(orderStatus, "" + pageIndex, "0", "0");//拉取网络信息

                    }
                }
            };
        }
        mCancelTask.excute();
    }

    /**
     * Parses a response body into one map per order from its "datalist" array; optString turns
     * absent fields into empty strings, and each order's "mopbiList" items become a nested list of
     * maps under the same key. A missing datalist yields an empty list, and text that is not a
     * JSON object throws in the constructor, is caught and also yields an empty list.
     */
    public static List<Map<String, Object>> getOrders(String carddata) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        try {
            JSONObject obj = new JSONObject(carddata);
            JSONArray videoarry = obj.optJSONArray("datalist");

            for (int i = 0; videoarry != null && i < videoarry.length(); i++) {

                Map<String, Object> map = new HashMap<String, Object>();

                JSONObject vobj = videoarry.optJSONObject(i);

                // Every value is kept as a string; getView parses the amounts itself when it binds
                // a row.
                map.put("ordersOrderNo", vobj.optString("ordersOrderNo"));//订单号
                map.put("merchantId", vobj.optString("merchantId"));//商家Id
                map.put("merchantName", vobj.optString("merchantName"));//商家名称
                map.put("orderStatus", vobj.optString("orderStatus"));//订单状态
                map.put("useIntegralFlag", vobj.optString("useIntegralFlag"));//是否使用积分标识
                map.put("payAmount", vobj.optString("payAmount"));//商品支付金额
                map.put("orderAmount", vobj.optString("orderAmount"));//订单支付金额
                map.put("beansAmount", vobj.optString("beansAmount"));//帮豆支付金额
                map.put("productFreightAmount", vobj.optString("productFreightAmount"));//商品运费
                map.put("invoiceAmount", vobj.optString("invoiceAmount"));//发票金额
                map.put("integralAmount", vobj.optString("integralAmount"));//积分支付金额
                map.put("payStatus", vobj.optString("payStatus"));//支付状态
                map.put("sendStatus", vobj.optString("sendStatus"));//发货状态
                map.put("receiveStatus", vobj.optString("receiveStatus"));//收货状态


                // The product list is stored as an ArrayList of maps, which getView later casts
                // back to read each order's items.
                JSONArray niceImgArray = vobj.optJSONArray("mopbiList");
                List<Map<String, Object>> infoList = new ArrayList<Map<String, Object>>();
                for (int j = 0; niceImgArray != null && j < niceImgArray.length(); j++) {

                    Map<String, Object> mapInfo = new HashMap<String, Object>();
                    JSONObject niceImgaobj = niceImgArray.optJSONObject(j);
                    mapInfo.put("productId", niceImgaobj.optString("productId"));//商品Id
                    mapInfo.put("productName", niceImgaobj.optString("productName"));//商品名称
                    mapInfo.put("productPrice", niceImgaobj.optString("productPrice"));//商品价格
                    mapInfo.put("productNum", niceImgaobj.optString("productNum"));//商品数量
                    mapInfo.put("productPicIndex", niceImgaobj.optString("productPicIndex"));//商品图片
                    mapInfo.put("productNum", niceImgaobj.optString("productNum"));//商品数量
                    mapInfo.put("unit", niceImgaobj.optString("unit"));//单位

                    // Only the first entry of specificationParamList is copied; an item with no
                    // entries simply lacks the three specification keys.
                    JSONArray spArray = niceImgaobj.optJSONArray("specificationParamList");
                    if (null != spArray && spArray.length() > 0) {
                        JSONObject nspobj = spArray.optJSONObject(0);
                        if (null != nspobj) {
                            mapInfo.put("specificationKey", nspobj.optString("specificationKey"));//商品规格Key
                            mapInfo.put("specificationKeyName", nspobj.optString("specificationKeyName"));
                            mapInfo.put("specificationValue", nspobj.optString("specificationValue"));
                        }
                    }

                    infoList.add(mapInfo);
                }
                map.put("mopbiList", infoList);


                list.add(map);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Adapter for the order rows; the activity reads its public list directly. setList appends to
     * the current list, while setLists replaces the reference, so after setLists later appends go
     * into the list object that was passed in.
     */
    public class ListViewAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        public List<Map<String, Object>> list;
        /**
         * Holder of the row currently being bound; it is reassigned on every getView call and is
         * only meaningful within that call, which is why the click listeners capture position
         * instead.
         */
        private ImageItemHolder viewHolder;
        /**
         * Nested adapter for the row being bound; a new one is built on every getView call and
         * handed to that row's RecyclerView.
         */
        private Shopping_Order_Info_Adapter adapter;
        Context context;
        /**
         * Product maps of the row being bound, taken from its "mopbiList" entry in getView.
         */
        private List<Map<String, String>> list_info;

        public ListViewAdapter(Context context) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);

            this.list = new ArrayList<>();
            list_info = new ArrayList<Map<String, String>>();
        }

        public void setList(List<Map<String, Object>> list) {
            this.list.addAll(list);
        }

        public void clear() {
            list.clear();
        }

        public void setLists(List<Map<String, Object>> lists) {
            this.list = lists;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.recycler_item_order, null);

                viewHolder = new ImageItemHolder();

                viewHolder.info = (LinearLayout) convertView.findViewById(R.id.info);

                viewHolder.list = (RecyclerView) convertView.findViewById(R.id.list);

                //商家名称
                viewHolder.merchantName = (TextView) convertView.findViewById(R.id.name);

                viewHolder.payStatus = (TextView) convertView.findViewById(R.id.paytag);
                viewHolder.payAmount = (TextView) convertView.findViewById(R.id.pay);
                viewHolder.wuliu = (Button) convertView.findViewById(R.id.wl);
                viewHolder.wuliu2 = (Button) convertView.findViewById(R.id.w2);

                viewHolder.tag = (Button) convertView.findViewById(R.id.dangqianzhangtai);
                viewHolder.pay_yest = (TextView) convertView.findViewById(R.id.pay_yest);
                viewHolder.productFreightAmount = (TextView) convertView.findViewById(R.id.yunfei);


                // Storing the holder on the view lets a recycled row skip the findViewById lookups
                // on its next bind.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ImageItemHolder) convertView.getTag();
            }
            if (list != null && list.size() > 0) {//订单信息

                if (!TextUtils.isEmpty((String) list.get(position).get("merchantName"))) {
                    viewHolder.merchantName.setText((String) list.get(position).get("merchantName"));
                }
                // Freight must parse as an integer: "8" shows as "(含运费：8)", while "12.50" throws
                // and shows "(含运费：0)".
                if (!TextUtils.isEmpty((String) list.get(position).get("productFreightAmount"))) {
                    try {
                        int i = Integer.parseInt((String) list.get(position).get("productFreightAmount"));
                        viewHolder.productFreightAmount.setText("(含运费：" + i + ")");
                    } catch (Exception e) {
                        viewHolder.productFreightAmount.setText("(含运费：0" + ")");
                    }
                }

                // Any exception in the status block, such as a missing or non-numeric amount, is
                // caught and ignored, and the row keeps the texts already set above.
                try {
                    list_info = (ArrayList<Map<String, String>>) list.get(position).get("mopbiList");


                    //已撤单
                    if (!list.get(position).get("orderStatus").equals("00")) {
                        // Any orderStatus other than "00" takes this branch: all action buttons
                        // are hidden and the order amount is shown.
                        viewHolder.payStatus.setText("已撤单");
                        viewHolder.tag.setText("客服咨询");
                        viewHolder.tag.setVisibility(View.GONE);
                        viewHolder.wuliu.setVisibility(View.GONE);
                        viewHolder.pay_yest.setText("订单金额:￥");
                        viewHolder.wuliu2.setVisibility(View.GONE);
                        // Amounts are shown with two decimals through doubleToString; for example
                        // "99.5" is displayed as "99.50".
                        double d_amout = Double.valueOf(list.get(position).get("orderAmount").toString());
                        Log.i("aasd", "a121212a=" + d_amout);
                        viewHolder.payAmount.setText("" + doubleToString(d_amout));
                    } else {


                        // With orderStatus "00", the status fields are tested in this order and
                        // the first match wins: unpaid, paid but not sent, sent but not received,
                        // then received. The unpaid case shows orderAmount with the pay and cancel
                        // buttons.
                        if (list.get(position).get("payStatus").equals("00")) {
                            viewHolder.pay_yest.setText("订单金额:￥");
                            double d_amout = Double.valueOf(list.get(position).get("orderAmount").toString());
                            Log.i("aasd", "a121212a=" + d_amout);
                            viewHolder.wuliu2.setVisibility(View.GONE);
                            viewHolder.payAmount.setText("" + doubleToString(d_amout));
                            viewHolder.payStatus.setText("待付款");
                            viewHolder.tag.setVisibility(View.VISIBLE);
                            viewHolder.tag.setText("立即付款");
                            viewHolder.wuliu.setVisibility(View.VISIBLE);
                            viewHolder.wuliu.setText("取消订单");
                        } else if (list.get(position).get("payStatus").equals("01") && "00".equals(list.get(position).get("sendStatus"))) {
                            // Paid orders show payAmount, not orderAmount, under the 实付款 label.
                            viewHolder.pay_yest.setText("实付款:￥");
                            viewHolder.wuliu2.setVisibility(View.GONE);
                            double d_amout = Double.valueOf(list.get(position).get("payAmount").toString());
                            Log.i("aasd", "a121212a=" + d_amout);
                            viewHolder.tag.setVisibility(View.VISIBLE);
                            viewHolder.payAmount.setText("" + doubleToString(d_amout));
                            viewHolder.payStatus.setText("待发货");
                            viewHolder.tag.setText("客服咨询");
                            viewHolder.wuliu.setVisibility(View.GONE);
                        } else if ("01".equals(list.get(position).get("sendStatus")) && "00".equals(list.get(position).get("receiveStatus"))) {
                            viewHolder.pay_yest.setText("实付款:￥");
                            double d_amout = Double.valueOf(list.get(position).get("payAmount").toString());
                            Log.i("aasd", "a121212a=" + d_amout);
                            viewHolder.payAmount.setText("" + doubleToString(d_amout));
                            viewHolder.payStatus.setText("待收货");
                            viewHolder.tag.setText("确认收货");
                            viewHolder.wuliu.setText("查看物流");
                            viewHolder.tag.setVisibility(View.VISIBLE);
                            viewHolder.wuliu2.setVisibility(View.VISIBLE);
                            viewHolder.wuliu2.setText("客服咨询");
                            viewHolder.wuliu.setVisibility(View.VISIBLE);
                        } else if ("01".equals(list.get(position).get("receiveStatus"))) {
                            viewHolder.pay_yest.setText("实付款:￥");
                            double d_amout = Double.valueOf(list.get(position).get("payAmount").toString());
                            Log.i("aasd", "a121212a=" + d_amout);
                            viewHolder.payAmount.setText("" + doubleToString(d_amout));
                            viewHolder.payStatus.setText("已完成");
                            viewHolder.tag.setVisibility(View.VISIBLE);
                            viewHolder.tag.setText("客服咨询");
                            viewHolder.wuliu2.setVisibility(View.GONE);
                            viewHolder.wuliu.setVisibility(View.VISIBLE);
                            viewHolder.wuliu.setText("查看物流");
                        }
                    }

                } catch (Exception e) {
                }


                // Tapping the order's info area opens its detail screen, like a tap on the list
                // item itself.
                viewHolder.info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Shopping_Order_InfoActivity.
                                lanuch(Shopping_OrderActivity.this, (String) list.get(position).get("ordersOrderNo"));

                    }
                });
                // The left button's action follows the same status tests as its label: cancel
                // confirmation when unpaid, the service dialog while waiting for shipment, and the
                // logistics screen once sent. Rows whose orderStatus is not "00" do nothing here,
                // matching the hidden button.
                viewHolder.wuliu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (list.get(position).get("orderStatus").equals("00")) {
                            if (list.get(position).get("payStatus").equals("00")) {
                                dialogs((String) list.get(position).get("ordersOrderNo"), "是否确认取消订单？", 1);
                            } else if (list.get(position).get("payStatus").equals("01") && "00".equals(list.get(position).get("sendStatus"))) {
                                dialog();
                            } else if ("01".equals(list.get(position).get("sendStatus")) && "00".equals(list.get(position).get("receiveStatus"))) {
                                Shopping_Order_LogisticsActivity.lanuch(Shopping_OrderActivity.this, list.get(position).get("ordersOrderNo") + "");
                            } else if ("01".equals(list.get(position).get("receiveStatus"))) {
                                Shopping_Order_LogisticsActivity.lanuch(Shopping_OrderActivity.this, list.get(position).get("ordersOrderNo") + "");
                            }
                        }
                    }
                });
                // The main button pays, calls customer service or asks to confirm receipt, again
                // chosen by the same ordered status tests as the labels.
                viewHolder.tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (list.get(position).get("orderStatus").equals("00")) {
                            if (list.get(position).get("payStatus").equals("00")) {
                                if (list.size() == 0) {
                                    showToastMessage("暂无数据");
                                    return;
                                }
                                String amount = "";
                                // The amount to pay is the order amount less points and beans,
                                // computed by Amout; if any of the three values fails to parse, a
                                // toast is shown and the payment screen is not opened.
                                if (list.get(position).get("payStatus").toString().equals("00")) {

                                    try {
                                        double d_amout = Double.valueOf(list.get(position).get("orderAmount").toString());
                                        double d_jifen = Double.valueOf(list.get(position).get("integralAmount").toString());
                                        double d_bangdou = Double.valueOf(list.get(position).get("beansAmount").toString());

                                        amount = "" + Amout(d_amout, d_jifen, d_bangdou);
                                    } catch (Exception e) {
                                        showToastMessage("缺少参数，请重试");
                                        return;
                                    }
                                } else {
                                    amount = "" + list.get(position).get("payAmount").toString();
                                }

                                // The order number is sent as a one-element array literal in a
                                // string; order number X becomes "['X']".
                                String orderNos = "['" + (String) list.get(position).get("ordersOrderNo") + "']";

                                String useIntegralFlag = list.get(position).get("useIntegralFlag").toString();
                                // The amount is normalised to two decimals before it is passed on;
                                // for example 50 becomes "50.00".
                                Real_Name_Authentication_ShoppingActivity.lanuch(Shopping_OrderActivity.this, doubleToString(Double.valueOf(amount)), "" + orderNos, "0", useIntegralFlag, "0");
                            } else if (list.get(position).get("payStatus").equals("01") && "00".equals(list.get(position).get("sendStatus"))) {
                                dialog();
                            } else if ("01".equals(list.get(position).get("sendStatus")) && "00".equals(list.get(position).get("receiveStatus"))) {

                                dialogs((String) list.get(position).get("ordersOrderNo"), "是否确认收货？", 2);
                            } else if ("01".equals(list.get(position).get("receiveStatus"))) {

                                dialog();
                            }
                        }
                    }
                });

                // This button always opens the customer-service dialog; the status code above
                // makes it visible only in the waiting-for-receipt state.
                viewHolder.wuliu2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog();
                    }
                });


                // A new nested adapter and layout manager are made on every bind, so a recycled
                // row's RecyclerView always shows the products of the order now at this position.
                adapter = new Shopping_Order_Info_Adapter(context, (String) list.get(position).get("ordersOrderNo"));

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Shopping_OrderActivity.this);

                viewHolder.list.setLayoutManager(linearLayoutManager);
                viewHolder.list.setAdapter(adapter);
                // Hands the order's product maps to the nested adapter before notifying it, so its
                // first layout already has the items.
                adapter.setList(list_info);
                adapter.notifyDataSetChanged();

                // A click on the product list opens the same detail screen as the info area.
                viewHolder.list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Shopping_Order_InfoActivity.
                                lanuch(Shopping_OrderActivity.this, (String) list.get(position).get("ordersOrderNo"));

                    }
                });

            }

            return convertView;
        }

        /**
         * Subtracts the points and beans amounts from the order amount and never returns less than
         * zero; for example 100, 20 and 30 give 50, while 10, 20 and 0 give 0.
         */
        private double Amout(double d_amout, double d_jifen, double d_bangdou) {
            double a = 0;
            a = d_amout - d_jifen - d_bangdou;
            if (a < 0) {
                a = 0;
            }
            return a;
        }

        /**
         * Caches the row's views so a recycled row skips findViewById; wuliu and tag are the two
         * action buttons, wuliu2 the extra customer-service button, and list the nested product
         * RecyclerView.
         */
        class ImageItemHolder {
            //商家名称
            public TextView merchantName;
            //商品支付金额
            public TextView payAmount;
            //商品运费
            public TextView productFreightAmount;
            //支付状态
            public TextView payStatus;

            public RecyclerView list;
            public LinearLayout info;

            public Button wuliu;
            public Button wuliu2;
            public Button tag;
            public TextView pay_yest;
        }
    }

    /**
     * 精确到两位小数
     *
     * @param value 值
     * @return 保留两位小数的字符串
     */
    public static String doubleToString(double value) {

        // The "0.00" pattern always prints two decimals with DecimalFormat's default half-even
        // rounding, so 3 becomes "3.00" and 0.125 becomes "0.12"; separators follow the default
        // locale.
        DecimalFormat pattern = new DecimalFormat("0.00");
        return pattern.format(value);
    }


    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        pageIndex++;
        baseUrlCard_getorder_for_goods(orderStatus, "" + pageIndex, "1", "0");//拉取网络信息

    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        pageIndex = 1;
        baseUrlCard_getorder_for_goods(orderStatus, "" + pageIndex, "0", "0");//拉取网络信息

    }

    /**
     * Registers this activity as both the pull-down and the load-more listener and sets the
     * spinner drawable on both ends; it has to run before any fetch completes.
     */
    private void setListView() {
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.investPullRefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
    }


    @Override
    public void onClick(final Dialog dialog, boolean button, boolean revert) {
        super.onClick(dialog, button, revert);
        dialog.dismiss();
        if (button) {
            goSetting();
        }
    }

    /**
     * Confirms receipt of the given order on the server; a success reloads the current filter and
     * page without a toast, and a failure shows the server's message and leaves the list
     * unchanged.
     */
    private void confirmMallsReceiptOrder(final String ordersOrderNoFinal) {
        { // 每次按这次的订单号新建
            mConfirmTask = new CustomerAsyncTask(this) {
                NewMallResponse res;

                @Override
                public void onPrepare() {
                    super.onPrepare();
                    Shopping_OrderActivity.this.showProgress("");
                }

                @Override
                public void doInBack() {
                    NewMallApi api = new NewMallApi(getContext(), UnionApplication.serverIP);
                    res = (NewMallResponse) api.confirmMallsReceiptOrder(UnionApplication.getMemberID(),
                            UnionApplication.getBusinessAreaAccountID(), ordersOrderNoFinal);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    Shopping_OrderActivity.this.cancelProgress();
                    if (res.flag == Response.FLAG.FAIL) {
                        Shopping_OrderActivity.this.showToastMessage(res.errorMessage);
                    } else {
                        baseUrlCard_getorder_for_goods(orderStatus, "" + pageIndex, "0", "0");//拉取网络信息

                    }
                }
            };
        }
        mConfirmTask.excute();
    }

    @Override
    protected void doBack() {
        super.doBack();
    }
}
