/*
 * Shows the details of one shop order whose order number comes from the "tag" intent extra, and
 * lets the user pay for it, cancel it, confirm receipt, view logistics or call support. onResume
 * and the pull-to-refresh gesture call getorder_for_goods_info. Its background request returns
 * order JSON, which getOrderDetail and getcardInfos turn into string maps stored in list and
 * mlist_cardin. The order's status fields are then reduced to a code for puan, which sets the
 * status text, the button captions and which sections are visible; for some codes it also starts a
 * logistics request whose reply overwrites the logistics lines. onClick picks an action by
 * comparing a button's current caption, so those captions are state shared between puan and
 * onClick.
 */
package com.teltalio.union.Shopping;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teltalio.model.response.NewMallResponse;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.NewMallApi;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.adapder.Shopping_Order_Info_Adapter;
import com.teltalio.union.Shopping.adapder.Shopping_Order_KaQuan_Adapter;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.MainActivity;
import com.teltalio.union.ui.Real_Name_Authentication_ShoppingActivity;
import com.teltalio.union.util.ExitClient;
import com.teltalio.union.view.VerticalSwipeRefreshLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**订单详情*/
public class Shopping_Order_InfoActivity extends BaseFragmentRequestPermissionActivity{
    private static String TAG="UpdateUserinfo";

    private User user;
//    商品列表
    private List<Map<String, String>> 	mList;
    /**
     * Order number read once in initView from the "tag" extra; every request concatenates it with
     * "" so a missing extra is sent as the text null.
     */
    private String             			tag;
    private Shopping_Order_Info_Adapter adapter;
    /**
     * Holds at most one map, the order-level fields of the last successful fetch plus the product
     * list under "mopbiList"; puan and the pay branch of onClick read it through get(0).
     */
    private List<Map<String, Object>> 	list;

    private LinearLayout 				as;

    private LinearLayout 				ll_xsqg;

    private LinearLayout 				shouhuo;
    private LinearLayout 				fanhuan;
    private VerticalSwipeRefreshLayout swipeLayout;
    private RecyclerView				Hot_Commodities_GengDuo;
    private RelativeLayout 				kaquan;
    private TextView 					tishi;

    private LinearLayout 				heixao_name;

    private TextView 					productFreightAmount;
    private TextView 					orderAmount;
    private TextView 					couponAmount;
    private TextView 					integralAmount;
    private TextView 					invoiceAmount;
    private TextView 					realPayAmount;
    private TextView 					beansAmount;
    private TextView 					oscrVerificationMerchant;//黑消核销门店
    private TextView 					giveBeans;

    private LinearLayout 				PayMode;

    private TextView 					merchantId;
    private TextView 					name;
    private TextView 					payTime;
    private TextView 					sendTime;
    private TextView 					downOrderTime;
    private TextView 					shoujianren;
    private TextView 					phone;//联系电话
    private TextView 					dizhi;
    private TextView 					PayModeString;
    private TextView 					invoiceType;//发票类型
    private TextView 					pay_yest;//支付信息
    private TextView 					logisticsCompanyName;//物流信息
    private TextView 					receiveTime;

    private LinearLayout 				zhifushijiankongjian;
    private LinearLayout 				cexiaokuang;
    private Button 						red1;
    private Button 						hui1;
    private Button 						hui2;
    private TextView 					tishikaquan;

    private LinearLayout 				chengjiaoshij;
    private View 						vewixian;
    /**
     * Each task is built lazily on its first call and reused afterwards, so the order number
     * captured by its anonymous class is the one from that first call.
     */
    private CustomerAsyncTask mConfirmTask;
    private CustomerAsyncTask getorder_for_goods_infoTask;
    private CustomerAsyncTask getorder_for_baseUrlCard_LogisticsMsgDetailTask;
    private CustomerAsyncTask mCancelTask;
    /**
     * Parsed logistics reply: entry 0 holds the carrier header fields and each later entry one
     * trace record.
     */
    private List<Map<String, String>> 	list_aasd;
    /**
     * Card entries of the first product of the order; an empty list makes puan show cexiaokuang
     * instead of kaquan and initView's fetch hide heixao_name.
     */
    private List<Map<String, String>> 	mlist_cardin;
    private Shopping_Order_KaQuan_Adapter shopping_order_kaQuan_adapter;
    private ScrollView scrovllview;

    /**
     * Starts the screen without a tag extra, so getStringExtra returns null and requests carry the
     * text null as the order number.
     */
    public static void lanuch(Context context) {
        Intent intent = new Intent(context, Shopping_Order_InfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * The order number is stored as text; a null argument becomes the string null.
     */
    public static void lanuch(Context context,String tag) {
        Intent intent = new Intent(context, Shopping_Order_InfoActivity.class);
        // With this flag an already running instance is brought to the front instead of a new one
        // being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("tag","" + tag);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_order_info_activity;
    }

    @Override
    protected void initView() {
        // Binds every view, wires the click listeners, creates empty lists and reads the order
        // number; it does not fetch the order, which onResume does.
        setTitle("订单详情");
        ExitClient.activityListShopping.add(this);// 添加Activity方便销毁
        ExitClient.activityListShoppinginfo.add(this);
        user = UnionApplication.getCurrentUser();
        scrovllview = (ScrollView) findViewById(R.id.scrovllview);
        //去掉输入框焦点并末尾显示
        scrovllview.setFocusable(true);
        scrovllview.setFocusableInTouchMode(true);
        scrovllview.requestFocus();
        Hot_Commodities_GengDuo=(RecyclerView)findViewById(R.id.Hot_Commodities_GengDuo);
        PayModeString = (TextView) findViewById(R.id.PayModeString);
        pay_yest = (TextView) findViewById(R.id.pay_yest);
        tishi = (TextView)findViewById(R.id.tishi);
        // The countdown views are bound here although their fields are declared near the end of
        // the class beside the timer state.
        tvHour = (TextView)findViewById(R.id.xiaoshi);
        tvMinute = (TextView)findViewById(R.id.fen);
        tvSecond = (TextView)findViewById(R.id.miao);
        tishikaquan = (TextView)findViewById(R.id.tishikaquan);
        oscrVerificationMerchant = (TextView)findViewById(R.id.oscrVerificationMerchant);

        tishikaquan.setOnClickListener(this);
        heixao_name = (LinearLayout) findViewById(R.id.heixao_name);
        ll_xsqg = (LinearLayout) findViewById(R.id.ll_xsqg);
        shouhuo = (LinearLayout) findViewById(R.id.shouhuo);
        fanhuan = (LinearLayout)findViewById(R.id.fanhuan);
        as = (LinearLayout) findViewById(R.id.as);
        zhifushijiankongjian = (LinearLayout) findViewById(R.id.zhifushijiankongjian);
        cexiaokuang = (LinearLayout) findViewById(R.id.cexiaokuang);
        kaquan = (RelativeLayout) findViewById(R.id.kaquan);
        logisticsCompanyName = (TextView) findViewById(R.id.logisticsCompanyName);
        receiveTime = (TextView) findViewById(R.id.receiveTime);
        vewixian = (View) findViewById(R.id.view3);
        beansAmount = (TextView)findViewById(R.id.beansAmount);
        giveBeans = (TextView)findViewById(R.id.giveBeans);
        shoujianren = (TextView)findViewById(R.id.shoujianren);
        phone = (TextView) findViewById(R.id.phone);
        dizhi = (TextView) findViewById(R.id.dizhi);
        downOrderTime = (TextView) findViewById(R.id.downOrderTime);
        invoiceType = (TextView) findViewById(R.id.invoiceType);
        orderAmount = (TextView) findViewById(R.id.orderAmount);
        productFreightAmount = (TextView) findViewById(R.id.productFreightAmount);
        couponAmount = (TextView) findViewById(R.id.couponAmount);
        integralAmount = (TextView) findViewById(R.id.integralAmount);
        invoiceAmount = (TextView) findViewById(R.id.invoiceAmount);
        realPayAmount = (TextView) findViewById(R.id.realPayAmount);
        merchantId = (TextView) findViewById(R.id.merchantId);
        payTime= (TextView) findViewById(R.id.payTime);
        sendTime = (TextView) findViewById(R.id.sendTime);
        name = (TextView) findViewById(R.id.name);
        hui2 = (Button) findViewById(R.id.hui2);
        hui2.setOnClickListener(this);
        PayMode = (LinearLayout) findViewById(R.id.PayMode);

        chengjiaoshij = (LinearLayout) findViewById(R.id.chengjiaoshij);
        shouhuo.setOnClickListener(this);
        hui1 = (Button) findViewById(R.id.hui1);
        red1 = (Button) findViewById(R.id.red1);
        hui1.setOnClickListener(this);
        red1.setOnClickListener(this);
        // Lists start empty rather than null so the size checks in onClick and puan work before
        // the first reply arrives.
        list = new  ArrayList<Map<String,Object>>();
        mList = new ArrayList<Map<String, String>>();
        mlist_cardin = new ArrayList<Map<String, String>>();
        // Read once here; the refresh listener and every later request reuse this value.
        tag = getIntent().getStringExtra("tag");

        swipeLayout = (VerticalSwipeRefreshLayout) findViewById(R.id.srl);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the same order; the spinner is stopped in the task's
                // post-execute step whether the request failed or not.
                getorder_for_goods_info("" + tag);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the status after the user comes back from the
        // payment or logistics screen.
        getorder_for_goods_info("" + tag);
    }
    /**
     * Maps a status code to the visible state: -1 cancelled, 01 awaiting payment, 02 awaiting
     * shipment, 03 shipped, 04 completed and 3 awaiting review. The button captions set here
     * decide what onClick does later. It expects list to hold one order and the amount it reads to
     * be a numeric string, because Double.valueOf throws on anything else.
     */
    private void puan(String ss) {
        if (ss.equals("-1")) {
            tishi.setText("已撤单");
            hui1.setVisibility(View.GONE);
            // A cancelled order still requests logistics, so the logistics lines may be filled
            // from the server reply.
            getorder_for_baseUrlCard_LogisticsMsgDetail(tag);
            red1.setText("客服咨询");
            shouhuo.setVisibility(View.GONE);
            as.setVisibility(View.GONE);
            red1.setVisibility(View.GONE);
            pay_yest.setText("订单金额 ");
            cexiaokuang.setVisibility(View.GONE);
            kaquan.setVisibility(View.GONE);
            vewixian.setVisibility(View.GONE);
            // Cancelled and unpaid orders show the order total, because nothing has been paid; for
            // example "12.5" is shown as "¥ 12.50".
            Double doubleAmout = Double.valueOf(list.get(0).get("orderAmount").toString());
            Log.i("aasd","a121212a="+doubleAmout);
            realPayAmount.setText("¥ " + doubleToString(doubleAmout));
            zhifushijiankongjian.setVisibility(View.GONE);
            PayMode.setVisibility(View.GONE);
            fanhuan.setVisibility(View.GONE);
        } else if (ss.equals("01")) {//代付款
            pay_yest.setText("订单金额 ");
            Double doubleAmout = Double.valueOf(list.get(0).get("orderAmount").toString());
            Log.i("aasd","a121212a="+doubleAmout);
            realPayAmount.setText("¥ " + doubleToString(doubleAmout));
            tishi.setText("等待买家付款");
            shouhuo.setVisibility(View.GONE);
            // This caption makes the hui1 branch of onClick open the cancel confirmation.
            hui1.setText("取消订单");
            // This caption makes the red1 branch of onClick start payment.
            red1.setText("立即付款");
            PayMode.setVisibility(View.GONE);
            cexiaokuang.setVisibility(View.VISIBLE);
            vewixian.setVisibility(View.VISIBLE);
            kaquan.setVisibility(View.GONE);
            fanhuan.setVisibility(View.GONE);
            zhifushijiankongjian.setVisibility(View.GONE);
        } else if (ss.equals("02")) {
            pay_yest.setText("实付金额 ");
            // Paid states show the amount actually paid instead of the order total.
            Double doubleAmout = Double.valueOf(list.get(0).get("payAmount").toString());
            Log.i("aasd","a121212a="+doubleAmout);
            realPayAmount.setText("¥ " + doubleToString(doubleAmout));
            tishi.setText("等待卖家发货");
            shouhuo.setVisibility(View.GONE);
            hui1.setVisibility(View.GONE);
            red1.setText("客服咨询");
            // Orders that carry card entries show the card block and hide cexiaokuang; orders
            // without them do the reverse.
            if (mlist_cardin.size()==0){
                cexiaokuang.setVisibility(View.VISIBLE);
                kaquan.setVisibility(View.GONE);
            }else {
                cexiaokuang.setVisibility(View.GONE);
                kaquan.setVisibility(View.VISIBLE);
            }
            fanhuan.setVisibility(View.VISIBLE);
            vewixian.setVisibility(View.VISIBLE);
            PayMode.setVisibility(View.VISIBLE);
            vewixian.setVisibility(View.VISIBLE);
            zhifushijiankongjian.setVisibility(View.VISIBLE);
        } else if (ss.equals("03")) {
            pay_yest.setText("实付金额 ");
            Double doubleAmout = Double.valueOf(list.get(0).get("payAmount").toString());
            Log.i("aasd","a121212a="+doubleAmout);
            realPayAmount.setText("¥ " + doubleToString(doubleAmout));
            tishi.setText("订单已发货");
            // Once shipped, the tracking reply fills the logistics company and time lines.
            getorder_for_baseUrlCard_LogisticsMsgDetail(tag);
            // With this caption hui1 opens the logistics screen for the order.
            hui1.setText("查看物流");
            zhifushijiankongjian.setVisibility(View.VISIBLE);
            hui2.setVisibility(View.VISIBLE);
            fanhuan.setVisibility(View.VISIBLE);
            // With this caption red1 asks for confirmation and then calls
            // confirmMallsReceiptOrder.
            red1.setText("确认收货");
            PayMode.setVisibility(View.VISIBLE);
            vewixian.setVisibility(View.VISIBLE);
            if (mlist_cardin.size()==0){
                cexiaokuang.setVisibility(View.VISIBLE);
                kaquan.setVisibility(View.GONE);
            }else {
                cexiaokuang.setVisibility(View.GONE);
                kaquan.setVisibility(View.VISIBLE);
            }
            vewixian.setVisibility(View.VISIBLE);
        }else if(ss.equals("04")) {
            pay_yest.setText("实付金额 ");
            Double doubleAmout = Double.valueOf(list.get(0).get("payAmount").toString());
            Log.i("aasd","a121212a="+doubleAmout);
            realPayAmount.setText("¥ " + doubleToString(doubleAmout));
            tishi.setText("订单已完成");
            hui1.setVisibility(View.VISIBLE);
            PayMode.setVisibility(View.VISIBLE);
            vewixian.setVisibility(View.VISIBLE);
            hui1.setText("查看物流");
            // Completed orders route red1 to the same support-call dialog as the support captions.
            red1.setText("售后咨询");
            getorder_for_baseUrlCard_LogisticsMsgDetail(tag);
            if (mlist_cardin.size()==0){
                cexiaokuang.setVisibility(View.VISIBLE);
                kaquan.setVisibility(View.GONE);
            }else {
                cexiaokuang.setVisibility(View.GONE);
                kaquan.setVisibility(View.VISIBLE);
            }
            fanhuan.setVisibility(View.VISIBLE);
            vewixian.setVisibility(View.VISIBLE);
            zhifushijiankongjian.setVisibility(View.VISIBLE);
        }else if (ss.equals("3")){
            pay_yest.setText("实付金额 ");
            Double doubleAmout = Double.valueOf(list.get(0).get("payAmount").toString());
            Log.i("aasd","a121212a="+doubleAmout);
            realPayAmount.setText("¥ " + doubleToString(doubleAmout));
            tishi.setText("订单待评价");
            PayMode.setVisibility(View.VISIBLE);
            hui1.setVisibility(View.GONE);
            zhifushijiankongjian.setVisibility(View.VISIBLE);
            vewixian.setVisibility(View.VISIBLE);
            getorder_for_baseUrlCard_LogisticsMsgDetail(tag);
            if (mlist_cardin.size()==0){
                cexiaokuang.setVisibility(View.VISIBLE);
                kaquan.setVisibility(View.GONE);
            }else {
                cexiaokuang.setVisibility(View.GONE);
                kaquan.setVisibility(View.VISIBLE);
            }
            vewixian.setVisibility(View.VISIBLE);
            red1.setText("客服咨询");
        }
    }

    /**
     * Requests tracking data for the order and shows the latest trace in the logistics lines; on
     * failure it only shows the server's error text.
     */
    private void getorder_for_baseUrlCard_LogisticsMsgDetail(final String ordersOrderNoFinal) {
        if (getorder_for_baseUrlCard_LogisticsMsgDetailTask == null) {
            getorder_for_baseUrlCard_LogisticsMsgDetailTask = new CustomerAsyncTask(this) {
                NewMallResponse res;
                @Override
                public void onPrepare() {
                    super.onPrepare();
                    Shopping_Order_InfoActivity.this.showProgress("");
                }

                @Override
                public void doInBack() {
                    res = (NewMallResponse) new NewMallApi(getContext(), UnionApplication.serverIP)
                            .getorder_for_baseUrlCard_LogisticsMsgDetail(
                                    UnionApplication.getMemberID(),
                                    UnionApplication
                                            .getBusinessAreaAccountID(),
                                            ordersOrderNoFinal);

                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    Shopping_Order_InfoActivity.this
                            .cancelProgress();
                    if (res.flag == Response.FLAG.FAIL) {
                        Shopping_Order_InfoActivity.this
                                .showToastMessage(res.errorMessage);
                    } else {
                        // First map of the result is the header, the later maps are traces in the
                        // order the server sent them.
                        list_aasd = getCardReply_MemberData(res.getOrgResponse().toString());
                        Log.i("aasd","list="+list_aasd.toString());
                        Log.i("aasd","list="+list_aasd.size());
                        if (list_aasd.size()>0&&list_aasd!=null){
                            // The header map has no logisticsCompanyName or receiveTime keys, so
                            // these lines show the text null until the trace check below replaces
                            // them.
                            logisticsCompanyName.setText(""+list_aasd.get(0).get("logisticsCompanyName"));
                            receiveTime.setText(""+list_aasd.get(0).get("receiveTime"));
                            // Takes the last list entry. With no traces that entry is the header,
                            // which has no acceptstation key, so get returns null, isEmpty is true
                            // and the placeholder is shown.
                            if(TextUtils.isEmpty(list_aasd.get(list_aasd.size()-1).get("acceptstation"))) {
                                logisticsCompanyName.setText("暂无信息");
                            } else {
                                logisticsCompanyName.setText(""+list_aasd.get(list_aasd.size()-1).get("acceptstation"));
                            }
                            // Same rule for the time line: an empty or absent accepttime gives the
                            // placeholder text.
                            if (TextUtils.isEmpty(list_aasd.get(list_aasd.size()-1).get("accepttime"))){
                                receiveTime.setText("暂无信息");
                            }else {
                                receiveTime.setText(""+list_aasd.get(list_aasd.size()-1).get("accepttime"));
                            }
                        }
                    }
                }
            };
        }
        getorder_for_baseUrlCard_LogisticsMsgDetailTask.excute();
    }

    /**解析json数据*/
    public static List<Map<String, String>> getCardReply_MemberData(
            String jsonString) {
        JSONArray jsonArray;
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        try {
            JSONObject jsonObject2 = new JSONObject(jsonString);
            Map<String, String> map1 = new HashMap<String, String>();
            map1.put("olrLogisticsCompany", "" + jsonObject2.optString("olrLogisticsCompany"));
            map1.put("logisticsCompany", "" + jsonObject2.optString("logisticsCompany"));
            map1.put("olrExpressNum", "" + jsonObject2.optString("olrExpressNum"));
            map1.put("state", "" + jsonObject2.optString("state"));
            list.add(map1);
            jsonArray = jsonObject2.optJSONArray("traces");
            // A missing "traces" array gives a null jsonArray, and the null test ends the loop at
            // once, leaving only the header.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject jo2 = jsonArray.getJSONObject(i);
                Map<String, String> map = new HashMap<String, String>();
                map.put("accepttime", jo2.optString("accepttime"));
                map.put("acceptstation", jo2.optString("acceptstation"));
                map.put("remark", jo2.optString("remark"));
                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Loads the order detail, fills every amount, time and address view, chooses the status code
     * for puan and rebuilds the product list adapter.
     */
    private void getorder_for_goods_info(final String ordersOrderNoFinal) {
        if (getorder_for_goods_infoTask == null) {
            getorder_for_goods_infoTask = new CustomerAsyncTask(this) {
                NewMallResponse res;
                @Override
                public void onPrepare() {
                    super.onPrepare();
                    Shopping_Order_InfoActivity.this.showProgress("");
                }

                @Override
                public void doInBack() {
                    res = (NewMallResponse) new NewMallApi(getContext(), UnionApplication.serverIP)
                            .queryMallsOrderDetail(
                                    UnionApplication.getMemberID(),
                                    UnionApplication
                                            .getBusinessAreaAccountID(),
                                    ordersOrderNoFinal);

                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    swipeLayout.setRefreshing(false);
                    Shopping_Order_InfoActivity.this
                            .cancelProgress();
                    if (res.flag == Response.FLAG.FAIL) {
                        Shopping_Order_InfoActivity.this
                                .showToastMessage(res.errorMessage);
                    } else {
                        // Both lists are replaced on each successful reply, so values from an
                        // earlier fetch do not carry over.
                        list = getOrderDetail(res.getOrgResponse().toString());
                        mlist_cardin = getcardInfos(res.getOrgResponse().toString());
                        Log.i("aasd","m="+mlist_cardin);
                        // A non-empty list means getOrderDetail reached its final add, so every
                        // key it writes is present and the get calls below do not return null.
                        if (list != null && list.size() > 0) {
                            //发票类型：0 个人，其他 公司
                            if (list.get(0).get("invoiceType").equals("0")){
                                invoiceType.setText("个人");
                            }else {
                                invoiceType.setText("公司");
                            }
                            try {
                                if (mlist_cardin.size()!=0){
                                    // A JSON null read through optString comes back as the text
                                    // null, so both that text and an empty string count as no
                                    // verification store.
                                    if("null".equals(mlist_cardin.get(0).get("oscrVerificationMerchant")) || TextUtils.isEmpty(mlist_cardin.get(0).get("oscrVerificationMerchant"))) {
                                        oscrVerificationMerchant.setText("暂无信息");
                                    } else {
                                        oscrVerificationMerchant.setText(""+mlist_cardin.get(0).get("oscrVerificationMerchant"));
                                    }
                                }else {
                                    heixao_name.setVisibility(View.GONE);
                                }
                            }catch (Exception e){

                            }
                            name.setText(""+list.get(0).get("merchantName"));
                            // parseAmount turns empty or null-text amounts into 0, so a missing
                            // field shows "¥ 0.00" instead of throwing.
                            Double productFreight = parseAmount(list.get(0).get("productFreightAmount"));
                            productFreightAmount.setText("¥ " + doubleToString(productFreight));
                            Double Coupon = parseAmount(list.get(0).get("couponAmount"));//优惠券金额
                            Double integralcoupon = parseAmount(list.get(0).get("integralAmount"));//积分抵扣
                            Double invoiceAmount1 = parseAmount(list.get(0).get("invoiceAmount"));//发票金额
                            Double Amount = parseAmount(list.get(0).get("payAmount"));//实际支付金额
                            Double orderAmount1 = parseAmount(list.get(0).get("orderAmount"));
                            Double giveBeans1 = parseAmount(list.get(0).get("giveBeans"));//赠送米豆金额
                            Double beansAmount1 = parseAmount(list.get(0).get("beansAmount"));
                            PayModeString.setText(""+list.get(0).get("payModeString"));
                            beansAmount.setText("¥"+ doubleToString(beansAmount1));
                            giveBeans.setText("¥ "+ doubleToString(giveBeans1));
                            orderAmount.setText("¥"+ doubleToString(orderAmount1));
                            couponAmount.setText("¥ " + doubleToString(Coupon));
                            integralAmount.setText("¥ " + doubleToString(integralcoupon));
                            invoiceAmount.setText("¥ " + doubleToString(invoiceAmount1));
                            realPayAmount.setText("¥ " + doubleToString(Amount));
                            // Shows the order number from the intent, not the merchantId field of
                            // the reply.
                            merchantId.setText("" + tag);
                            payTime.setText(""+list.get(0).get("payTime"));
                            sendTime.setText(""+list.get(0).get("sendTime"));
                            downOrderTime.setText(""+list.get(0).get("downOrderTime"));
                            shoujianren.setText(""+list.get(0).get("username"));//收件人
                            phone.setText(""+list.get(0).get("mobilePhone"));
                            dizhi.setText(""+list.get(0).get("address"));
                            String payStatus = list.get(0).get("payStatus").toString();//支付状态
                            String sendStatus = list.get(0).get("sendStatus").toString();//发货状态
                            String receiveStatus = list.get(0).get("receiveStatus").toString();//收货状态

                            // Any orderStatus other than "00" counts as cancelled. Inside "00" the
                            // payment, shipping and receipt flags are checked in that order. For
                            // example, payStatus 01, sendStatus 01 and receiveStatus 00 fail the
                            // first two tests and give 03. If no branch matches, puan is not
                            // called and the previous captions remain.
                            if (list.get(0).get("orderStatus").equals("00")) {
                                if (payStatus.equals("00")) {
                                    puan("01");//待付款
                                    // The as section is hidden only for unpaid and unshipped
                                    // orders; the other states leave its visibility as it was.
                                    as.setVisibility(View.GONE);
                                } else if (payStatus.equals("01") && "00".equals(sendStatus)) {
                                    puan("02");//待发货
                                    as.setVisibility(View.GONE);
                                } else if ("01".equals(sendStatus) && "00".equals(receiveStatus)) {
                                    puan("03");//待收货
                                } else if ("01".equals(receiveStatus)) {
                                    puan("04");//已完成
                                }
                            } else {
                                puan("-1");//已取消
                            }
                            // Casts back the product list that getOrderDetail stored as an Object
                            // value.
                            mList = (ArrayList<Map<String, String>>) list.get(0).get("mopbiList");
                            // A new adapter is built on each reply and gets both the products and
                            // the card entries.
                            adapter = new Shopping_Order_Info_Adapter(Shopping_Order_InfoActivity.this,"1");
                            adapter.setList(mList, mlist_cardin);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Shopping_Order_InfoActivity.this);
                            Hot_Commodities_GengDuo.setLayoutManager(linearLayoutManager);
                            Hot_Commodities_GengDuo.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty list here means the JSON could not be parsed into an order.
                            showToastMessage("没有获取到订单信息");
                        }
                    }
                }
            };
        }
        getorder_for_goods_infoTask.excute();
    }

    /**
     * Always two decimals: 3.5 gives "3.50". DecimalFormat rounds half-even and uses the default
     * locale's decimal separator.
     */
    public static String doubleToString(double num) {

        // 使用0.00不足位补0，#.##仅保留有效位
        return new DecimalFormat("0.00").format(num);
    }

    /**
     * Accepts any value. "" + null gives the text null, so both a missing value and the text null
     * yield 0. "8.8" yields 8.8, and other non-numeric text makes Double.valueOf throw
     * NumberFormatException.
     */
    private static Double parseAmount(Object value) {
        String s = "" + value;
        if (TextUtils.isEmpty(s) || "null".equals(s)) {
            return 0d;
        }
        return Double.valueOf(s);
    }

    /**
     * Copies the order's top-level fields as strings into one map and attaches a list of product
     * maps under "mopbiList". The map is added only after all fields are read, so a JSONException
     * at any point returns an empty list rather than a partial order.
     */
    public static List<Map<String, Object>> getOrderDetail(String jsonString) {

        JSONObject jsonObject;
        JSONArray jsonArray;
        List<Map<String, Object>> videlist = new ArrayList<Map<String, Object>>();

        try {
            jsonObject = new JSONObject(jsonString);

            Map<String,Object> map = new HashMap<String, Object>();
            map.put("logisticsNo", jsonObject.optString("logisticsNo"));
            map.put("logisticsCompanyName",jsonObject.optString("logisticsCompanyName"));
            map.put("orderStatus", jsonObject.optString("orderStatus"));
            map.put("receiveUserName", jsonObject.optString("receiveUserName"));
            map.put("sendStatus", jsonObject.optString("sendStatus"));
            map.put("receiveStatus", jsonObject.optString("receiveStatus"));
            map.put("sendTime", jsonObject.optString("sendTime"));
            map.put("receiveTime", jsonObject.optString("receiveTime"));
            map.put("merchantId", jsonObject.optString("merchantId"));
            map.put("merchantName", jsonObject.optString("merchantName"));
            map.put("productFreightAmount", jsonObject.optString("productFreightAmount"));
            map.put("couponAmount", jsonObject.optString("couponAmount"));
            map.put("integralAmount", jsonObject.optString("integralAmount"));
            map.put("orderAmount", jsonObject.optString("orderAmount"));
            map.put("payAmount", jsonObject.optString("payAmount"));
            map.put("downOrderTime", jsonObject.optString("downOrderTime"));
            map.put("invoiceAmount", jsonObject.optString("invoiceAmount"));
            map.put("realPayAmount", jsonObject.optString("realPayAmount"));
            map.put("payTime", jsonObject.optString("payTime"));
            map.put("remainderPayTime", jsonObject.optString("remainderPayTime"));
            map.put("payStatus", jsonObject.optString("payStatus"));
            //收货人
            map.put("addressId", jsonObject.optString("addressId"));
            map.put("username", jsonObject.optString("username"));
            map.put("mobilePhone", jsonObject.optString("mobilePhone"));
            map.put("address", jsonObject.optString("address"));
            map.put("invoiceHead", jsonObject.optString("invoiceHead"));
            map.put("invoiceType", jsonObject.optString("invoiceType"));
            map.put("invoiceDutyNumber", jsonObject.optString("invoiceDutyNumber"));
            map.put("useIntegralFlag", jsonObject.optString("useIntegralFlag"));
            map.put("beansAmount", jsonObject.optString("beansAmount"));
            map.put("giveBeans", jsonObject.optString("giveBeans"));
            map.put("payMode", jsonObject.optString("payMode"));
            map.put("payModeString", jsonObject.optString("payModeString"));
            jsonArray = jsonObject.optJSONArray("mopbiList");
           /*mopbiList*/
            List<Map<String, String>> list =new ArrayList<Map<String, String>>();
            // A missing "mopbiList" leaves the product list empty; each element present is
            // expected to be a JSON object.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                Map<String, String> map2 =new HashMap<String, String>();
                JSONObject jsobj = jsonArray.optJSONObject(i);
                //商品id
                map2.put("productId", jsobj.optString("productId"));
                //商品名称
                map2.put("productName", jsobj.optString("productName"));
                //商品价格
                map2.put("productPrice", jsobj.optString("productPrice"));
                //商品数量
                map2.put("productNum", jsobj.optString("productNum"));
                map2.put("productPicIndex", jsobj.optString("productPicIndex"));
                //商品单位unit
                map2.put("unit", jsobj.optString("unit"));
                //规格参数List
                JSONArray jsspa = jsobj.optJSONArray("specificationParamList");
                // Only the first entry of a product's specification list is kept; products without
                // one lack the three specification keys.
                if (jsspa!=null&&jsspa.length()>0){
                    JSONObject jsobj2 = jsspa.optJSONObject(0);
                    if (jsobj2!=null){
                        map2.put("specificationKey", jsobj2.optString("specificationKey"));
                        map2.put("specificationKeyName", jsobj2.optString("specificationKeyName"));
                        map2.put("specificationValue", jsobj2.optString("specificationValue"));
                    }
                }

                list.add(map2);
            }
            map.put("mopbiList", list);
            videlist.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videlist;


    }

    /**
     * Reads the "cardInfos" of the first product only and returns one map per card. A missing
     * "mopbiList" returns an empty list at once. An empty "mopbiList" makes getJSONObject(0)
     * throw, which is caught, and the list also comes back empty.
     */
    public static List<Map<String, String>> getcardInfos(String jsonString) {

        JSONObject jsonObject;
        JSONArray jsonArray;
        JSONArray jsona;
        List<Map<String, String>> videlist = new ArrayList<Map<String, String>>();

        try {
            jsonObject = new JSONObject(jsonString);
            jsonArray = jsonObject.optJSONArray("mopbiList");
            if (jsonArray == null) return videlist;
            jsona=jsonArray.getJSONObject(0).optJSONArray("cardInfos");

            for (int i = 0; jsona != null && i < jsona.length(); i++) {
                JSONObject jo2 = jsona.getJSONObject(i);
                Map<String, String> map2  = new HashMap<String, String>();
                map2.put("oscrId", jo2.optString("oscrId"));
                map2.put("oscrOsId", jo2.optString("oscrOsId"));
                map2.put("oscrCardName", jo2.optString("oscrCardName"));
                map2.put("oscrCardType", jo2.optString("oscrCardType"));
                map2.put("oscrCardTypeString", jo2.optString("oscrCardTypeString"));
                map2.put("oscrCardStatus", jo2.optString("oscrCardStatus"));
                map2.put("oscrCardStatusStrnig", jo2.optString("oscrCardStatusStrnig"));
                map2.put("oscrCardNumber", jo2.optString("oscrCardNumber"));
                map2.put("oscrCardPassword", jo2.optString("oscrCardPassword"));
                map2.put("oscrVerificationMerchant", jo2.optString("oscrVerificationMerchant"));//黑消核销门店
                map2.put("oscrVerificationStatus", jo2.optString("oscrVerificationStatus"));
                map2.put("oscrVerificationStatusString", jo2.optString("oscrVerificationStatusString"));
                map2.put("oscrVerificationResult", jo2.optString("oscrVerificationResult"));
                map2.put("oscrVerificationTime", jo2.optString("oscrVerificationTime"));
                videlist.add(map2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videlist;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Buttons that change meaning are dispatched by their current caption text, so these strings
     * must match exactly the ones puan sets.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_left) {
            try{
                // Before going back it selects tab index 3 of the main tab host; any exception
                // from this, for example when no tab host is available, is ignored and the back
                // step still runs.
                New_Shopping_Web_InfoActivity.mTabHost = MainActivity.getmTabHost();
                New_Shopping_Web_InfoActivity.mTabHost.setCurrentTab(3);
            }catch(Exception ex){}
            doBack();
        } else if (id == R.id.shouhuo) {
            Shopping_Order_LogisticsActivity.lanuch(this, "" + tag );
        } else if (id == R.id.hui2) {
            dialog();
        } else if (id == R.id.hui1) {
            // The three caption checks are separate ifs, but puan gives hui1 one caption at a
            // time, so at most one of them runs.
            if (hui1.getText().toString().equals("客服咨询")){
                dialog();
            }
            if (hui1.getText().toString().equals("取消订单")){
                dialogs("是否确认取消订单？",1);
            }
            if (hui1.getText().toString().equals("查看物流")){
                Shopping_Order_LogisticsActivity.lanuch(this, "" + tag );
            }
        } else if (id == R.id.tishikaquan) {
            dialog_KaQuan();
        } else if (id == R.id.red1) {
            if (red1.getText().toString().equals("确认收货")) {
                dialogs("是否确认收货？",2);
            }else if (red1.getText().toString().equals("客服咨询")){
                dialog();
            }else if (red1.getText().toString().equals("售后咨询")){
                dialog();
            } else if (red1.getText().toString().equals("立即付款")) {
                //判断是否是代付款状态,是的话,用orderAmount扣除积分和米豆后的金额支付,否则用payAmount实付金额
                String shijiOrOrder = null;
                // Guards the pay branch for the case where no order has loaded yet.
                if (list.size()==0){
                    showToastMessage("暂无数据");
                    return;
                }
                if (list.get(0).get("payStatus").toString().equals("00")){
                    try {
                        // For unpaid orders the amount due is orderAmount minus integralAmount
                        // minus beansAmount, never below zero: 100, 10 and 20 give 70.0. Any
                        // missing or non-numeric field throws, and the catch turns that into a
                        // toast and stops.
                        shijiOrOrder = "" + Amout(Double.valueOf(list.get(0).get("orderAmount").toString()),Double.valueOf(list.get(0).get("integralAmount").toString()),Double.valueOf(list.get(0).get("beansAmount").toString()));
                    }catch (Exception e){
                        showToastMessage("缺少参数，请重试");
                        return;
                    }

                }else{
                    shijiOrOrder = "" + list.get(0).get("payAmount").toString();
                }
                // The order number is wrapped in a one-element list literal, for example A1
                // becomes ['A1'].
                String merchantIdString = "['" + tag +"']";
                String useIntegralFlag = list.get(0).get("useIntegralFlag").toString();
                // The amount text is parsed back into a Double and formatted to two decimals
                // before being handed to the payment screen.
                Real_Name_Authentication_ShoppingActivity.lanuch(this, doubleToString(new Double(shijiOrOrder)),merchantIdString, "0",useIntegralFlag,"0");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                try{
                    New_Shopping_Web_InfoActivity.mTabHost = MainActivity.getmTabHost();
                    New_Shopping_Web_InfoActivity.mTabHost.setCurrentTab(3);
                }catch(Exception ex){}
                doBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the receipt confirmation for the order; on success the screen closes, and on failure
     * it stays open and shows the server's message.
     */
    private void confirmMallsReceiptOrder(final String ordersOrderNoFinal) {
        if (mConfirmTask == null) {
            mConfirmTask = new CustomerAsyncTask(this) {
                NewMallResponse res;
                @Override
                public void onPrepare() {
                    super.onPrepare();
                    Shopping_Order_InfoActivity.this.showProgress("");
                }
                @Override
                public void doInBack() {
                    res = (NewMallResponse) new NewMallApi(getContext(), UnionApplication.serverIP).confirmMallsReceiptOrder(UnionApplication.getMemberID(),UnionApplication.getBusinessAreaAccountID(),ordersOrderNoFinal);
                }
                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    Shopping_Order_InfoActivity.this.cancelProgress();
                    if (res.flag == Response.FLAG.FAIL) {
                        Shopping_Order_InfoActivity.this.showToastMessage(res.errorMessage);
                    } else {
                        finish();
                    }
                }
            };
        }
        mConfirmTask.excute();
    }

    /**
     * Cancels the order on the server; on success the screen closes, and on failure the server's
     * error text is shown.
     */
    private void cancelOrdersOrder(final String ordersOrderNoFinal) {
        if (mCancelTask == null) {
            mCancelTask = new CustomerAsyncTask(this) {
                NewMallResponse res;
                @Override
                public void onPrepare() {
                    super.onPrepare();
                    Shopping_Order_InfoActivity.this.showProgress("");
                }
                @Override
                public void doInBack() {
                    res = (NewMallResponse) new NewMallApi(getContext(), UnionApplication.serverIP).cancelOrdersOrder(UnionApplication.getMemberID(),
                            UnionApplication.getBusinessAreaAccountID(), ordersOrderNoFinal);
                }
                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    Shopping_Order_InfoActivity.this.cancelProgress();
                    if (res.flag == Response.FLAG.FAIL) {
                        Shopping_Order_InfoActivity.this.showToastMessage(res.errorMessage);
                    } else {
                        finish();
                    }
                }
            };
        }
        mCancelTask.excute();
    }

    //提示框
    private void dialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_phone, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) view.findViewById(R.id.title)).setText("联系客服");
        ((TextView) view.findViewById(R.id.content)).setText("tel:" + getString(R.string.mianxiqie_phone));
        ((TextView) view.findViewById(R.id.submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.mianxiqie_phone)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        ((TextView) view.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Opens a dialog listing the order's card entries from mlist_cardin in a horizontal list, with
     * a new adapter each time; the close icon is the only way out because touches outside are
     * ignored.
     */
    private void dialog_KaQuan() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_kaquan,null);
        final Dialog dialog = new AlertDialog.Builder(Shopping_Order_InfoActivity.this).create();
        Display defaultDisplay = Shopping_Order_InfoActivity.this.getWindow().getWindowManager().getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);

        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        shopping_order_kaQuan_adapter  = new Shopping_Order_KaQuan_Adapter(Shopping_Order_InfoActivity.this);
        ImageView guanbi = (ImageView) view.findViewById(R.id.guanbi);
        RecyclerView Hot_Commodities_GengDuo = (RecyclerView) view.findViewById(R.id.Hot_Commodities_GengDuo);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Shopping_Order_InfoActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        Hot_Commodities_GengDuo.setLayoutManager(linearLayoutManager);
        shopping_order_kaQuan_adapter.setList(mlist_cardin);
        Hot_Commodities_GengDuo.setAdapter(shopping_order_kaQuan_adapter);
        shopping_order_kaQuan_adapter.notifyDataSetChanged();

        guanbi.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Shared yes/no dialog: action 1 cancels the order and action 2 confirms receipt, both for the
     * current tag. The dialog is dismissed right after the request starts; any other action value
     * only closes it.
     */
    private void dialogs(String content,final int actions) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_phone, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) view.findViewById(R.id.title)).setText("提示");
        ((TextView) view.findViewById(R.id.content)).setText(""+content);
        TextView textView = ((TextView) view.findViewById(R.id.submit));
        textView.setText("确定");
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actions == 1) {
                    cancelOrdersOrder(tag);
                }else if(actions == 2) {
                    confirmMallsReceiptOrder(tag);
                }
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    protected void doBack() {
        super.doBack();
    }
    /*以下为权限处理*/
    @Override
    public void onClick(Dialog dialog, boolean isYes, boolean isAllow) {
        super.onClick(dialog, isYes, isAllow);
        dialog.dismiss();
        if (isYes)
            goSetting();
    }
    /**
     * Created on the thread that builds the activity, so its messages are handled there and may
     * touch the views. Each message with what equal to 1 counts one second down and shows the
     * result; minutes and seconds are padded to two digits, so 5 shows as "05".
     */
    private Handler timeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                computeTime();
                if (mHour < 10) {
                    tvHour.setText("0" + mHour);
                }else {
                    tvHour.setText("0" + mHour);
                }
                if (mMin < 10) {
                    tvMinute.setText("0" + mMin);
                }else {
                    tvMinute.setText("" + mMin);
                }
                if (mSecond < 10) {
                    tvSecond.setText("0" + mSecond);
                }else {
                    tvSecond.setText("" + mSecond);
                }

            }
        }
    };

    /**
     * Background thread that sends one what=1 message about every 1000 ms for as long as isRun
     * stays true.
     */
    private void startRun(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRun){
                    try {
                        Thread.sleep(1000); // sleep 1000ms
                        Message message = Message.obtain();
                        message.what = 1;
                        timeHandler.sendMessage(message);
                    } catch (Exception e) {e.printStackTrace();}
                }
            }
        }).start();
    }

    /**
     * Counts down one second and borrows from the larger units. 2:15:00 becomes 2:14:59 and
     * 2:00:00 becomes 1:59:59. The hour has no lower bound, so 0:00:00 becomes -1:59:59.
     */
    private void computeTime(){
        mSecond--;
        if (mSecond < 0){
            mMin--;
            mSecond = 59;
            if (mMin < 0){
                mMin = 59;
                mHour--;
            }
        }
    }
    /**
     * The countdown starts at 2 hours, 15 minutes and 36 seconds.
     */
    private long mHour=2;
    private long mMin=15;
    private long mSecond=36;
    private boolean isRun = true;
    private TextView tvHour;
    private TextView tvMinute;
    private TextView tvSecond;

    /**合计应付金额**/
    private double Amout(double a,double b,double c){
        double sum = 0;
        sum = a-b-c;
        if (sum<0){
            return 0;
        }else {
            return sum;
        }
    }
}
