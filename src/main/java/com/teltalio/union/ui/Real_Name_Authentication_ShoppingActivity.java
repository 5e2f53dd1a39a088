/*
 * Runs the payment screen for a mall order: a launch intent brings the amount and order numbers,
 * and the screen shows payment options. Some options sit in a list header whose visibility comes
 * from ListMap_ZHifuShuju, and the rest are adapter rows. Clicks store the chosen option in
 * paytags, and sometimes in ptag and paytag. On submit, a password prompt may come first. Then a
 * CustomerAsyncTask posts the order through NewMallApi and routes the reply on ptag and paytag: to
 * a scan-pay screen, the WeiXin, Alipay or fast-pay SDK, or straight to Pending_AuditActivity. SDK
 * listeners and onActivityResult end in tiaozhuan or a cancel toast.
 */
package com.teltalio.union.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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
import com.teltalio.model.response.NewMallResponse;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.NewMallApi;
import com.teltalio.thirdplat.alipay.AlipayListener;
import com.teltalio.thirdplat.alipay.AlipayManager;
import com.teltalio.thirdplat.alipay.AlipayParam;
import com.teltalio.thirdplat.weixin.WeiXinListener;
import com.teltalio.thirdplat.weixin.WeiXinManager;
import com.teltalio.thirdplat.weixin.WeiXinParam;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.view.PayPwdEditText;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.union.enity.Param;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.util.ExitClient;
import com.teltalio.union.util.ListMap_ZHifuShuju;
import com.teltalio.union.util.WeixinAvilible;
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

/**
 * 支付订单
 */
public class Real_Name_Authentication_ShoppingActivity extends  BaseFragmentRequestPermissionActivity {
    private static String TAG = "UpdateUserinfo";
    /**
     * Option rows that live in the inflated header view rather than in the adapter; each click
     * handler sets paytags to a fixed code from 3 to 8 and swaps the two panels.
     */
    private LinearLayout weixinsaoma,zhifubaosaoma,yueezhifu,kuaijiezhifu,mianxikazhifu,yimafu;
    private User user;
    private String credit="";
    private TextView pay_text;
    private String pay;
    private TextView infos;
    private UnionFastParamOrder order = null;
    private TextView fukuaninfos;
    private ListView list_data;
    private List<Map<String, String>> list;
    private ListMap_ZHifuShuju listMap_zHifuShuju;
    private List<Map<String, String>> list_zhifufangshi;
    private ListViewAdapter adapter;
    private TextView test_data;
    private ImageView guanbi;
    private PayPwdEditText payPwdEditText;
    private MianXiQia_Register_InFO mianXiQia_Register_inFO;
    private LinearLayout fukuanxixin,jibenxixin;
    private RelativeLayout info;
    private LayoutInflater inflater;
    private LinearLayout titleView;
    private WeiXinManager mWeiXinManager = null;
    private AlipayManager mAlipayManager = null;
    /**
     * paytags is the option code the submit button dispatches on, and -1 means nothing chosen yet.
     * ptag and paytag are sent as payType and payChannel. onPosExcute reads them again to route
     * the reply, so they must not change while a request is in flight.
     */
    private int paytag=-1,paytags=-1,ptag=0;
    /**
     * jsonObject gets PageUrl, ReturnUrl and ClientIP on a worker thread in initView; its string
     * form is sent with every order request in the ReturnUrl argument.
     */
    private JSONArray jsonArray;
    private JSONObject jsonObject;
    private Param p;
    /**
     * Copied from the launch intent in initView; only the five-argument lanuch overload supplies
     * them, so other launches leave them null.
     */
    private String productId,ordersOrderNoList,useIntegralFlag,ordersOrderNoLists,realPayAmount;
    private TextView test;
    private Button upload_ziliao;
    /**
     * Starts the screen with no extras, so pay falls back to the default amount and the
     * registration record stays null.
     */
    public static void lanuch(Context context ) {
        Intent i = new Intent(context, Real_Name_Authentication_ShoppingActivity.class);
        context.startActivity(i);
    }

    /**
     * Passes the registration record under "MianXiQia_Register_InFO" plus a "receive" string;
     * initView reads back only the record.
     */
    public static void lanuch(Context context,MianXiQia_Register_InFO mianXiQia_Register_inFO,String receive) {
        Intent i = new Intent(context, Real_Name_Authentication_ShoppingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MianXiQia_Register_InFO",mianXiQia_Register_inFO);
        i.putExtras(bundle);
        i.putExtra("receive", receive);
        context.startActivity(i);

    }
    /**
     * Passes only the registration record; amount and order fields stay null.
     */
    public static void lanuch(Context context,MianXiQia_Register_InFO mianXiQia_Register_inFO) {
        Intent i = new Intent(context, Real_Name_Authentication_ShoppingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MianXiQia_Register_InFO",mianXiQia_Register_inFO);
        i.putExtras(bundle);
        context.startActivity(i);
    }
    /**
     * Like the receive overload but also adds a "tag" extra taken from the caller's TAG argument,
     * which shadows the class constant here.
     */
    public static void lanuch(Context context,MianXiQia_Register_InFO mianXiQia_Register_inFO,String receive,String TAG) {
        Intent i = new Intent(context, Real_Name_Authentication_ShoppingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MianXiQia_Register_InFO",mianXiQia_Register_inFO);
        i.putExtras(bundle);
        i.putExtra("receive", receive);
        i.putExtra("tag", TAG);
        context.startActivity(i);
    }

    /**
     * The launch used for mall orders: realPayAmount becomes pay, and both order-number strings
     * are carried separately because the request and tiaozhuan each use a different one.
     */
    public static void lanuch(Context context,String realPayAmount,String ordersOrderNoList,
                              String productId, String useIntegralFlag,String ordersOrderNoLists) {
        Intent intent = new Intent(context, Real_Name_Authentication_ShoppingActivity.class);
        intent.putExtra("realPayAmount", realPayAmount);
        intent.putExtra("ordersOrderNoList", ordersOrderNoList);
        intent.putExtra("productId", productId);
        intent.putExtra("useIntegralFlag", useIntegralFlag);
        intent.putExtra("ordersOrderNoLists", ordersOrderNoLists);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recognition_of_borrowing;
    }

    @Override
    protected void initView() {
        // Registers this activity in two static lists held by ExitClient, so code elsewhere can
        // reach it through them.
        ExitClient.activityListShopping.add(this);
        ExitClient.activityListShoppinginfo.add(this);
        // Null unless a launch overload with the record was used; tiaozhuans dereferences it
        // without a check.
        mianXiQia_Register_inFO = (MianXiQia_Register_InFO) getIntent().getSerializableExtra("MianXiQia_Register_InFO");
        upload_ziliao=(Button)findViewById(R.id.upload_ziliao);
        fukuaninfos=(TextView)findViewById(R.id.fukuaninfos);
        test=(TextView)findViewById(R.id.test);
        upload_ziliao.setOnClickListener(this);
        useIntegralFlag = getIntent().getStringExtra("useIntegralFlag");
        productId = getIntent().getStringExtra("productId");
        ordersOrderNoList = getIntent().getStringExtra("ordersOrderNoList");
        pay = getIntent().getStringExtra("realPayAmount");
        ordersOrderNoLists= getIntent().getStringExtra("ordersOrderNoLists");
        // A missing or empty amount becomes "0.01", so after this point pay is never empty and the
        // price label below is always set, e.g. "￥0.01".
        if(TextUtils.isEmpty(pay))
            pay="0.01";
        pay_text=(TextView)findViewById(R.id.pay);
        if(!TextUtils.isEmpty(pay))
            pay_text.setText("￥"+pay);
        fukuanxixin=(LinearLayout)findViewById(R.id.fukuanxixin);
        jibenxixin=(LinearLayout)findViewById(R.id.jibenxixin);
        list_data=(ListView)findViewById(R.id.list_data);
        info=(RelativeLayout)findViewById(R.id.info);
        guanbi=(ImageView)findViewById(R.id.guanbi);
        test_data=(TextView)findViewById(R.id.test_data);
        info.setOnClickListener(this);
        guanbi.setOnClickListener(this);
        user = UnionApplication.getCurrentUser();
        // Requires a logged-in user with BA info; a null current user throws here, before any view
        // is wired.
        credit=user.getBAInfo().getCredit();
        list=new ArrayList<>();
        infos=(TextView)findViewById(R.id.infos);
        p=new Param();
        jsonArray = new JSONArray();
        jsonObject = new JSONObject();
        // The JSON is built off the UI thread. A request sent before the thread finishes carries
        // only the keys put so far; for example, an early submit may send "{}".
        new Thread()
        {
            @Override
            public void run() {
                p.setClientIP(""+ApplicationUtil.GetNetIp());
                p.setPageUrl("");
                p.setReturnUrl("http://127.0.0.1");
                try
                {
                    jsonObject.put("PageUrl",p.getPageUrl());
                    jsonObject.put("ReturnUrl",p.getReturnUrl());
                    jsonObject.put("ClientIP",p.getClientIP());
                    // jsonArray is only filled and logged here; requests use jsonObject alone.
                    jsonArray.put(jsonObject);
                    Log.i("aasd","List<BindBankCardBean>="+jsonObject.toString());
                    Log.i("aasd","List<BindBankCardBean>="+jsonArray.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        /*设置头部布局文件*/

        inflater=LayoutInflater.from(this);
        // The option header is inflated without a parent and attached later as the ListView
        // header, so it scrolls with the rows and takes adapter position 0.
        titleView= (LinearLayout) inflater.inflate(R.layout.activity_chongchitongbu, null);
        weixinsaoma=(LinearLayout)titleView.findViewById(R.id.weixinsaoma);
        kuaijiezhifu=(LinearLayout)titleView.findViewById(R.id.kuaijiezhifu);
        yueezhifu=(LinearLayout)titleView.findViewById(R.id.yueezhifu);
        yimafu=(LinearLayout)titleView.findViewById(R.id.yimafu);
        zhifubaosaoma=(LinearLayout)titleView.findViewById(R.id.zhifubaosaoma);
        mianxikazhifu=(LinearLayout)titleView.findViewById(R.id.mianxikazhifu);
        // Made visible first so the config check below is the only thing that can hide it.
        mianxikazhifu.setVisibility(View.VISIBLE);

        listMap_zHifuShuju =   ListMap_ZHifuShuju.getInstance(this);
        // Entries 0 to 5 of this list map, in order, to balance, quick, 一码付, WeChat scan, Alipay
        // scan and interest-free card, as the inline comments name them. Each entry needs a
        // non-null "value", and "0" hides the matching row. For example, a value of "0" at index 3
        // hides weixinsaoma.
        list_zhifufangshi=listMap_zHifuShuju.setlist_MianXIQue_xiabanbufen();
        if(list_zhifufangshi.get(0).get("value").equals("0"))yueezhifu.setVisibility(View.GONE);//余额支付
        if(list_zhifufangshi.get(1).get("value").equals("0"))kuaijiezhifu.setVisibility(View.GONE);//快捷支付
        if(list_zhifufangshi.get(2).get("value").equals("0"))yimafu.setVisibility(View.GONE);//一码付支付
        if(list_zhifufangshi.get(3).get("value").equals("0"))weixinsaoma.setVisibility(View.GONE);//微信扫码
        if(list_zhifufangshi.get(4).get("value").equals("0"))zhifubaosaoma.setVisibility(View.GONE);//支付宝扫码
        if(list_zhifufangshi.get(5).get("value").equals("0"))mianxikazhifu.setVisibility(View.GONE);//免息卡支付
        // Each header handler only records the choice and shows the summary panel; nothing is
        // charged until upload_ziliao is pressed.
        weixinsaoma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                test.setText("付款信息");
                test_data.setText("微信扫码支付");
                paytag=3;
                paytags=3;
                fukuanxixin.setVisibility(View.GONE);
                jibenxixin.setVisibility(View.VISIBLE);
            }
        });

        zhifubaosaoma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                test.setText("付款信息");
                test_data.setText("支付宝扫码支付");
                paytag=4;
                paytags=4;
                fukuanxixin.setVisibility(View.GONE);
                jibenxixin.setVisibility(View.VISIBLE);
            }
        });
        yueezhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                test.setText("付款信息");
                test_data.setText("余额支付");
                paytag=5;
                paytags=5;
                fukuanxixin.setVisibility(View.GONE);
                jibenxixin.setVisibility(View.VISIBLE);

            }
        });
        yimafu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other header options this one leaves the test label unchanged.
                test_data.setText("一码付支付");
                paytag=6;
                paytags=6;
                fukuanxixin.setVisibility(View.GONE);
                jibenxixin.setVisibility(View.VISIBLE);
            }
        });
        kuaijiezhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                test.setText("付款信息");
                test_data.setText("快捷支付");
                paytag=7;
                paytags=7;
                fukuanxixin.setVisibility(View.GONE);
                jibenxixin.setVisibility(View.VISIBLE);
            }
        });
        mianxikazhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                test.setText("付款信息");
                test_data.setText("汇通卡支付");
                paytag=8;
                paytags=8;
                fukuanxixin.setVisibility(View.GONE);
                jibenxixin.setVisibility(View.VISIBLE);
            }
        });
        //实现列表的显示
        list_data.addHeaderView(titleView);
        infos.setText("商城支付");
        upload_ziliao.setBackgroundColor(Color.parseColor("#F80830"));
        fukuaninfos.setText("付款方式");
        listMap_zHifuShuju =   ListMap_ZHifuShuju.getInstance(this);
        // A fresh list from the same singleton replaces the empty one made above; the adapter
        // keeps this exact object, so later edits to list show up in the rows.
        list= listMap_zHifuShuju.setlist_MianXIQue_zhiying();
        // Drops the first six entries, which are not rows of this screen. The list must hold at
        // least seven entries or the get(0) below throws. For example, nine entries leave three.
        for (int i=0;i<6;i++)
        {
            list.remove(0);

        }
        // A leading or trailing row whose "value" is "0" is dropped; rows between them are kept
        // whatever their value. With three left and the first disabled, two rows remain.
        if(list.get(0).get("value").equals("0"))
            list.remove(0);
        if (list.get(list.size()-1).get("value").equals("0"))
            list.remove(list.size()-1);
        adapter = new ListViewAdapter(this);
        list_data.setAdapter(adapter);
        adapter.setList(list);
        adapter.notifyDataSetChanged();
        list_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("aasd","view="+view.getId());
                // Position 0 is the header view, so adapter rows start at 1 and map to
                // list.get(position-1).
                if (position!=0)
                {


                    test.setText("付款信息");
                    test_data.setText(list.get(position-1).get("name"));
                    // After these four assignments ptag holds the row's "ptag", while both paytag
                    // and paytags hold the row's "paytag". A row whose "paytag" is 2 therefore
                    // reaches the password branch on submit.
                    paytag=Integer.parseInt(list.get(position-1).get("ptag"));
                    paytags=Integer.parseInt(list.get(position-1).get("paytag"));
                    ptag=Integer.parseInt(list.get(position-1).get("ptag"));
                    paytag=Integer.parseInt(list.get(position-1).get("paytag"));
                    fukuanxixin.setVisibility(View.GONE);
                    jibenxixin.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.header_left:
                doBack();
                break;
            case R.id.upload_ziliao://提交订单
                // Dispatch on paytags. Each branch first fixes ptag and paytag to the pair the
                // reply routing expects, e.g. 4 → ptag 3, paytag 1 → scan screen with "1".
                if (paytags==-1)
                    showToastMessage("请选择支付方式");
                else if(paytags==2)
                {
                    // With no payment password set, the user is sent to PawPasswordSMSActivity
                    // instead of being asked for one; the confirm result arrives in
                    // onClick(Dialog, …).
                    if (UnionApplication.getCurrentUser().getBAInfo().getNoPayPwd())
                        confirm("还未设置支付密码，去设置?", v -> {
                            Intent intent = new Intent(Real_Name_Authentication_ShoppingActivity.this, PawPasswordSMSActivity.class);
                            startActivity(intent);
                        });
                    else {
                        dialog();
                    }
                }

                else if(paytags==8)//免息卡支付
                {
                    // Sets the pair that routes a reply to tiaozhuan, then calls getDataCard
                    // rather than sending a request here.
                    ptag = 0;
                    paytag = 5;
                    if (UnionApplication.getCurrentUser().getBAInfo().getNoPayPwd())
                        confirm("还未设置支付密码，去设置?", v -> {
                            Intent intent = new Intent(Real_Name_Authentication_ShoppingActivity.this, PawPasswordSMSActivity.class);
                            startActivity(intent);
                        });
                    else {
                        getDataCard();
                    }
                }
                else  if(paytags==3)//微信扫码支付
                {

                    // ptag 3 with paytag 0 makes onPosExcute open
                    // Scavenger_Payment_ShoppingActivity with "0"; no password is sent.
                    ptag = 3;
                    paytag=0;
                    getgetReal_Name_Certification_Fee(pay,ptag,""+paytag,"",
                            ordersOrderNoList,useIntegralFlag,jsonObject.toString());
                }
                else if(paytags==4)//支付宝扫码支付
                {
                    ptag = 3;
                    paytag=1;
                    getgetReal_Name_Certification_Fee(pay,ptag,""+paytag,"",
                            ordersOrderNoList,useIntegralFlag,jsonObject.toString());
                }

                else if(paytags==6)//一码付支付
                {
                    ptag = 3;
                    paytag=2;
                    getgetReal_Name_Certification_Fee(pay,ptag,""+paytag,"",
                            ordersOrderNoList,useIntegralFlag,jsonObject.toString());
                }
                else if(paytags==7)//快捷支付
                {
                    ptag = 0;
                    paytag=3;
                    getgetReal_Name_Certification_Fee(pay,ptag,""+paytag,"",
                            ordersOrderNoList,useIntegralFlag,jsonObject.toString());
                }
                else if(paytags==5)//余额支付
                {
                    ptag = 0;
                    paytag=4;
                    if (UnionApplication.getCurrentUser().getBAInfo().getNoPayPwd())
                        confirm("还未设置支付密码，去设置?", v -> {
                            Intent intent = new Intent(Real_Name_Authentication_ShoppingActivity.this, PawPasswordSMSActivity.class);
                            startActivity(intent);
                        });
                    else {
                        dialog();
                    }
                }
                else {
                    // Fallback for any other code, such as a list row's paytag: ptag is forced to
                    // 0 while paytag keeps the row's value, so a row with paytag 1 goes to
                    // startAliPay.
                    ptag = 0;
                    getgetReal_Name_Certification_Fee(pay,ptag,""+paytag,"",
                            ordersOrderNoList,useIntegralFlag,jsonObject.toString());
                }
                break;
            case R.id.info:
                // Toggles between the option list and the payment summary; both panels are always
                // flipped together so exactly one stays visible.
                if(fukuanxixin.getVisibility()==View.GONE)
                {
                    test.setText("请选择付款方式");
                    fukuanxixin.setVisibility(View.VISIBLE);
                    jibenxixin.setVisibility(View.GONE);
                }
                else {
                    test.setText("付款信息");
                    fukuanxixin.setVisibility(View.GONE);
                    jibenxixin.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.guanbi:
                // From the option list it returns to the summary; from the summary it asks whether
                // to leave.
                if(jibenxixin.getVisibility()==View.GONE)
                {
                    fukuanxixin.setVisibility(View.GONE);
                    jibenxixin.setVisibility(View.VISIBLE);
                }
                else {
                    dialogtishi();
                }
                break;
        }
    }
    private void tiaozhuans()
    {
        // Branches on code010001 and msgs, which start at -1 and "" here. -1 falls through to the
        // last branch and shows an empty toast. Code 0 walks the registration record's flags in a
        // fixed order.
        if (code010001 == 4097) {//异常
            showToastMessage("对不起当前账户异常，请重新登录！");
            return;
        } else if (code010001 == 0) {
            // Status "00", or a RealNamePayFlag of "0", restarts registration. Statuses "01", "03"
            // and "04" go to the audit screen. Otherwise the next unset flag wins: bank card, then
            // password, then account. With all three set, the password dialog opens.
            if (mianXiQia_Register_inFO.getAuthStatus().equals("00"))
                Registration_Of_Interest_Free_CardsActivity.lanuch(Real_Name_Authentication_ShoppingActivity.this, mianXiQia_Register_inFO);
            else {
                if ("0".equals(mianXiQia_Register_inFO.getRealNamePayFlag())) {//没有免密
                    Registration_Of_Interest_Free_CardsActivity.lanuch(Real_Name_Authentication_ShoppingActivity.this, mianXiQia_Register_inFO);
                } else {
                    if (mianXiQia_Register_inFO.getAuthStatus().equals("01") || mianXiQia_Register_inFO.getAuthStatus().equals("03") || mianXiQia_Register_inFO.getAuthStatus().equals("04"))
                        Pending_AuditActivity.lanuch(Real_Name_Authentication_ShoppingActivity.this, mianXiQia_Register_inFO, "1");
                    else {
//绑定银行卡状态
                        if (mianXiQia_Register_inFO.getBindBankCardFlag().equals("0"))
                            Choose_Your_Bank_CardActivity.lanuch(Real_Name_Authentication_ShoppingActivity.this, mianXiQia_Register_inFO, "0");
                        else {
//设置支付密码
                            if (mianXiQia_Register_inFO.getSetPasswordFlag().equals("0"))
                                Payment_PasswordActivity.lanuch(Real_Name_Authentication_ShoppingActivity.this, mianXiQia_Register_inFO, "0");
                            else {
//开户验证
                                if (mianXiQia_Register_inFO.getOpenAccountFlag().equals("0"))
                                    Registration_Of_Interest_Free_CardsActivity.lanuch(Real_Name_Authentication_ShoppingActivity.this, mianXiQia_Register_inFO);
                                else {
//开通免密
                                    dialog();
                                }
                            }
                        }
                    }
                }
            }
        } else {
            showToastMessage("" + msgs);
        }
    }
    /**
     * Leave-confirmation dialog. Its own view replaces the AlertDialog content, so it must be
     * shown before setContentView. Tapping outside does not close it.
     */
    private void dialogtishi() {
        View view = LayoutInflater.from(Real_Name_Authentication_ShoppingActivity.this).inflate(R.layout.diglog_payment_quxiaotishi, null);
        final Dialog dialog = new AlertDialog.Builder(Real_Name_Authentication_ShoppingActivity.this).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);
        Button jixu = (Button) view.findViewById(R.id.jixu);
        Button likai = (Button) view.findViewById(R.id.likai);
        jixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continuing runs the same panel toggle as the info row, then closes the dialog.
                if(fukuanxixin.getVisibility()==View.GONE)
                {
                    test.setText("请选择付款方式");
                    fukuanxixin.setVisibility(View.VISIBLE);
                    jibenxixin.setVisibility(View.GONE);
                }
                else {
                    test.setText("付款信息");
                    fukuanxixin.setVisibility(View.GONE);
                    jibenxixin.setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
            }
        });
        likai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving dismisses first so the dialog's window is gone before the activity
                // finishes.
                dialog.dismiss();
                finish();
            }
        });

    }
    /**
     * Six-digit password prompt; on completion it sends the order with the current ptag and
     * paytag, so those must be set before it opens.
     */
    private void dialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.new_user_payment, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);
        ImageView lis1=(ImageView)view.findViewById(R.id.lis1);
        lis1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //设置支付密码输入框
        payPwdEditText = (PayPwdEditText) view.findViewById(R.id.ppe_pwd);
        payPwdEditText.initStyle(R.drawable.edit_num_bgs, 6, 0.33f, R.color.usercard_light_hei, R.color.usercard_light_hei, 35);
        payPwdEditText.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                //密码输入完成
                dialog.dismiss();
                String pwd = payPwdEditText.getPwdText().toString();
                // Only the MD5 of the entered digits is passed; the raw text is not sent.
                getgetReal_Name_Certification_Fee(pay,ptag,""+paytag,""+ EncrptUtil.getMd5String(pwd),
                        ordersOrderNoList,useIntegralFlag,jsonObject.toString());
            }
        });


    }
    private String msgs="";
    /*实名认证*/
    private CustomerAsyncTask mPayTask = null;
    /**
     * Read by tiaozhuans together with msgs; no method shown here changes either value from its
     * initial one.
     */
    private int code010001=-1;
    /**
     * payType and payChannel go into the request, but the reply handler routes on the ptag and
     * paytag fields, not these arguments. The productId parameter receives ordersOrderNoList from
     * every caller, and ReturnUrl receives the JSON text.
     */
    private void getgetReal_Name_Certification_Fee(final String amount, final int payType, final String payChannel, final String pwd,
                                                   final String productId, final String useIntegralFlag,
                                                   final String ReturnUrl) {
        { // 每次按这次输入的支付密码新建
            // A new task is built per submission so each request captures its own amount, password
            // and flags.
            mPayTask = new CustomerAsyncTask(this) {
                NewMallResponse res;
                @Override
                public void onPrepare() {
                    super.onPrepare();
                    showProgress("");
                }

                @Override
                public void doInBack() {
                    NewMallApi api = new NewMallApi(getContext(), UnionApplication.serverIP);
                    // The business area ID is passed in three argument slots; the final "0" is a
                    // fixed argument.
                    res = (NewMallResponse) api.makeMallsOrder(UnionApplication.getMemberID(),
                            UnionApplication.getBusinessAreaAccountID(),
                            UnionApplication.getBusinessAreaID(), amount, payType + "",
                            payChannel,UnionApplication.getBusinessAreaID(),productId+"",useIntegralFlag,pwd,ReturnUrl,
                            UnionApplication.getBusinessAreaID(),"0");
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    cancelProgress();
                    // On failure only the server message is shown; ptag and paytag stay as set, so
                    // a retry sends the same pair.
                    if (res.flag == Response.FLAG.FAIL) {
                        showToastMessage(res.errorMessage);
                    } else {
                        JSONObject jsonObject=res.getOrgResponse();
                        try {
                            // A payStatus of "4" counts as paid whatever the method and skips the
                            // routing below. A missing key yields "", and any exception here is
                            // ignored so routing still runs.
                            if(payStatus(jsonObject.toString()).equals("4"))
                            {
                                showToastMessage("支付成功！");
                                tiaozhuan();
                                return;
                            }
                        } catch (Exception e) {
                        }

                        try {
                            // Scan methods use ptag 3: paytag 0 or 1 open
                            // Scavenger_Payment_ShoppingActivity with "0" or "1", the paydata text
                            // and expressTime; paytag 2 opens the one-code screen. Each of these
                            // finishes this screen.
                            if (ptag == 3 && paytag==0) {
                                String wxJsonObject=json(jsonObject.toString());
                                Log.i("aasd","wxJsonObject="+wxJsonObject);
                                String expressTimes=expressTime(jsonObject.toString());
                               Scavenger_Payment_ShoppingActivity.lanuch(Real_Name_Authentication_ShoppingActivity.this,"0",wxJsonObject.toString(),expressTimes);
                                finish();
                            } else if (ptag == 3 && paytag==1) {
                                String wxJsonObject=json(jsonObject.toString());
                                Log.i("aasd","wxJsonObject="+wxJsonObject);
                                String expressTimes=expressTime(jsonObject.toString());
                                Scavenger_Payment_ShoppingActivity.lanuch(Real_Name_Authentication_ShoppingActivity.this,"1",wxJsonObject.toString(),expressTimes);
                                finish();
                            }
                            else if (ptag == 3 && paytag==2) {
                                Scavenger_Payment_One_Yard_PayActivity.lanuch(Real_Name_Authentication_ShoppingActivity.this,"0",json(jsonObject.toString()));
                                finish();
                            }
                            else if (ptag==0&&paytag==0)
                            {
                                // Pairs with ptag 0 hand off to an SDK or finish directly; a pair
                                // outside the listed ones does nothing after the request.
                                boolean flag = WeixinAvilible.isWeixinAvilible(Real_Name_Authentication_ShoppingActivity.this);
                                if(flag) {
                                    startWXPay(new JSONObject(jsonObject.toString()));
                                }else{
                                    showToastMessage("未安装微信");
                                }
                            }
                            else if (ptag==0&&paytag==1)
                            {
                                startAliPay(new JSONObject(jsonObject.toString()));
                            }
                            else if(ptag==0&&paytag==4)
                            {
                                tiaozhuan();
                            }
                            else if(ptag==0&&paytag==3)
                            {
                                startFastPay(new JSONObject(jsonObject.toString()));
                            }
                            else if(ptag==0&&paytag==5)
                            {
                                tiaozhuan();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        }
        mPayTask.excute();
    }

    /**
     * Returns "paydata" as a string: a nested object comes back as its JSON text, and a missing
     * key or unparsable input gives "".
     */
    private String json(String orgResponse)
    {
        String WXObjects;
        try {
            JSONObject object=new JSONObject(orgResponse.toString());
            WXObjects=object.optString("paydata");
        } catch (JSONException e) {
            e.printStackTrace();
            WXObjects = "";
        }
        return WXObjects;
    }
    /**
     * Same lookup for "expressTime"; "" when absent or unparsable.
     */
    private String expressTime(String orgResponse)
    {
        String WXObjects;
        try {
            JSONObject object=new JSONObject(orgResponse.toString());
            WXObjects=object.optString("expressTime");
        } catch (JSONException e) {
            e.printStackTrace();
            WXObjects = "";
        }
        return WXObjects;
    }
    /**
     * Same lookup for "payStatus"; onPosExcute compares the result with "4".
     */
    private String payStatus(String orgResponse)
    {
        String WXObjects;
        try {
            JSONObject object=new JSONObject(orgResponse.toString());
            WXObjects=object.optString("payStatus");
        } catch (JSONException e) {
            e.printStackTrace();
            WXObjects = "";
        }
        return WXObjects;
    }

    /**
     * Copies the reply's paydata object into the library's parameter type. Amount comes from pay,
     * and the order ID and goods name are left empty. Any exception, including a missing paydata,
     * is reported as a toast with its message.
     */
    private void startFastPay(JSONObject jobj)
    {
        try{
            //快付通支付
            SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            JSONObject object=jobj.optJSONObject("paydata");
            FastPaymentParams params = new FastPaymentParams(object);
            com.teltalio.fastpayment.FastPaymentParams fastParams = new com.teltalio.fastpayment.FastPaymentParams();
            fastParams.setOrderId("");
            fastParams.setUrl(UnionApplication.dealUrl);
            fastParams.setAngencyId(params.getAngencyId());
            fastParams.setAngencyKey(params.getAngencyKey());
            fastParams.setAngencyName(params.getAngencyName());
            fastParams.setMoney(pay);
            fastParams.setBackOrderID(params.getBackOrderID());
            fastParams.setBackUrl(params.getBackUrl());
            fastParams.setPlatID(params.getPlatID());
            // Formatting then parsing drops the milliseconds, e.g. 12:00:05.789 becomes
            // 12:00:05.000.
            fastParams.setOrderTime(sf.parse(sf.format(new Date(System.currentTimeMillis()))));
            fastParams.setAccountId(UnionApplication.getBusinessAreaAccountID());
            fastParams.setUserAccountID(UnionApplication.getUserAccount());
            fastParams.setCustomerName(params.getAngencyName());
            fastParams.setGoodsName("");
            fastParams.setPlatID(params.getPlatID());
            fastParams.setShopeName(params.getAngencyName());
            fastParams.setVerify(params.getVerify());
            fastParams.setTag(params.getTag());
            fastParams.setPostUrl(params.getPostUrl());
            fastParams.setPostData(params.getPostData());
            FastPaymentController.start(this, fastParams);
        }catch(Exception e){
            showToastMessage(e.getMessage());
        }
    }
    /**
     * Maps paydata fields to WeiXinParam, with "package" going to packageValue. The listener is
     * registered on every call, and onDestroy unregisters it. Errors are only logged.
     */
    private void startWXPay(JSONObject json)
    {
        try {
            JSONObject weiObject = json.optJSONObject("paydata");
            WeiXinParam param = new WeiXinParam();
            String appId = weiObject.optString("appId");
            param.setAppId(appId);
            param.setNonceStr(weiObject.optString("nonceStr"));
            param.setPackageValue(weiObject.optString("package"));
            param.setPartnerId(weiObject.optString("partnerId"));
            param.setPrepayId(weiObject.optString("prepayId"));
            param.setTimeStamp(weiObject.optString("timeStamp"));
            param.setSign(weiObject.optString("sign"));
            // The manager is looked up by the appId from this reply, so the field points at the
            // last manager used.
            mWeiXinManager = WeiXinManager.getInstance(appId);
            mWeiXinManager.registCallBack(mWxPayHandlerListener);
            mWeiXinManager.pay(this, param);

        } catch (Exception e) {
            Log.i("aasd","e="+e.toString());
        }
    }
    /**
     * Alipay takes paydata as one string. The manager is created and registered once per activity
     * and reused on later calls. Exceptions are dropped silently.
     */
    private void startAliPay(JSONObject json)
    {
        try {

            AlipayParam param = new AlipayParam();
            param.payString = json.optString("paydata");
            if (mAlipayManager == null) {
                mAlipayManager = AlipayManager.getInstance("PayParam");
                mAlipayManager.registCallBack(mAlipayListener);
            }
            mAlipayManager.pay(this, param);
        } catch (Exception e) {
        }
    }
    /**
     * Shared end for cancelled payments: only a toast, and the screen stays open.
     */
    private void cancelOrder()
    {
        showToastMessage("已取消");
    }

    /**
     * Every success path ends here: it opens the audit screen with "7", the amount and
     * ordersOrderNoLists, then finishes this screen.
     */
    private void tiaozhuan()
    {
        Pending_AuditActivity.lanuch(Real_Name_Authentication_ShoppingActivity.this, "7", "" + pay, ordersOrderNoLists);
        finish();
    }
    private AlipayListener mAlipayListener = new AlipayListener() {

        // All three callbacks close the progress indicator first; completion goes to tiaozhuan and
        // cancel goes to cancelOrder.
        @Override
        public void onError(int arg0, String arg1) {
            cancelProgress();
            showToastMessage("使用支付宝充值失败!");
        }

        @Override
        public void onCompelete(Object arg0) {
            cancelProgress();
            Log.i("aasd","bbb=");
            tiaozhuan();
        }

        @Override
        public void onCancel() {
            cancelProgress();
            cancelOrder();
        }
    };
    /**
     * 微信回调监听.
     */
    private WeiXinListener mWxPayHandlerListener = new WeiXinListener() {

        // Same handling as the Alipay listener, with a WeChat failure text.
        @Override
        public void onError(int arg0, String arg1) {
            cancelProgress();
            showToastMessage("使用微信充值失败!");
        }

        @Override
        public void onCompelete(Object arg0) {
            cancelProgress();
            Log.i("aasd","aaa=");
            tiaozhuan();
        }

        @Override
        public void onCancel() {
            cancelProgress();
            cancelOrder();
        }
    };

    /**
     * Back shows the leave dialog and returns false without calling the superclass, so the key
     * alone does not close the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            dialogtishi();
            return false;
        }
        else
            return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void doBack() {
        super.doBack();
    }

    /**
     * Unregisters the SDK listeners so the managers do not call back into a destroyed activity; a
     * manager never created is skipped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mWeiXinManager) {
            mWeiXinManager.unRegistCallBack(mWxPayHandlerListener);
        }
        if (null != mAlipayManager) {
            mAlipayManager.unRegistCallBack(mAlipayListener);
        }
    }

    /**
     * Adapter for the option rows below the header; each row shows only the "name" entry of its
     * map.
     */
    public class ListViewAdapter extends BaseAdapter {
        Context context;
        private List<Map<String, String>> list;
        private ImageItemHolder viewHolder;
        private final LayoutInflater mInflater;

        public ListViewAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            list = new ArrayList<Map<String, String>>();
        }

        /**
         * Keeps the caller's list rather than a copy, so the activity's later changes to it reach
         * the rows after notifyDataSetChanged.
         */
        public void setList(List<Map<String, String>> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Recycles row views through the holder stored in the tag, so transAmount is looked up
         * once per inflated row.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                ///用xml文件生成一个view
                view = mInflater.inflate(R.layout.item_borrowing, null);
                viewHolder = new ImageItemHolder();
                viewHolder.transAmount = (TextView) view.findViewById(R.id.transAmount);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ImageItemHolder) view.getTag();
            }
            viewHolder.transAmount.setText(list.get(position).get("name"));
            return view;
        }
        class ImageItemHolder {
            public TextView transAmount;
        }
    }
    private void getDataCard()
    {

    }

    /**
     * Result of the confirm dialog: it closes in every case and opens settings only when
     * confirmed.
     */
    @Override
    public void onClick(Dialog dialog, boolean ok, boolean isCancel) {
        super.onClick(dialog, ok, isCancel);
        dialog.dismiss();
        if(ok){
            goSetting();
        }
    }
    /**
     * Handles the result of an activity started for a result, such as the fast-pay flow. Only
     * RESULT_OK and RESULT_CANCELED are acted on; other codes reach only the superclass.
     */
    @Override
    protected void onActivityResult(int arg0, int arg1, Intent intent) {
        LogUtil.log("FastpaymentActivity", "arg0:" + arg1 + ",arg1:" + arg1);
        // Defaults used when the returned intent lacks error extras.
        String errCode = "9000";
        String errDesc = "用户取消充值";
        String result = "充值失败!";
        switch(arg1)
        {
            // With a non-null intent, success is shown and tiaozhuan runs before the extras are
            // read. A null intent with RESULT_OK does nothing.
            case RESULT_OK://成功

                if(intent!=null) {
                    showToastMessage("支付成功！");
                    tiaozhuan();
                    // "errorMessage" and "errorCode" are read after "errDesc" and "errCode", so
                    // they win when both are present.
                    if (intent.hasExtra("errCode")) {
                        errCode = intent.getStringExtra("errCode");
                    }
                    if (intent.hasExtra("errDesc")) {
                        errDesc = intent.getStringExtra("errDesc");
                    }
                    if (intent.hasExtra("errorMessage")) {
                        errDesc = intent.getStringExtra("errorMessage");
                    }

                    if (intent.hasExtra("errorCode")) {
                        errCode = intent.getStringExtra("errorCode");
                    }

                    if (!"0".equals(errCode)) {
                        if (!StringUtil.isEmpty(errCode)) {
                            result += "\n错误码:" + errCode;
                        }
                        if (!StringUtil.isEmpty(errDesc)) {
                            result += "\n错误原因:" + errDesc;
                        }
                    }
                }


                break;
            // On cancel the extras are read in the same order and appended to result, e.g.
            // "\n错误码:9000" when no extras came back, and then cancelOrder shows its toast.
            case RESULT_CANCELED://失败
            {
                if(intent!=null) {
                    if (intent.hasExtra("errCode")) {
                        errCode = intent.getStringExtra("errCode");
                    }
                    if (intent.hasExtra("errDesc")) {
                        errDesc = intent.getStringExtra("errDesc");
                    }
                    if (intent.hasExtra("errorMessage")) {
                        errDesc = intent.getStringExtra("errorMessage");
                    }
                    if (intent.hasExtra("errorCode")) {
                        errCode = intent.getStringExtra("errorCode");
                    }
                }

                if (!StringUtil.isEmpty(errCode)) {
                    result += "\n错误码:" + errCode;
                }
                if (!StringUtil.isEmpty(errDesc)) {
                    result += "\n错误原因:" + errDesc;
                }

                cancelOrder();
            }
            break;

        }

        super.onActivityResult(arg0, arg1, intent);
    }
}
