/*
 * Runs the fee payment screen for real-name authentication. The user picks a payment channel,
 * either from the fixed rows in the list header or from list rows built by ListMap_ZHifuShuju. The
 * submit button then turns that choice into ptag and paytag codes and posts the fee request
 * through getApi(). On a successful reply, paytag decides whether to open a scan-code screen,
 * WeiXinManager, AlipayManager or FastPaymentController, or to go straight to tiaozhuan, which
 * picks the next registration step from the MianXiQia_Register_InFO in the launch intent. The
 * fields paytags (the tapped row's code, -1 until one is chosen), ptag and paytag are shared by
 * the click handlers, the password dialog and the request. The JSON built on a background thread
 * in initView goes out as userTag with every request.
 */
package com.teltalio.union.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltalio.fastpayment.FastPaymentController;
import com.teltalio.model.UnionFastParamOrder;
import com.teltalio.thirdplat.alipay.AlipayListener;
import com.teltalio.thirdplat.alipay.AlipayManager;
import com.teltalio.thirdplat.alipay.AlipayParam;
import com.teltalio.thirdplat.weixin.WeiXinListener;
import com.teltalio.thirdplat.weixin.WeiXinManager;
import com.teltalio.thirdplat.weixin.WeiXinParam;
import com.teltalio.union.R;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.Shopping.view.PayPwdEditText;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.union.enity.Param;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;
import com.teltalio.union.util.ListMap_ZHifuShuju;
import com.teltalio.union.util.SharedPreferencesUtil;
import com.teltalio.union.util.fastpay.FastPaymentParams;
import com.teltalio.util.ApplicationUtil;
import com.teltalio.util.EncrptUtil;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 此页面为实名认证付款页面
 */
public class Real_Name_Authentication_PAYActivity extends BaseFragmentRequestPermissionActivity {
    private static String TAG = "UpdateUserinfo";
    // 列表
    private ListView list_data;
    // 信息
    private RelativeLayout info;
    /**
     * Shows the amount, prefixed with a yuan sign, once initView has settled pay.
     */
    private TextView pay_text;
    /**
     * Fee amount string: shown in pay_text, sent as totalFee and passed as the money to the fast
     * payment flow.
     */
    private String pay;
    private String tag;
    //	银行卡信息视图  付款信息视图
    private LinearLayout jibenxixin, fukuanxixin;
    // 介绍信息
    private TextView infos;
    // 付款信息
    private TextView fukuaninfos;
    private User user;
    //	上传信息
    private Button upload_ziliao;
    //	视图
    private LinearLayout titleView, weixinsaoma, zhifubaosaoma, mianxikazhifu, kuaijiezhifu, yueezhifu, yimafu;
    // 关闭
    private ImageView guanbi;
    // 缴费后信息
    private MianXiQia_Register_InFO mianXiQia_Register_inFO;
    /**
     * Read from the current user's BAInfo in initView.
     */
    private String credit = "";
    private UnionFastParamOrder order = null;
    //	进行实名认证页面
    public static void lanuch(Context context, MianXiQia_Register_InFO mianXiQia_Register_inFO, String resive) {
        // Puts the registration info under the key that initView reads, plus a receive extra.
        Intent intent = new Intent(context, Real_Name_Authentication_PAYActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MianXiQia_Register_InFO", mianXiQia_Register_inFO);
        intent.putExtras(bundle);
        intent.putExtra("receive", resive);
        context.startActivity(intent);
    }

    /**
     * With no pay extra, initView falls back to the R.string.shiming amount.
     */
    public static void lanuch(Context context, MianXiQia_Register_InFO mianXiQia_Register_inFO) {
        Intent intent = new Intent(context, Real_Name_Authentication_PAYActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MianXiQia_Register_InFO", mianXiQia_Register_inFO);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The only overload that supplies tag and pay; pay becomes the amount shown and charged.
     */
    public static void lanuch(Context context, MianXiQia_Register_InFO mianXiQia_Register_inFO, String resive, String tag, String pay) {
        Intent intent = new Intent(context, Real_Name_Authentication_PAYActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MianXiQia_Register_InFO", mianXiQia_Register_inFO);
        intent.putExtras(bundle);
        intent.putExtra("receive", resive);
        intent.putExtra("tag", tag);
        intent.putExtra("pay", pay);
        context.startActivity(intent);
    }

    /**
     * Starts the screen with no extras, so the amount comes from R.string.shiming.
     */
    public static void lanuch(Context context) {
        Intent intent = new Intent(context, Real_Name_Authentication_PAYActivity.class);
        context.startActivity(intent);
    }

    /**
     * Binds views, sets click handlers and builds the payment choices. onClick depends on the
     * fields set here (pay, jsonObject, the two panels), so this must run before any click is
     * handled.
     */
    @Override
    protected void initView() {
        // Adds this screen to the static ExitClient.activityList.
        ExitClient.activityList.add(this);
        mianXiQia_Register_inFO = (MianXiQia_Register_InFO) getIntent().getSerializableExtra("MianXiQia_Register_InFO");
        upload_ziliao = (Button) findViewById(R.id.upload_ziliao);
        fukuaninfos = (TextView) findViewById(R.id.fukuaninfos);
        test = (TextView) findViewById(R.id.test);
        upload_ziliao.setOnClickListener(this);
        tag = getIntent().getStringExtra("tag");
        pay = getIntent().getStringExtra("pay");
        // A missing or empty pay extra is replaced by the default fee string, so pay has a value
        // for the display and for the request.
        if(TextUtils.isEmpty(pay)){
            pay = getString(R.string.shiming);
        }
        pay_text = (TextView) findViewById(R.id.pay);
        if (!TextUtils.isEmpty(pay)) {
            pay_text.setText("￥" + pay);
        }
        fukuanxixin = (LinearLayout) findViewById(R.id.fukuanxixin);
        jibenxixin = (LinearLayout) findViewById(R.id.jibenxixin);
        list_data = (ListView) findViewById(R.id.list_data);
        info = (RelativeLayout) findViewById(R.id.info);
        guanbi = (ImageView) findViewById(R.id.guanbi);
        test_data = (TextView) findViewById(R.id.test_data);
        info.setOnClickListener(this);
        guanbi.setOnClickListener(this);
        user = UnionApplication.getCurrentUser();
        // Reads the current user's BAInfo without a null check, so a current user must exist when
        // this screen opens.
        credit = user.getBAInfo().getCredit();
        list = new ArrayList<>();
        infos = (TextView) findViewById(R.id.infos);
        sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
        p = new Param();
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();
        // The IP lookup runs off the UI thread. It fills p and then jsonObject, whose string is
        // later sent as userTag in getgetReal_Name_Certification_Fee.
        new Thread() {
            public void run() {
                // Appending "" turns the lookup result into a String; a null result becomes the
                // text "null".
                p.setClientIP(ApplicationUtil.GetNetIp() + "");
                p.setPageUrl("");
                p.setReturnUrl("http://127.0.0.1");
                try {
                    jsonObject.put("PageUrl", p.getPageUrl());
                    jsonObject.put("ReturnUrl", p.getReturnUrl());
                    jsonObject.put("ClientIP", p.getClientIP());
                    // jsonArray wraps the same object, and here it is only logged.
                    jsonArray.put(jsonObject);
                    Log.i("aasd", "List<BindBankCardBean>=" + jsonObject.toString());
                    Log.i("aasd", "List<BindBankCardBean>=" + jsonArray.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }.start();
        inflater = LayoutInflater.from(this);
        // The fixed channel rows live in this separately inflated layout, which becomes the
        // ListView header below.
        titleView = (LinearLayout) inflater.inflate(R.layout.activity_chongchitongbu, null);
        weixinsaoma = (LinearLayout) titleView.findViewById(R.id.weixinsaoma);
        kuaijiezhifu = (LinearLayout) titleView.findViewById(R.id.kuaijiezhifu);
        mianxikazhifu = (LinearLayout) titleView.findViewById(R.id.mianxikazhifu);
        yueezhifu = (LinearLayout) titleView.findViewById(R.id.yueezhifu);
        yimafu = (LinearLayout) titleView.findViewById(R.id.yimafu);
        zhifubaosaoma = (LinearLayout) titleView.findViewById(R.id.zhifubaosaoma);
        listMap_zHifuShuju = ListMap_ZHifuShuju.getInstance(this);
        // Entries 0 to 5 gate the header rows in this order: yueezhifu, kuaijiezhifu, yimafu,
        // weixinsaoma, zhifubaosaoma, mianxikazhifu. A "value" of "0" hides that row. At least six
        // entries must exist, or get() throws.
        list_zhifufangshi = listMap_zHifuShuju.setlist_MianXIQue_xiabanbufen();
        if (list_zhifufangshi.get(0).get("value").equals("0")) {
            yueezhifu.setVisibility(View.GONE);
        }
        if (list_zhifufangshi.get(1).get("value").equals("0")) {
            kuaijiezhifu.setVisibility(View.GONE);
        }
        if (list_zhifufangshi.get(2).get("value").equals("0")) {
            yimafu.setVisibility(View.GONE);
        }
        if (list_zhifufangshi.get(3).get("value").equals("0")) {
            weixinsaoma.setVisibility(View.GONE);
        }
        if (list_zhifufangshi.get(4).get("value").equals("0")) {
            zhifubaosaoma.setVisibility(View.GONE);
        }
        if (list_zhifufangshi.get(5).get("value").equals("0")) {
            mianxikazhifu.setVisibility(View.GONE);
        }
        // Each header row stores a code in paytags that onClick switches on: 3 weixinsaoma, 4
        // zhifubaosaoma, 5 yueezhifu and mianxikazhifu, 6 yimafu, 7 kuaijiezhifu. onClick
        // reassigns ptag and paytag for these codes before sending.
        weixinsaoma.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                test.setText("付款信息");
                test_data.setText("微信扫码支付");
                paytag = 3;
                paytags = 3;
                // Closes the options panel and shows the info panel, whose test_data now names the
                // chosen channel.
                fukuanxixin.setVisibility(View.GONE);
                jibenxixin.setVisibility(View.VISIBLE);
            }
        });
        zhifubaosaoma.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                test.setText("付款信息");
                test_data.setText("支付宝扫码支付");
                paytag = 4;
                paytags = 4;
                fukuanxixin.setVisibility(View.GONE);
                jibenxixin.setVisibility(View.VISIBLE);
            }
        });
        yueezhifu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                test.setText("付款信息");
                test_data.setText("余额支付");
                paytag = 5;
                paytags = 5;
                fukuanxixin.setVisibility(View.GONE);
                jibenxixin.setVisibility(View.VISIBLE);
            }
        });
        yimafu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                test.setText("付款信息");
                test_data.setText("一码付支付");
                paytag = 6;
                paytags = 6;
                fukuanxixin.setVisibility(View.GONE);
                jibenxixin.setVisibility(View.VISIBLE);
            }
        });
        kuaijiezhifu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                test.setText("付款信息");
                test_data.setText("快捷支付");
                paytag = 7;
                paytags = 7;
                fukuanxixin.setVisibility(View.GONE);
                jibenxixin.setVisibility(View.VISIBLE);
            }
        });
        mianxikazhifu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                test.setText("付款信息");
                test_data.setText("汇通卡支付");
                // Shares code 5 with yueezhifu, so submit handles both rows alike: password check,
                // then ptag 0 and paytag 4.
                paytag = 5;
                paytags = 5;
                fukuanxixin.setVisibility(View.GONE);
                jibenxixin.setVisibility(View.VISIBLE);
            }
        });
        // As the header, titleView takes position 0, so list rows start at position 1 in the item
        // click handler.
        list_data.addHeaderView(titleView);
        infos.setText("实名认证付款");
        fukuaninfos.setText("付款方式");
        listMap_zHifuShuju = ListMap_ZHifuShuju.getInstance(this);
        // The list rows come from the same source; the first six entries, which drive the header
        // rows, are removed next.
        list = listMap_zHifuShuju.setlist_MianXIQue_xiabanbufen();
        // Runs six times, for i from 0 to 5, each time removing index 0. For example, ten entries
        // leave four.
        for (int i = 0; i <= 5; i++) {
            list.remove(0);
        }
        // Only the first and last remaining entries are checked for "value" "0" and dropped.
        if (list.get(0).get("value").equals("0")) {
            list.remove(0);
        }
        if (list.get(list.size() - 1).get("value").equals("0")) {
            list.remove(list.size() - 1);
        }
        adapter = new ListViewAdapter(this);
        list_data.setAdapter(adapter);
        // The adapter keeps this same list object, so position - 1 in the click handler indexes
        // the displayed rows.
        adapter.setList(list);
        adapter.notifyDataSetChanged();
        list_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("aasd", "view=" + view.getId());
                // Position 0 is the header and is ignored. For example, position 2 maps to list
                // entry 1.
                if (position != 0) {
                    test.setText("付款信息");
                    test_data.setText(list.get(position - 1).get("name"));
                    // Each entry carries string fields name, ptag and paytag, parsed with
                    // Integer.parseInt, so a non-numeric value throws NumberFormatException.
                    // paytags and paytag end up with the entry's paytag, and ptag with its ptag.
                    paytag = Integer.parseInt(list.get(position - 1).get("ptag"));
                    paytags = Integer.parseInt(list.get(position - 1).get("paytag"));
                    ptag = Integer.parseInt(list.get(position - 1).get("ptag"));
                    paytag = Integer.parseInt(list.get(position - 1).get("paytag"));
                    fukuanxixin.setVisibility(View.GONE);
                    jibenxixin.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Dispatches by view id: back, submit, the info row toggle and the close icon.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.header_left) {
            doBack();
        } else if (viewId == R.id.upload_ziliao) {
            // paytags is still -1 when nothing was chosen, so a toast asks for a payment method
            // and no request is sent.
            if (paytags == -1) {
                showToastMessage("请选择支付方式");
            } else if (paytags == 5) {
                ptag = 0;
                paytag = 4;
                boolean noPayPwd = UnionApplication.getCurrentUser().getBAInfo().getNoPayPwd();
                if (noPayPwd) {
                    // A user without a payment password is asked to confirm and then sent to
                    // PawPasswordSMSActivity. No request is made.
                    confirm("还未设置支付密码，去设置?", v1 -> startActivity(new Intent(Real_Name_Authentication_PAYActivity.this, PawPasswordSMSActivity.class)));
                } else {
                    dialog();
                }
            } else if (paytags == 3) {
                ptag = 3;
                paytag = 0;
                getgetReal_Name_Certification_Fee(pay, ptag, paytag + "", "", jsonObject.toString());
            } else if (paytags == 4) {
                ptag = 3;
                paytag = 1;
                getgetReal_Name_Certification_Fee(pay, ptag, paytag + "", "", jsonObject.toString());
            } else if (paytags == 6) {
                ptag = 3;
                paytag = 2;
                getgetReal_Name_Certification_Fee(pay, ptag, paytag + "", "", jsonObject.toString());
            } else if (paytags == 7) {
                ptag = 0;
                paytag = 3;
                getgetReal_Name_Certification_Fee(pay, ptag, paytag + "", "", jsonObject.toString());
            } else if (paytags == 5) {
                ptag = 5;
                getgetReal_Name_Certification_Fee(pay, ptag, paytag + "", "", jsonObject.toString());
            } else if (paytags == 2) {
                boolean noPayPwd = UnionApplication.getCurrentUser().getBAInfo().getNoPayPwd();
                if (noPayPwd) {
                    confirm("还未设置支付密码，去设置?", v1 -> startActivity(new Intent(Real_Name_Authentication_PAYActivity.this, PawPasswordSMSActivity.class)));
                } else {
                    dialog();
                }
            } else {
                ptag = 0;
                getgetReal_Name_Certification_Fee(pay, ptag, paytag + "", "", jsonObject.toString());
            }
        } else if (viewId == R.id.info) {
            // The info row toggles between the options panel and the info panel, and updates the
            // title to match.
            if (fukuanxixin.getVisibility() == View.GONE) {
                test.setText("请选择付款方式");
                fukuanxixin.setVisibility(View.VISIBLE);
                jibenxixin.setVisibility(View.GONE);
            } else {
                test.setText("付款信息");
                fukuanxixin.setVisibility(View.GONE);
                jibenxixin.setVisibility(View.VISIBLE);
            }
        } else if (viewId == R.id.guanbi) {
            // When the options panel is open (info panel hidden), the close icon returns to the
            // info panel; otherwise it closes the screen.
            if (jibenxixin.getVisibility() == View.GONE) {
                fukuanxixin.setVisibility(View.GONE);
                jibenxixin.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
        }
    }

    //	返回键
    @Override
    protected void doBack() {
        super.doBack();
    }

    //	提交
    private void getgetReal_Name_Certification_Fee(String totalFee, int ptag, String paytag, String paypwd, String userTag) {
        // Sends member and business area account ids, the amount, ptag, paytag, the fixed code
        // "08", the password hash (empty for channels without a password) and userTag.
        // ReplyListener shows the submitting message while the call runs.
        getApi().getReal_Name_Certification_Fee(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), "",
                totalFee, "" + ptag, paytag, "08", paypwd, userTag, new ReplyListener("正在提交...") {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        // Branch order matters. "4" is checked first, and the ptag 3 scan branch
                        // comes before the plain "0"/"1" branches. For example, ptag 3 with "0"
                        // opens the scan screen, while ptag 0 with "0" starts the WeiXin SDK.
                        if ("4".equals(paytag)) {// 余额已付
                            tiaozhuan();
                        } else if (ptag == 3 && ("0".equals(paytag) || "1".equals(paytag))) {// 微信, 支付宝扫码: 付款码
                            // response.data is turned into a string and parsed twice, once for
                            // paydata and once for expressTime.
                            Scavenger_Payment_PayActivity.lanuch(Real_Name_Authentication_PAYActivity.this, paytag,
                                    json(response.data.toString()), expressTime(response.data.toString()));
                        } else if ("0".equals(paytag)) {
                            startWXPay((JSONObject) response.data);
                        } else if ("1".equals(paytag)) {
                            startAliPay((JSONObject) response.data);
                        } else if ("2".equals(paytag)) {// 一码付: 付款码
                            // Passes only the paydata string, with "0" as the second argument.
                            Scavenger_Payment_One_Yard_PayActivity.lanuch(Real_Name_Authentication_PAYActivity.this, "0", json(response.data.toString()));
                        } else {
                            // Any other paytag, including "3" from kuaijiezhifu, expects a nested
                            // paydata object for the fast payment flow.
                            startFastPay((JSONObject) response.data);
                        }
                    }
                });
    }

    // 微信支付回调
    private WeiXinListener mWxPayHandlerListener = new WeiXinListener() {

        // Registered in startWXPay. An error shows a toast, completion moves on to the next
        // registration step, and cancel shows the cancelled toast.
        @Override
        public void onError(int errCode, String errDescrip) {
            cancelProgress();
            showToastMessage("使用微信充值失败!");
        }

        @Override
        public void onCompelete(Object object) {
            cancelProgress();
            Log.i("aasd", "aaa=");
            tiaozhuan();
        }

        @Override
        public void onCancel() {
            cancelProgress();
            cancelOrder();
        }
    };

    // 支付宝支付回调
    private AlipayListener mAlipayListener = new AlipayListener() {

        // Registered once, when mAlipayManager is created in startAliPay; it behaves like the
        // WeiXin listener.
        @Override
        public void onError(int errCode, String errDescrip) {
            cancelProgress();
            showToastMessage("使用支付宝充值失败!");
        }

        @Override
        public void onCompelete(Object object) {
            cancelProgress();
            Log.i("aasd", "bbb=");
            tiaozhuan();
        }

        @Override
        public void onCancel() {
            cancelProgress();
            cancelOrder();
        }
    };

    /**
     * Removes both listeners from their managers. The checks are needed because a manager stays
     * null until its payment path has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWeiXinManager != null) {
            mWeiXinManager.unRegistCallBack(mWxPayHandlerListener);
        }
        if (mAlipayManager != null) {
            mAlipayManager.unRegistCallBack(mAlipayListener);
        }
    }

    private String orderJSONStr;

    /**
     * Shows a modal password entry. When all digits are entered, it sends the fee request with the
     * current ptag and paytag and the MD5 of the entry.
     */
    private void dialog() {
        View pwdView = LayoutInflater.from(this).inflate(R.layout.new_user_payment, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(pwdView);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the input inside this
        // AlertDialog's custom content view.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Touches outside do not close it; only the lis1 icon or finishing the entry do.
        dialog.setCanceledOnTouchOutside(false);
        ImageView lis = (ImageView) pwdView.findViewById(R.id.lis1);
        lis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        payPwdEditText = (PayPwdEditText) pwdView.findViewById(R.id.ppe_pwd);
        payPwdEditText.initStyle(R.drawable.edit_num_bgs, 6, 0.33f, R.color.usercard_light_hei, R.color.usercard_light_hei, 35);
        payPwdEditText.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                // The dialog closes before the request, so the progress shown by ReplyListener is
                // not hidden behind it.
                dialog.dismiss();
                String pwd = payPwdEditText.getPwdText().toString();
                getgetReal_Name_Certification_Fee(pay, ptag, paytag + "", "" + EncrptUtil.getMd5String(pwd), jsonObject.toString());
            }
        });
    }

    /**
     * Handles results returned to this activity. RESULT_OK with data counts as paid and moves on
     * through tiaozhuan. RESULT_CANCELED builds errMsg from the extras and then shows the
     * cancelled toast. Any other result code does nothing here.
     */
    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        LogUtil.log("FastpaymentActivity", "arg0:" + arg0 + ",arg1:" + arg1);
        String errCode = "9000";
        String errMsg = "充值失败!";
        String errorMsgDescription = "用户取消充值";
        switch (arg1) {
            case Activity.RESULT_OK:
                // RESULT_OK without data shows nothing and does not move on.
                if (arg2 != null) {
                    showToastMessage("支付成功！");
                    tiaozhuan();
                    // Later keys win: errorMessage overrides errDesc, and errorCode overrides
                    // errCode.
                    if (arg2.hasExtra("errCode")) {
                        errCode = arg2.getStringExtra("errCode");
                    }
                    if (arg2.hasExtra("errDesc")) {
                        errorMsgDescription = arg2.getStringExtra("errDesc");
                    }
                    if (arg2.hasExtra("errorMessage")) {
                        errorMsgDescription = arg2.getStringExtra("errorMessage");
                    }
                    if (arg2.hasExtra("errorCode")) {
                        errCode = arg2.getStringExtra("errorCode");
                    }
                    if (!"0".equals(errCode)) {
                        if (!StringUtil.isEmpty(errCode)) {
                            errMsg = "充值失败!" + "\n错误码:" + errCode;
                        }
                        if (!StringUtil.isEmpty(errorMsgDescription)) {
                            errMsg += "\n错误原因:" + errorMsgDescription;
                        }
                    }
                }
                break;
            case Activity.RESULT_CANCELED:
                if (arg2 != null) {
                    if (arg2.hasExtra("errCode")) {
                        errCode = arg2.getStringExtra("errCode");
                    }
                    if (arg2.hasExtra("errDesc")) {
                        errorMsgDescription = arg2.getStringExtra("errDesc");
                    }
                    if (arg2.hasExtra("errorMessage")) {
                        errorMsgDescription = arg2.getStringExtra("errorMessage");
                    }
                    if (arg2.hasExtra("errorCode")) {
                        errCode = arg2.getStringExtra("errorCode");
                    }
                }
                // errCode starts as "9000" and errorMsgDescription has a default, so both lines
                // are appended even when the data is null.
                if (!StringUtil.isEmpty(errCode)) {
                    errMsg = "充值失败!" + "\n错误码:" + errCode;
                }
                if (!StringUtil.isEmpty(errorMsgDescription)) {
                    errMsg += "\n错误原因:" + errorMsgDescription;
                }
                cancelOrder();
                break;
            default:
                break;
        }
        // Handled here first, then passed to the base activity.
        super.onActivityResult(arg0, arg1, arg2);
    }

    /**
     * Returns the paydata field as a string. For example, {"paydata":"abc"} gives "abc". An absent
     * key or unparsable text gives "", and a null argument throws before parsing.
     */
    private String json(String jsonDetail) {
        String json;
        JSONObject jsonObject;
        json = "";
        try {
            jsonObject = new JSONObject(jsonDetail.toString());
            json = jsonObject.optString("paydata");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    /**
     * Same pattern as json, for the expressTime field passed to the scan-code screen.
     */
    private String expressTime(String status) {
        String json;
        JSONObject jsonObject;
        json = "";
        try {
            jsonObject = new JSONObject(status.toString());
            json = jsonObject.optString("expressTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    /**
     * Same pattern as json, for the payStatus field.
     */
    private String payStatus(String payStatus) {
        String json;
        JSONObject jsonObject;
        json = "";
        try {
            jsonObject = new JSONObject(payStatus.toString());
            json = jsonObject.optString("payStatus");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    /**
     * Stays null until startWXPay runs; onDestroy checks it before unregistering.
     */
    private WeiXinManager mWeiXinManager = null;

    /**
     * Builds fast payment parameters from the nested paydata object. The money comes from pay
     * rather than from the reply. Any exception, including a parse failure, is shown as a toast
     * with its message.
     */
    private void startFastPay(JSONObject paydata) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The util.fastpay wrapper reads the server fields. The target type shares its simple
            // name, so it is written fully qualified.
            FastPaymentParams params = new FastPaymentParams(paydata.optJSONObject("paydata"));
            com.teltalio.fastpayment.FastPaymentParams para = new com.teltalio.fastpayment.FastPaymentParams();
            para.setOrderId("");
            para.setUrl(UnionApplication.dealUrl);
            para.setAngencyId(params.getAngencyId());
            para.setAngencyKey(params.getAngencyKey());
            para.setAngencyName(params.getAngencyName());
            para.setMoney(pay);
            para.setBackOrderID(params.getBackOrderID());
            para.setBackUrl(params.getBackUrl());
            para.setPlatID(params.getPlatID());
            // Formatting and parsing back drops the milliseconds. For example, 12:00:00.789
            // becomes 12:00:00.000.
            para.setOrderTime(sdf.parse(sdf.format(new Date(System.currentTimeMillis()))));

            para.setAccountId(UnionApplication.getBusinessAreaAccountID());

            para.setUserAccountID(UnionApplication.getUserAccount());
            para.setCustomerName(params.getAngencyName());
            para.setGoodsName("");
            para.setPlatID(params.getPlatID());
            para.setShopeName(params.getAngencyName());
            para.setVerify(params.getVerify());
            para.setTag(params.getTag());

            //回调地址
            para.setPostUrl(params.getPostUrl());
            para.setPostData(params.getPostData());
            // Hands off to FastPaymentController with this activity as the context.
            FastPaymentController.start(this, para);
        } catch (Exception e) {
            showToastMessage(e.getMessage());
        }
    }

    //	使用微信支付
    private void startWXPay(JSONObject paydata) {
        // Reads the nested paydata object's fields into WeiXinParam. If that object is missing,
        // optJSONObject gives null, and the NullPointerException is only logged. The listener is
        // registered on the appId-keyed manager before pay is called, so the result reaches
        // mWxPayHandlerListener.
        try {
            JSONObject wechatSDKInitParam = paydata.optJSONObject("paydata");
            WeiXinParam param = new WeiXinParam();
            String appId = wechatSDKInitParam.optString("appId");
            param.setAppId(appId);
            param.setNonceStr(wechatSDKInitParam.optString("nonceStr"));
            param.setPackageValue(wechatSDKInitParam.optString("package"));
            param.setPartnerId(wechatSDKInitParam.optString("partnerId"));
            param.setPrepayId(wechatSDKInitParam.optString("prepayId"));
            param.setTimeStamp(wechatSDKInitParam.optString("timeStamp"));
            param.setSign(wechatSDKInitParam.optString("sign"));
            mWeiXinManager = WeiXinManager.getInstance(appId);
            mWeiXinManager.registCallBack(mWxPayHandlerListener);
            mWeiXinManager.pay(this, param);
        } catch (Exception e) {
            Log.i("aasd", "e=" + e.toString());
        }

    }

    private AlipayManager mAlipayManager = null;

    //	使用支付宝支付
    private void startAliPay(JSONObject paydata) {
        // Passes the paydata string unchanged as payString. The manager is created and the
        // listener registered only once, then reused on later calls. Exceptions are ignored
        // without any message.
        try {
            AlipayParam param = new AlipayParam();
            param.payString = paydata.optString("paydata");
            if (mAlipayManager == null) {
                mAlipayManager = AlipayManager.getInstance("PayParam");
                mAlipayManager.registCallBack(mAlipayListener);
            }
            mAlipayManager.pay(this, param);
        } catch (Exception e) {

        }
    }

    //	取消充值
    private void cancelOrder() {
        // Only shows the cancelled toast; no request is sent here.
        showToastMessage("已取消");
    }


    /**
     * Shows each entry's name in an item_borrowing row. It indexes the list handed over by
     * setList.
     */
    public class ListViewAdapter extends BaseAdapter {
        Context context;
        private final LayoutInflater mInflater;
        private List<Map<String, String>> list;
        /**
         * One holder field is reused for each getView call; it only carries the row's tag between
         * lines.
         */
        private ImageItemHolder viewHolder;

        class ImageItemHolder {
            public TextView transAmount;
        }

        /**
         * Keeps the caller's list reference, so the activity's list and the adapter's rows stay
         * aligned.
         */
        public void setList(List<Map<String, String>> list) {
            this.list = list;
        }

        public ListViewAdapter(Context context) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
            // Starts with an empty list, so getCount is 0 before setList.
            list = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return list.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates and tags a new row only when there is no recycled view; otherwise the
            // tagged holder is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_borrowing, null);
                viewHolder = new ImageItemHolder();
                viewHolder.transAmount = (TextView) convertView.findViewById(R.id.transAmount);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ImageItemHolder) convertView.getTag();
            }
            viewHolder.transAmount.setText(list.get(position).get("name"));
            return convertView;
        }

    }

    /**
     * Handles the confirm dialog from the base class: it always dismisses, and calls goSetting
     * only when result is true.
     */
    @Override
    public void onClick(Dialog dialog, boolean result, boolean cancel) {
        super.onClick(dialog, result, cancel);
        dialog.dismiss();
        if (result) {
            goSetting();
        }
    }

    private LayoutInflater inflater;
    private ListViewAdapter adapter;
    private List<Map<String, String>> list;
    private List<Map<String, String>> list_zhifufangshi;
    private ListMap_ZHifuShuju listMap_zHifuShuju;
    private PayPwdEditText payPwdEditText;
    /**
     * ptag starts at 0 and paytag at -1. onClick or a list entry always sets them before a
     * request.
     */
    private int ptag = 0;
    private int paytag = -1;
    // 未实名认证用户付款标题
    private TextView test;
    // 当前付款
    private TextView test_data;
    //	请求参数
    private Param p;
    private JSONArray jsonArray;
    private JSONObject jsonObject;
    private SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * -1 means no channel chosen yet, which onClick checks before sending anything.
     */
    private int paytags = -1;

    /**
     * Picks the next registration step; the first matching check wins. For example, authStatus
     * "01" with bindBankCardFlag "0" opens Choose_Your_Bank_CardActivity. When none match,
     * Pending_AuditActivity opens with "1".
     */
    private void tiaozhuan() {
        if (mianXiQia_Register_inFO.getAuthStatus().equals("00")) {
            Authentication_With_Real_NameActivity.lanuch(Real_Name_Authentication_PAYActivity.this, mianXiQia_Register_inFO);
        } else if (mianXiQia_Register_inFO.getBindBankCardFlag().equals("0")) {
            Choose_Your_Bank_CardActivity.lanuch(Real_Name_Authentication_PAYActivity.this, mianXiQia_Register_inFO, "0");
        } else if (mianXiQia_Register_inFO.getSetPasswordFlag().equals("0")) {
            Payment_PasswordActivity.lanuch(Real_Name_Authentication_PAYActivity.this, mianXiQia_Register_inFO, "0");
        } else {
            Pending_AuditActivity.lanuch(Real_Name_Authentication_PAYActivity.this, mianXiQia_Register_inFO, "1");
        }
    }

    @Override
    protected int getLayoutId() {
        // The base activity inflates this layout; every findViewById in initView refers to it.
        return R.layout.recognition_of_borrowing;
    }
}
