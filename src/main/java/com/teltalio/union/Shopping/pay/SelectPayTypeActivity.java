/*
 * Runs a recharge/payment screen that lets the user choose a funding channel and then carries the
 * chosen channel through order creation and payment. A ListView whose first row is a fixed string,
 * followed by the user's authorised cards, offers radio buttons for account balance, WeChat,
 * Alipay and fast payment, plus card rows. Choosing a channel leads to makeOrder, which asks the
 * server for a recharge order, stores the reply in orderJSONStr and order, and then hands off to
 * the matching SDK or goes straight to PayRechargeSucessActivity. Results come back through the
 * WeChat and Alipay listeners or onActivityResult, and a cancellation calls cancelOrder, which
 * needs order to be set. Card rows that are not yet opened go through OpenFastPayACtivity first,
 * and onResume continues the payment when its static Success flag is 1.
 */
package com.teltalio.union.Shopping.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.PayBean;
import com.teltalio.fastpayment.FastPaymentController;
import com.teltalio.fastpayment.FastPaymentParams;
import com.teltalio.model.UnionFastParamOrder;
import com.teltalio.systemdefine.MallDefine;
import com.teltalio.thirdplat.alipay.AlipayListener;
import com.teltalio.thirdplat.alipay.AlipayManager;
import com.teltalio.thirdplat.alipay.AlipayParam;
import com.teltalio.thirdplat.weixin.WeiXinListener;
import com.teltalio.thirdplat.weixin.WeiXinManager;
import com.teltalio.thirdplat.weixin.WeiXinParam;
import com.teltalio.union.AnimationDelog;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.control.ProcessController;
import com.teltalio.union.customview.MyImageView;
import com.teltalio.union.enity.MemberCard;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.ui.BaseFragmentActivity;
import com.teltalio.union.ui.LocationActivity;
import com.teltalio.union.ui.OpenFastPayACtivity;
import com.teltalio.union.util.ListMap_ZHifuShuju;
import com.teltalio.union.view.MallInputPWDailogBottome;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPayTypeActivity extends BaseFragmentActivity implements
        View.OnClickListener, BeanListener {

    private RadioButton MianXiQiaPay;
    /**
     * Bank number of the selected card, passed to getRechargeOrder. It stays empty until a card
     * row or the onResume continuation sets it.
     */
    private String payCarNo = "";
    /**
     * Only cards kept by MemberCard.getAuthList, in sortIsAuthList order. List row i (i >= 1) maps
     * to userCards.get(i - 1), because row 0 is the fixed string entry.
     */
    private List<MemberCard> userCards = new ArrayList<MemberCard>();
    /**
     * Backing data for the adapter: the fixed string entry at index 0, then the cards from
     * userCards.
     */
    private List<Object> datas = new ArrayList<Object>();
    private PayTypeApater adpter;
    private ListView bodylist;

    public static String appid = "";
    private WeiXinManager mWeiXinManager = null;
    private AlipayManager mAlipayManager = null;
    /**
     * Mode passed to the password dialog through setShowData: 1 when a card is being used, 2 for
     * account balance.
     */
    private int transType = 0;
    /**
     * List position of a card sent to OpenFastPayACtivity. A nonzero value tells onResume to check
     * whether opening succeeded; it is reset to 0 once the card is selected and in onDestroy.
     */
    private int position_jilu = 0;
    /**
     * When this equals "RechargeInputMoneyActivity", getView switches the header row to
     * wallet-recharge mode: the balance option is hidden and fast pay is relabelled.
     */
    private String intoType;
    private TextView tvUserAccount;
    private Context context;
    private Intent intent;
    /**
     * Filled from the "payMoney" extra inside getView, not in initView, so it is only set after
     * the header row has been rendered. makeOrder stops with a toast when StringUtil.isEmpty
     * reports it empty.
     */
    private String payMoney;
    /**
     * Current MallDefine.PayType code. It can be preset from the "payType" extra in getView and is
     * overwritten by each radio click and by the password dialog.
     */
    private int payType;
    /**
     * JSON text of the last successful order reply. Every success path hands it to
     * PayRechargeSucessActivity.
     */
    private String orderJSONStr;
    private JSONObject orderJSON;
    /**
     * Pass-through extra forwarded unchanged to PayRechargeSucessActivity on success.
     */
    private String credit;
    private ListMap_ZHifuShuju listMap_zHifuShuju;
    /**
     * Per-channel switch maps from setlist_chongzhi. Entries 0, 1 and 2 control WeChat, Alipay and
     * fast payment, and a "value" of "0" hides that channel.
     */
    private List<Map<String, String>> list;
    PayBean mPayBean;
    private FastPaymentParams wxFQ = null;
    /**
     * Parsed "Order" object of the last order reply. It is null until makeOrder completes, and
     * both startFastPay and cancelOrder read it.
     */
    UnionFastParamOrder order = null;

    /**
     * Entry point that expects a result. Because it casts context to Activity, the caller must
     * pass an Activity, and requestCode comes back in the caller's onActivityResult.
     */
    public static void lanuch(Context context, String orderId, String payMoney,
                              int requestCode, String credit) {
        Intent it = new Intent(context, SelectPayTypeActivity.class);
        it.putExtra("orderId", orderId);
        it.putExtra("payMoney", payMoney);
        it.putExtra("credit", credit);
        ((Activity) context).startActivityForResult(it, requestCode);
    }

    /**
     * Entry point for wallet recharge. It sets IntoType and the JSONObject string and uses plain
     * startActivity, so no result is returned to the caller.
     */
    public static void lanuch(Context context, String payMoney, String into,
                              String string, String credit) {
        Intent it = new Intent(context, SelectPayTypeActivity.class);
        it.putExtra("payMoney", payMoney);
        it.putExtra("IntoType", into);
        it.putExtra("JSONObject", string);
        it.putExtra("credit", credit);
        ((Activity) context).startActivity(it);
    }

    /**
     * Same as the first overload but also presets payType, which getView reads to pre-check the
     * matching radio button.
     */
    public static void lanuch(Context context, String orderId, String payMoney,
                              int requestCode, int payType, String credit) {
        Intent it = new Intent(context, SelectPayTypeActivity.class);
        it.putExtra("orderId", orderId);
        it.putExtra("payMoney", payMoney);
        it.putExtra("payType", payType);
        it.putExtra("credit", credit);
        ((Activity) context).startActivityForResult(it, requestCode);
    }

    @Override
    protected void doBack() {
        cancelProgress();
        super.doBack();
        if (ProcessController.getController("Buy") != null) {
            ProcessController.getController("Buy").removeCache(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (position_jilu != 0) {
            if (position_jilu > 0 && userCards.size() > 0) {
                MemberCard card = userCards.get(position_jilu - 1);
                if (OpenFastPayACtivity.Success == 1) {
                    payCarNo = card.getBankNum();
                    payType = MallDefine.PayType.BindCard;
                    transType = 1;
                    position_jilu = 0;
                    showBottomDialog(StringUtil.formatBankCardNumber4End(card.getBankNum()));
                }
            }
        }
    }

    @Override
    protected void initView() {
        context = this;
        getListUserCard();
        this.bodylist = (ListView) findViewById(R.id.select_paytype_view);
        adpter = new PayTypeApater();
        try {
            credit = getIntent().getStringExtra("credit");
            Log.i("aasdaa", "credit=" + credit);
        } catch (Exception e) {
        }
        intent = getIntent();
        intoType = intent.getStringExtra("IntoType");
        String JSONOBJECT = getIntent().getStringExtra("JSONObject");
        if (JSONOBJECT != null) {
            try {
                orderJSON = new JSONObject(JSONOBJECT);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        tvUserAccount = (TextView) findViewById(R.id.userAccount);
        ((TextView) findViewById(R.id.header_center)).setText("钱包充值");
        String card = UnionApplication.getUserAccount();
        // Masks the account so that only its last four characters show; for example "12345678"
        // becomes "*******5678". The view is hidden right after.
        tvUserAccount.setText("*******" + card.subSequence(card.length() - 4, card.length()));
        tvUserAccount.setVisibility(View.GONE);
    }

    /**
     * Sends a recharge-order request with the amount, the pay-type code as a string, payCarNo and
     * the password. On success it stores the reply and routes by payTypes. A logged-out user is
     * sent to LocationActivity, and no request is made.
     */
    private void makeOrder(int payTypes, String payPassword) {
        String payType = String.valueOf(payTypes);
        if (!UnionApplication.isLogin()) {
            startActivity(new Intent(this, LocationActivity.class));
            return;
        }
        if (StringUtil.isEmpty(payMoney)) {
            showToastMessage("金额不能为空");
            return;
        }
        getApi().getRechargeOrder(UnionApplication.getBusinessAreaID(),
                UnionApplication.getMemberID(),
                UnionApplication.getBusinessAreaAccountID(), payMoney, payType,
                payCarNo, payPassword, new ApiListener() {

                    @Override
                    public void onStart() {
                        showProgress("正在生成订单...");
                    }

                    @Override
                    public void onError(Object o) {
                        cancelProgress();
                        if (o != null) {
                            LogUtil.log("RechargeInputMoneyActivity",
                                    "onError:" + o.toString());
                            showToastMessage(o + "");
                        }

                    }

                    @Override
                    public void onCompelete(Object o) {
                        cancelProgress();
                        LogUtil.log("RechargeInputMoneyActivity", "onCompelete");
                        ApiResponse resp = (ApiResponse) o;
                        // A flag of 0 marks a server-side failure, and errorMessage carries the
                        // reason shown to the user.
                        if (resp.flag == 0) {
                            showToastMessage(resp.errorMessage);
                        } else {
                            JSONObject js = (JSONObject) resp.data;
                            // 获取full.orderJSON数据
                            orderJSONStr = js.toString();

                            // order must be set before the dispatch below, because startFastPay
                            // and later cancelOrder read its ID, money, time and name.
                            order = UnionFastParamOrder.onParseResponse(js
                                    .optJSONObject("Order"));

                            // Picks the SDK from the requested code. AccountBalance has no branch
                            // here, so such a reply is only stored.
                            if (payTypes == MallDefine.PayType.WeiXingApp) {
                                startWXPay(js);
                            } else if (payTypes == MallDefine.PayType.FastPayment) {
                                startFastPay(js);
                            } else if (payTypes == MallDefine.PayType.AliPayApp) {
                                startAliPay(js);
                            } else if (payTypes == MallDefine.PayType.BindCard) {
                                // A card payment is settled by the order call itself, with the
                                // password sent in the request. The success page opens at once and
                                // the screen closes through doBack.
                                PayRechargeSucessActivity.lanuch(
                                        SelectPayTypeActivity.this, js.toString(), credit);
                                doBack();
                            }

                        }
                    }
                });
    }

    /**
     * Hands the server-built "PayParam" string to the Alipay manager. The manager is created and
     * its callback registered only once per activity, and any exception is swallowed without
     * feedback.
     */
    private void startAliPay(JSONObject orderJson) {
        JSONObject memberorder = orderJson.optJSONObject("OrderInfo");
        if (memberorder != null) {
            memberorder.optString("OrderPrice");
        }
        try {
            AlipayParam mPayParam;
            mPayParam = new AlipayParam();
            mPayParam.payString = orderJson.optString("PayParam");
            if (mAlipayManager == null) {
                mAlipayManager = AlipayManager.getInstance("PayParam");
                mAlipayManager.registCallBack(mAlipayListener);
            }
            mAlipayManager.pay(this, mPayParam);
        } catch (Exception e) {
        }

    }

    /**
     * Copies the fields of the "PayParam" object into a WeiXinParam. A missing PayParam object
     * makes the first optString throw, and the catch below swallows that.
     */
    private void startWXPay(JSONObject orderJson) {
        JSONObject memberorder = orderJson.optJSONObject("OrderInfo");
        if (memberorder != null) {
            memberorder.optString("OrderPrice");
        }
        try {
            JSONObject mPayParamJson = orderJson.optJSONObject("PayParam");
            WeiXinParam mPayParam;
            mPayParam = new WeiXinParam();
            String strAPPId = mPayParamJson.optString("appId");
            mPayParam.setAppId(strAPPId);
            mPayParam.setNonceStr(mPayParamJson.optString("nonceStr"));
            mPayParam.setPackageValue(mPayParamJson.optString("package"));
            mPayParam.setPartnerId(mPayParamJson.optString("partnerId"));
            mPayParam.setPrepayId(mPayParamJson.optString("prepayId"));
            mPayParam.setTimeStamp(mPayParamJson.optString("timeStamp"));
            mPayParam.setSign(mPayParamJson.optString("sign"));

            //activity需要重新赋值注册监听
            mWeiXinManager = WeiXinManager.getInstance(strAPPId);
            mWeiXinManager.registCallBack(mWxPayHandlerListener);
            mWeiXinManager.pay(this, mPayParam);
        } catch (Exception e) {
        }

    }

    /**
     * Merges three sources into one FastPaymentParams: agency, back-order, verify, tag and post
     * data from the server's PayParam; ID, money, time and name from order; and the URL and
     * account IDs from UnionApplication. Any failure, such as an unparsable time or a null order,
     * is shown as a toast with the exception message.
     */
    private void startFastPay(JSONObject orderJson) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            com.teltalio.union.util.fastpay.FastPaymentParams mPayParam = new com.teltalio.union.util.fastpay.FastPaymentParams(orderJson.optJSONObject("PayParam"));
            FastPaymentParams params = new FastPaymentParams();
            params.setOrderId(order.getOrderID());
            params.setUrl(UnionApplication.dealUrl);
            params.setAngencyId(mPayParam.getAngencyId());
            params.setAngencyKey(mPayParam.getAngencyKey());
            params.setAngencyName(mPayParam.getAngencyName());
            params.setMoney(order.getMoney());
            params.setBackOrderID(mPayParam.getBackOrderID());
            params.setBackUrl(mPayParam.getBackUrl());
            params.setPlatID(mPayParam.getPlatID());

            // The order time must match "yyyy-MM-dd HH:mm:ss" (for example "2020-01-02 03:04:05");
            // any other form throws ParseException and stops the payment.
            params.setOrderTime(sdf.parse(order.getOrderTime()));
            params.setAccountId(UnionApplication.getBusinessAreaAccountID());
            params.setUserAccountID(UnionApplication.getUserAccount());
            params.setCustomerName(mPayParam.getAngencyName());
            params.setGoodsName(order.getOrderName());
            params.setPlatID(mPayParam.getPlatID());
            params.setShopeName(mPayParam.getAngencyName());
            params.setVerify(mPayParam.getVerify());
            params.setTag(mPayParam.getTag());
            params.setPostUrl(mPayParam.getPostUrl());
            params.setPostData(mPayParam.getPostData());

            FastPaymentController.start(this, params);

        } catch (Exception e) {
            showToastMessage(e.getMessage());
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_select_paytype;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        position_jilu = 0;
        OpenFastPayACtivity.Success = 0;
        if (mWeiXinManager != null) {
            mWeiXinManager.unRegistCallBack(mWxPayHandlerListener);
        }
        if (mAlipayManager != null) {
            mAlipayManager.unRegistCallBack(mAlipayListener);
        }
    }

    /**
     * WeChat outcome: completion opens the success page and finishes, cancel cancels the server
     * order, and error only shows a toast, leaving the order in place.
     */
    private WeiXinListener mWxPayHandlerListener = new WeiXinListener() {

        @Override
        public void onError(int errorCode, String errorMessage) {
            cancelProgress();
            showToastMessage("使用微信充值失败!");
        }

        @Override
        public void onCompelete(Object o) {
            cancelProgress();
            PayRechargeSucessActivity.lanuch(SelectPayTypeActivity.this,
                    orderJSONStr, credit);
            finish();
        }

        @Override
        public void onCancel() {
            cancelProgress();
            cancelOrder();
        }
    };
    /**
     * Alipay outcome, handled the same way as WeChat: success page on completion, order
     * cancellation on cancel, toast on error.
     */
    private AlipayListener mAlipayListener = new AlipayListener() {

        @Override
        public void onError(int errorCode, String errorMessage) {
            cancelProgress();
            showToastMessage("使用支付宝充值失败!");

        }

        @Override
        public void onCompelete(Object o) {
            cancelProgress();
            PayRechargeSucessActivity.lanuch(SelectPayTypeActivity.this,
                    orderJSONStr, credit);
            finish();

        }

        @Override
        public void onCancel() {
            cancelProgress();
            cancelOrder();
        }

    };

    /**
     * Cancels the pending recharge order on the server using order's ID, so it depends on
     * makeOrder having completed. An error finishes the activity, while a completed call only
     * shows a toast and keeps the screen open.
     */
    private void cancelOrder() {
        getApi().cancelMemberRechargeOrder(UnionApplication.getMemberID(),
                UnionApplication.getBusinessAreaAccountID(),
                UnionApplication.getBusinessAreaID(), order.getOrderID(),
                new ApiListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(Object o) {
                        cancelProgress();
                        if (o != null) {
                            showToastMessage(o.toString());
                        }
                        SelectPayTypeActivity.this.finish();

                    }

                    @Override
                    public void onCompelete(Object o) {
                        cancelProgress();
                        ApiResponse resp = (ApiResponse) o;
                        if (resp.flag == 0) {
                            showToastMessage("取消订单失败");
                        } else {
                            showToastMessage("取消订单成功");
                        }
                    }
                });
    }

    @Override
    public void onCompelete(String arg0, Object arg1) {
        cancelProgress();
    }

    @Override
    public void onError(String arg0, String arg1, String arg2) {
        // Dismisses the animation dialog only when one exists and is showing.
        if (animationDelog != null && animationDelog.isShowing()) {
            animationDelog.dismiss();
        }
        showToastMessage("生成支付信息失败，请选择其他支付方式");
    }

    @Override
    public void onStart(String arg0) {
        showProgress("正在生成支付信息");
    }

    /**
     * Builds an outcome from the result code and the extras. The defaults are error code "9000"
     * and a user-cancelled reason; result codes other than OK and CANCELED are ignored.
     */
    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        LogUtil.log("FastpaymentActivity", "arg0:" + arg0 + ",arg1:" + arg1);
        String message = "充值失败!";
        String errorCode = "9000";
        String errorMessage = "用户取消充值";
        switch (arg1) {
            case Activity.RESULT_OK:
                // A RESULT_OK with no data intent changes nothing. With data, the code starts at
                // "0", so success is assumed unless an extra says otherwise.
                if (arg2 != null) {
                    errorCode = "0";
                    if (arg2.hasExtra("errCode")) {
                        errorCode = arg2.getStringExtra("errCode");
                    }
                    if (arg2.hasExtra("errDesc")) {
                        errorMessage = arg2.getStringExtra("errDesc");
                    }
                    // Keys are read in this order, so "errorMessage" overrides "errDesc", and
                    // below, "errorCode" overrides "errCode".
                    if (arg2.hasExtra("errorMessage")) {
                        errorMessage = arg2.getStringExtra("errorMessage");
                    }
                    if (arg2.hasExtra("errorCode")) {
                        errorCode = arg2.getStringExtra("errorCode");
                    }
                    // With errCode "1001" and errDesc "x", the toast reads the failure text, then
                    // a line with error code 1001, then a line with reason x.
                    if (!"0".equals(errorCode)) {
                        if (!StringUtil.isEmpty(errorCode)) {
                            message = "充值失败!" + "\n错误码:" + errorCode;
                        }
                        if (!StringUtil.isEmpty(errorMessage)) {
                            message += "\n错误原因:" + errorMessage;
                        }
                        showToastMessage(message);
                    } else {
                        PayRechargeSucessActivity.lanuch(SelectPayTypeActivity.this,
                                orderJSONStr, credit);
                        finish();
                    }
                }
                break;
            case Activity.RESULT_CANCELED:
                if (arg2 != null) {
                    if (arg2.hasExtra("errCode")) {
                        errorCode = arg2.getStringExtra("errCode");
                    }
                    if (arg2.hasExtra("errDesc")) {
                        errorMessage = arg2.getStringExtra("errDesc");
                    }
                    if (arg2.hasExtra("errorMessage")) {
                        errorMessage = arg2.getStringExtra("errorMessage");
                    }
                    if (arg2.hasExtra("errorCode")) {
                        errorCode = arg2.getStringExtra("errorCode");
                    }
                }

                // Composes the same failure text as the OK branch, and then the pending order is
                // cancelled on the server.
                if (!StringUtil.isEmpty(errorCode)) {
                    message = "充值失败!" + "\n错误码:" + errorCode;
                }
                if (!StringUtil.isEmpty(errorMessage)) {
                    message += "\n错误原因:" + errorMessage;
                }
                cancelOrder();
                break;

            default:
                break;
        }
        super.onActivityResult(arg1, arg1, arg2);
    }

    /**
     * Loads the member's cards, keeps only those passing getAuthList, and sorts them. putData runs
     * on every completed reply, including flag 0, so the fixed entry appears even without cards;
     * the onError path does not call it.
     */
    private void getListUserCard() {
        getApi().getCards(UnionApplication.getMemberID(),
                UnionApplication.getBusinessAreaAccountID(),
                UnionApplication.getBusinessAreaID(), new ApiListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(Object o) {
                        cancelProgress();
                        if (o != null) {
                            showToastMessage(o.toString());
                        }
                    }

                    @Override
                    public void onCompelete(Object o) {
                        cancelProgress();
                        ApiResponse resp = (ApiResponse) o;
                        if (resp.flag == 0) {
                            showToastMessage(resp.errorMessage);
                        } else {
                            JSONArray mcs = (JSONArray) resp.data;
                            if (mcs != null && mcs.length() > 0) {
                                if (userCards == null) {
                                    userCards = new ArrayList<MemberCard>();
                                }
                                // Clearing before refilling means repeated fetches do not
                                // duplicate cards.
                                userCards.clear();
                                List<MemberCard> tempList = MemberCard
                                        .onParseResponse(mcs);
                                List<MemberCard> authList = MemberCard
                                        .getAuthList(tempList);
                                if (authList != null && authList.size() > 0) {
                                    userCards.addAll(MemberCard
                                            .sortIsAuthList(authList));
                                }

                            }
                        }
                        putData();
                    }
                });
    }

    /**
     * Fills datas, binds the adapter, and installs the row-click handling for card rows.
     */
    private void putData() {
        datas.add("普通充值");
        if (userCards != null && userCards.size() > 0) {
            datas.addAll(userCards);
        }
        bodylist.setAdapter(adpter);
        bodylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Row 0 is the fixed entry; its channels are handled by the radio buttons inside
                // it, not by row clicks.
                if (position == 0) {
                    return;
                }
                if (userCards != null && userCards.size() > 0) {
                    MemberCard card = userCards.get(position - 1);
                    // An IsAuth of 1 means the card can pay now, so the password dialog opens
                    // directly. An IsAuth of 0 first opens OpenFastPayACtivity, with the row
                    // remembered for onResume. Any other value gets a toast.
                    if (card.getIsAuth() == 1) {
                        payCarNo = card.getBankNum();
                        payType = MallDefine.PayType.BindCard;
                        transType = 1;
                        position_jilu = 0;
                        showBottomDialog(StringUtil.formatBankCardNumber4End(card.getBankNum()));
                    } else if (card.getIsAuth() == 0) {
                        position_jilu = position;
                        OpenFastPayACtivity.launch(SelectPayTypeActivity.this,
                                card);
                    } else {
                        showToastMessage("该会员卡不支持!");
                    }
                }
            }
        });

        adpter.notifyDataSetChanged();
    }

    private MallInputPWDailogBottome pwDailogBottome;

    /*底部充值确认*/
    private void showBottomDialog(String cardNum) {
        pwDailogBottome = new MallInputPWDailogBottome();
        pwDailogBottome.setListener(payPasswdListener);
        pwDailogBottome.setShowData(transType, cardNum);
        pwDailogBottome.show(getSupportFragmentManager(), "");
    }

    AnimationDelog animationDelog = null;
    /**
     * ok and cancel only dismiss. intputFinsh submits the entered password.
     */
    MallInputPWDailogBottome.BottomInputPayPasswdListener payPasswdListener = new MallInputPWDailogBottome.BottomInputPayPasswdListener() {

        @Override
        public void ok(String pass) {
            pwDailogBottome.dismiss();
        }

        @Override
        public void intputFinsh(String pass) {
            pwDailogBottome.dismiss();
            // The code is forced to BindCard before submitting, so both the balance row (transType
            // 2) and card rows reach makeOrder as BindCard, with whatever payCarNo holds.
            payType = MallDefine.PayType.BindCard;
            makeOrder(payType, pass);
        }

        @Override
        public void cancel() {
            if (pwDailogBottome != null) {
                pwDailogBottome.dismiss();
            }
        }
    };

    class ItemData {
        Object data;
        int name;
        int icon;
        MallDefine.PayType payType;
    }

    /**
     * Views of the header row. The radio buttons are taken from the RadioGroup children at indices
     * 0, 2, 4, 6 and 8 in layout order.
     */
    class OneViewHold {
        TextView transType;
        MyImageView ivHead;
        TextView money;
        TextView normalTrans;
        TextView memberCardTrans;
        RadioButton btnAccountRadio;
        RadioButton btnWeiXinRadio;
        RadioButton btnAliPayRadio;
        RadioButton btnFastPayRadio;
        RadioButton MianXiQiaPay;
        RadioGroup rg;
    }

    /**
     * Views of a card row, stored as the row view's tag for reuse.
     */
    class TowViewHold {
        TextView bankcard_num;
        ImageView bankcard_logo;
        TextView bankcard_type;
        ImageView card_status;
    }

    class PayTypeApater extends BaseAdapter implements View.OnClickListener {

        /**
         * The fixed string entry is type 1, a MemberCard is type 2, and anything else is type 0.
         * This agrees with getViewTypeCount returning 3, so recycled rows are matched by type.
         */
        @Override
        public int getItemViewType(int position) {
            Object object = getItem(position);
            String value = "普通充值";
            if (value.equals(object.toString())) {
                return 1;
            } else if (object instanceof MemberCard) {
                return 2;
            } else {
                return 0;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int pos) {
            return datas.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return 0;
        }

        private OneViewHold oneViewHold = null;

        private TowViewHold twoViewHold = null;

        /**
         * Inflates a layout only when no recycled view exists. The header's holder is kept in the
         * adapter field oneViewHold, while card rows use the view tag. Binding then depends on the
         * type.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            int type = getItemViewType(position);

            if (view == null) {
                switch (type) {
                    case 0:
                        view = LayoutInflater.from(context).inflate(
                                R.layout.activity_without, null);
                        break;
                    case 1:
                        view = LayoutInflater.from(context).inflate(
                                R.layout.mall_paytype, null);
                        oneViewHold = new OneViewHold();
                        oneViewHold.ivHead = (MyImageView) view
                                .findViewById(R.id.person_title);
                        oneViewHold.money = (TextView) view
                                .findViewById(R.id.money);
                        oneViewHold.transType = (TextView) view
                                .findViewById(R.id.transType);
                        oneViewHold.normalTrans = (TextView) view
                                .findViewById(R.id.normalTrans);
                        oneViewHold.memberCardTrans = (TextView) view
                                .findViewById(R.id.memberCardTrans);
                        oneViewHold.rg = (RadioGroup) view
                                .findViewById(R.id.groups);
                        oneViewHold.btnAccountRadio = (RadioButton) oneViewHold.rg
                                .getChildAt(0);
                        oneViewHold.btnWeiXinRadio = (RadioButton) oneViewHold.rg
                                .getChildAt(2);
                        oneViewHold.btnAliPayRadio = (RadioButton) oneViewHold.rg
                                .getChildAt(4);
                        oneViewHold.btnFastPayRadio = (RadioButton) oneViewHold.rg
                                .getChildAt(6);
                        oneViewHold.MianXiQiaPay = (RadioButton) oneViewHold.rg.getChildAt(8);
                        oneViewHold.MianXiQiaPay.setVisibility(View.GONE);
                        break;
                    case 2:
                        view = LayoutInflater.from(context).inflate(
                                R.layout.bankcards_item, null);
                        twoViewHold = new TowViewHold();
                        twoViewHold.bankcard_num = (TextView) view
                                .findViewById(R.id.bankcard_num);
                        twoViewHold.bankcard_type = (TextView) view
                                .findViewById(R.id.bankcard_type);
                        twoViewHold.card_status = (ImageView) view
                                .findViewById(R.id.card_status);
                        twoViewHold.bankcard_logo = (ImageView) view
                                .findViewById(R.id.bankcard_logo);
                        view.setTag(twoViewHold);
                        break;
                }
            }
            switch (type) {
                case 1:
                    // Hides the member-card text when there are no cards to list below the header.
                    if (userCards == null || userCards.size() <= 0) {
                        oneViewHold.memberCardTrans.setVisibility(View.GONE);
                    }
                    if (isIntoType(intoType)) {

                        oneViewHold.transType.setText("钱包充值");
                        oneViewHold.money.setText("¥" + payMoney);
                        payMoney = intent.getStringExtra("payMoney");
                        oneViewHold.btnAccountRadio.setVisibility(View.GONE);
                        oneViewHold.btnFastPayRadio.setText("银联(快捷)");
                    } else {
                        // Registers with the "Buy" controller; doBack removes the entry again.
                        if (ProcessController.getController("Buy") != null) {
                            ProcessController.getController("Buy")
                                    .addCache(SelectPayTypeActivity.this);
                        }
                        payMoney = intent.getStringExtra("payMoney");
                        // Without a "payType" extra, AccountBalance is the default, so the balance
                        // radio ends up checked.
                        payType = intent.getIntExtra("payType",
                                MallDefine.PayType.AccountBalance);
                        oneViewHold.money.setText("¥" + payMoney);
                        oneViewHold.btnAccountRadio = (RadioButton) oneViewHold.rg
                                .getChildAt(0);

                        oneViewHold.btnAccountRadio.setChecked(true);
                        oneViewHold.btnWeiXinRadio = (RadioButton) oneViewHold.rg
                                .getChildAt(2);
                        oneViewHold.btnAliPayRadio = (RadioButton) oneViewHold.rg
                                .getChildAt(4);
                        oneViewHold.btnFastPayRadio = (RadioButton) oneViewHold.rg
                                .getChildAt(6);
                        if (payType == MallDefine.PayType.AccountBalance) {
                            payType = MallDefine.PayType.AccountBalance;
                            oneViewHold.btnAccountRadio.setChecked(true);
                        } else if (payType == MallDefine.PayType.WeiXingApp) {
                            payType = MallDefine.PayType.WeiXingApp;
                            oneViewHold.btnWeiXinRadio.setChecked(true);
                        } else if (payType == MallDefine.PayType.FastPayment) {
                            payType = MallDefine.PayType.FastPayment;
                            oneViewHold.btnFastPayRadio.setChecked(true);
                        } else if (payType == MallDefine.PayType.AliPayApp) {
                            oneViewHold.btnAliPayRadio.setChecked(true);
                        }

                    }
                    // The adapter is the click listener, so a radio tap reaches onClick below
                    // rather than the RadioGroup.
                    oneViewHold.btnAccountRadio.setOnClickListener(this);
                    oneViewHold.btnWeiXinRadio.setOnClickListener(this);
                    oneViewHold.btnAliPayRadio.setOnClickListener(this);
                    oneViewHold.btnFastPayRadio.setOnClickListener(this);

                    // hide the payment channels switched off in the recharge settings
                    listMap_zHifuShuju = ListMap_ZHifuShuju.getInstance(SelectPayTypeActivity.this);
                    list = listMap_zHifuShuju.setlist_chongzhi();
                    // Entries 0, 1 and 2 switch WeChat, Alipay and fast payment; for example,
                    // list.get(1).get("value") equal to "0" hides the Alipay button.
                    if (list.get(0).get("value").equals("0"))
                        oneViewHold.btnWeiXinRadio.setVisibility(View.GONE);
                    if (list.get(1).get("value").equals("0"))
                        oneViewHold.btnAliPayRadio.setVisibility(View.GONE);
                    if (list.get(2).get("value").equals("0"))
                        oneViewHold.btnFastPayRadio.setVisibility(View.GONE);
                    break;
                case 0:
                    break;
                case 2:
                    twoViewHold = (TowViewHold) view.getTag();
                    MemberCard card = (MemberCard) getItem(position);
                    // Only card types 2 and 0 set the label and logo; other types keep whatever
                    // the view showed before. An IsAuth of -1 hides the status icon, 0 shows the
                    // gray icon, and any other value shows the orange (type 2) or blue (type 0)
                    // icon.
                    switch (card.getCardType()) {
                        case 2:
                            twoViewHold.bankcard_type
                                    .setText(card.getBankName());
                            twoViewHold.bankcard_logo.setBackground(context
                                    .getResources().getDrawable(
                                            R.drawable.bankcard_vip_logo));
                            switch (card.getIsAuth()) {
                                case -1:
                                    twoViewHold.card_status
                                            .setVisibility(View.GONE);
                                    twoViewHold.card_status
                                            .setBackground(getResources()
                                                    .getDrawable(
                                                            R.drawable.bg_usercard_status_close));
                                    break;

                                case 0:
                                    // 为开通
                                    twoViewHold.card_status
                                            .setVisibility(View.VISIBLE);
                                    twoViewHold.card_status
                                            .setImageDrawable(getResources()
                                                    .getDrawable(
                                                            R.drawable.fast_pay_gray));
                                    break;
                                default:
                                    // 已开通
                                    twoViewHold.card_status
                                            .setVisibility(View.VISIBLE);
                                    twoViewHold.card_status
                                            .setImageDrawable(getResources()
                                                    .getDrawable(
                                                            R.drawable.fast_pay_orange));
                                    break;
                            }
                            break;
                        case 0:
                            twoViewHold.bankcard_type.setText("银行卡");
                            twoViewHold.bankcard_logo.setBackground(context.getResources().getDrawable(R.drawable.bankcard_blue));
                            switch (card.getIsAuth()) {
                                case -1:
                                    twoViewHold.card_status
                                            .setVisibility(View.GONE);
                                    break;

                                case 0:
                                    twoViewHold.card_status
                                            .setVisibility(View.VISIBLE);
                                    twoViewHold.card_status
                                            .setImageDrawable(getResources()
                                                    .getDrawable(
                                                            R.drawable.fast_pay_gray));
                                    break;
                                default:
                                    twoViewHold.card_status
                                            .setVisibility(View.VISIBLE);
                                    twoViewHold.card_status
                                            .setImageDrawable(getResources()
                                                    .getDrawable(
                                                            R.drawable.fast_pay_blue));
                                    break;
                            }
                            break;
                    }
                    String num = StringUtil.formatBankCardNumber4End(card
                            .getBankNum());
                    twoViewHold.bankcard_num.setText(num);
                    break;
            }
            return view;
        }

        /**
         * Returns false for null, so the normal payment mode is the default.
         */
        private boolean isIntoType(String intoType) {
            if (intoType != null
                    && intoType.equals("RechargeInputMoneyActivity"))
                return true;
            return false;
        }

        /**
         * Balance needs a password first, so it opens the dialog in mode 2. WeChat, Alipay and
         * fast payment create the order right away with an empty password.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.accountBalance:
                    transType = 2;
                    payType = MallDefine.PayType.AccountBalance;
                    showBottomDialog("");
                    break;
                case R.id.wxPay:
                    payType = MallDefine.PayType.WeiXingApp;
                    makeOrder(payType, "");
                    break;
                case R.id.aliPay:
                    payType = MallDefine.PayType.AliPayApp;
                    makeOrder(payType, "");
                    break;
                case R.id.fastPay:
                    payType = MallDefine.PayType.FastPayment;
                    makeOrder(payType, "");
                    break;
            }
        }
    }
}
