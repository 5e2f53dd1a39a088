/*
 * Shows the signed-in member's linked WeChat or Alipay accounts for the channel given in the
 * "source" extra ("1" is WeChat, any other non-empty value is Alipay), and lets the user unlink
 * one or start linking a new one. On start it queries the linked-account list, parses the WX or
 * AliPay array under the response's Data object into string maps, and hands them to the inner
 * adapter. Tapping a row opens a confirm dialog that calls the unlink API and then reloads the
 * list. Adding an account runs WeChat auth directly, or for Alipay first fetches an auth config
 * and then runs Alipay auth, whose auth code comes back through a package-limited broadcast to the
 * inner receiver. Both paths end by opening Put_Associated_Obile_PhoneActivity, using the shared
 * fields bs (WeChat app id) and map (Alipay appid).
 */
package com.teltalio.union.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.teltalio.model.BusinessAreaSetting;
import com.teltalio.thirdplat.alipay.AlipayListener;
import com.teltalio.thirdplat.alipay.AlipayManager;
import com.teltalio.thirdplat.alipay.AlipayParam;
import com.teltalio.thirdplat.alipay.AuthResult;
import com.teltalio.thirdplat.weixin.WeiXinListener;
import com.teltalio.thirdplat.weixin.WeiXinManager;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.customview.MyImageView;
import com.teltalio.union.enity.MianXiQia_Request;
import com.teltalio.union.enity.User;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;
import com.teltalio.union.view.FitHeightTextView;
import com.teltalio.util.BMapUtil;
import com.teltalio.util.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *支付宝  微信  选择账户
 *
 * */
public class Put_Select_An_AccountActivity extends BaseFragmentRequestPermissionActivity {
    private static String TAG = "Put_Associated_Obile_PhoneActivity";
    private RecyclerView Hot_Commodities_GengDuo;
    private FitHeightTextView fasong, biaoti;
    /**
     * Replaced by each successful list query with a freshly parsed list, and the same reference is
     * handed to the adapter.
     */
    private List<Map<String, String>> mList;
    private User user;
    /**
     * "1" selects WeChat and any other non-empty value selects Alipay. When empty, the title and
     * button keep their layout text and the add button starts no auth.
     */
    private String source;
    private Button tijiao;
    private FitHeightTextView zanwuxinxi;
    private Put_Select_Adapter adapter;
    /**
     * Created once, on the first successful Alipay config query, and its listener is registered
     * only then. It is unregistered in onDestroy.
     */
    private AlipayManager mAlipayManager = null;

    /**
     * Holds "authInfo" and "appid" from the last Alipay config response. It starts as an empty map
     * so the receiver's lookup yields null rather than failing before any config is loaded.
     */
    private Map<String, String> map = null;
    private WeiXinManager mWeiXinManager = null;
    /**
     * The WeChat auth callback. On completion it forwards the returned data as text, together with
     * the WeChat app id, to the linking screen with channel "1".
     */
    private WeiXinListener mWxPayHandlerListener = new WeiXinListener() {

        @Override
        public void onError(int errorCode, String message) {

            showToastMessage("授权失败!");
            Log.i("aasd", "errorCode=" + errorCode);
        }

        @Override
        public void onCompelete(Object data) {
            Log.i("aasd", "data=" + data);

            // bs was refreshed in onClick just before auth was started, so it holds the app id the
            // auth used.
            Put_Associated_Obile_PhoneActivity.lanuch(Put_Select_An_AccountActivity.this, "1", data.toString(), bs.getWXAppID());


        }

        @Override
        public void onCancel() {

        }

    };
    /**
     * Business-area settings that supply the WeChat app id. They are read in initView for the
     * WeChat channel and again on each add click.
     */
    private BusinessAreaSetting bs;
    private RefreshBroadCastReceiver refreshBroadCastReceiver;

    /**
     * Appending "" turns a null source into the text "null", which the screen treats as the Alipay
     * branch.
     */
    public static void lanuch(Context context, String source) {
        Intent view = new Intent(context, Put_Select_An_AccountActivity.class);
        view.putExtra("source", source + "");
        context.startActivity(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_put_select_an_account;
    }

    @Override
    protected void initView() {
        // The layout is already set from getLayoutId, so views can be looked up here.
        user = UnionApplication.getCurrentUser();
        setTitle("");
        source = getIntent().getStringExtra("source");
        map = new HashMap<>();
        // Registers this activity in the ExitClient list that exitClienTiXian works with on back
        // navigation.
        ExitClient.activityListTiXian.add(this);
        Hot_Commodities_GengDuo = (RecyclerView) findViewById(R.id.Hot_Commodities_GengDuo);
        tijiao = (Button) findViewById(R.id.tijiao);
        tijiao.setOnClickListener(this);

        mList = new ArrayList<>();
        biaoti = (FitHeightTextView) findViewById(R.id.biaoti);
        zanwuxinxi = (FitHeightTextView) findViewById(R.id.zanwuxinxi);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        Hot_Commodities_GengDuo.setLayoutManager(layoutManager);
        // Starts the list query before the title is set. Its results arrive later in the
        // ApiListener callback.
        getDatauid(source);

        if (!TextUtils.isEmpty(source)) {
            if (source.equals("1")) {//微信
                biaoti.setText("微信账号");
                tijiao.setText("新增关联账号");
                bs = UnionApplication.getBusinessAreaSetting();
                // Concatenating with "" means a null app id becomes the text "null", so only an
                // empty id shows the warning and the grey button background.
                if (TextUtils.isEmpty("" + bs.getWXAppID())) {
                    showToastMessage("当前渠道未开放，请稍后再试");
                    // Only the background changes; the click listener set above stays attached.
                    tijiao.setBackgroundResource(R.drawable.bg_inputpwd_huise_1_button);
                }
            } else {//2 支付宝
                biaoti.setText("支付宝账号");
                tijiao.setText("新增关联账号");
            }
        }

        //注册广播
        refreshBroadCastReceiver = new RefreshBroadCastReceiver();
        // This action string must match the one used in sendBroadcast in the Alipay listener, or
        // the auth code never reaches the receiver.
        IntentFilter intentFilter = new IntentFilter("putselectanaccountzhifubao");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, matching the
        // setPackage call on the sending side.
        ContextCompat.registerReceiver(this, refreshBroadCastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The header back button and the hardware back key both go through
        // ExitClient.exitClienTiXian, which pairs with the registration done in initView.
        if (id == R.id.header_left) {
            ExitClient.exitClienTiXian();
        } else if (id == R.id.tijiao) {
            ExitClient.exitClienPaw();
            if (!TextUtils.isEmpty(source)) {
                if (source.equals("1")) {//微信
                    showToastMessage("aa");
                    bs = UnionApplication.getBusinessAreaSetting();
                    // registCallBack returns the manager, so registering the listener and starting
                    // auth happen in one chained call. Registration repeats on every click.
                    mWeiXinManager = WeiXinManager.getInstance(bs.getWXAppID());
                    mWeiXinManager.registCallBack(mWxPayHandlerListener).auth(this);
                } else {//支付宝
                    alipayAuth();
                }
            }
        }
    }

    /**
     * super runs first. The try block covers the receiver unregistration and listener removal, so
     * a failure in one of them does not escape onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(refreshBroadCastReceiver);
            if (mAlipayManager != null) {
                // Removing the listeners keeps later auth callbacks from the managers out of this
                // destroyed activity.
                mAlipayManager.unRegistCallBack(mAlipayListener);
            }
            if (mWeiXinManager != null) {
                mWeiXinManager.unRegistCallBack(mWxPayHandlerListener);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so the default finish is skipped and ExitClient
        // decides how to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExitClient.exitClienTiXian();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void doBack() {
        super.doBack();
    }

    /**
     * Callback from the permission base class's dialog. A positive choice opens the system
     * settings screen through goSetting.
     */
    @Override
    public void onClick(Dialog dialog, boolean bln, boolean ischecked) {
        super.onClick(dialog, bln, ischecked);
        dialog.dismiss();
        if (bln) {
            //打开设置界面
            goSetting();
        }
    }


    // ------------------------网络请求区============================

    /***
     * 关联列表查询接口
     */
    private void getDatauid(final String source) {

        UnionApplication.getCurrentUser().getUserAccount();

        // The member id is sent both as operator and as subject. "8" is the subject type from the
        // existing note, and the next argument is an empty string.
        getApi().getUserInformation(UnionApplication.getMemberID(),//查询人操作人id
                UnionApplication.getBusinessAreaAccountID(),//商圈账号id
                UnionApplication.getBusinessAreaID(),//商圈id
                UnionApplication.getMemberID(),//用户主体id
                "8",//1：个人；4：商户；8：商圈；16：持有人
                "",
                new ApiListener() {
                    @Override
                    public void onStart() {
                        showProgress("正在查询中...");

                    }

                    @Override
                    public void onError(Object arg0) {
                        cancelProgress();
                        if (arg0 != null)
                            showToastMessage(arg0.toString());
                    }

                    @Override
                    public void onCompelete(Object mResponse) {
                        cancelProgress();
                        Log.i("aasd", "mResponse=" + mResponse.toString());

                        try {
                            String code = MianXiQia_Request.getshangquancode(mResponse.toString());
                            String des = MianXiQia_Request.getshangquaninfo(mResponse.toString());
                            // "1000" is the success code. Any other code shows the server's
                            // description instead.
                            if ("1000".equals(code)) {
                                // A new adapter is built and attached on every successful load, so
                                // a reload after unlinking replaces the old adapter entirely.
                                adapter = new Put_Select_Adapter(Put_Select_An_AccountActivity.this);
                                Hot_Commodities_GengDuo.setAdapter(adapter);

                                // Uses the source captured when the query was issued to pick which
                                // array of the response is parsed.
                                if (source.equals("1")) {//微信
                                    mList = getWeiXin(mResponse.toString());
                                } else {
                                    mList = getZhiFuBao(mResponse.toString());
                                }

                                // An empty list shows the placeholder text and hides the
                                // RecyclerView. Otherwise the reverse happens.
                                if (mList.size() == 0) {
                                    zanwuxinxi.setVisibility(View.VISIBLE);
                                    Hot_Commodities_GengDuo.setVisibility(View.GONE);
                                } else {
                                    zanwuxinxi.setVisibility(View.GONE);
                                    Hot_Commodities_GengDuo.setVisibility(View.VISIBLE);
                                }
                                adapter.setList(mList);
                                adapter.notifyDataSetChanged();

                            } else {
                                showToastMessage("" + des);
                            }
                        } catch (Exception e) {

                        }

                    }
                });
    }

    /**
     * 查询支付宝授权配置并发起授权
     */
    private void alipayAuth() {
        UnionApplication.getCurrentUser().getUserAccount();//获取用户基本信息
        // Asks for the auth config of channel "3", which the note marks as Alipay.
        getApi().getAuthCodeConfig(UnionApplication.getCurrentUser().getMemberID(),
                UnionApplication.getBusinessAreaAccountID(),
                UnionApplication.getBusinessAreaID(),
                "3",//1：微信；3：支付宝；
                new ApiListener() {
                    @Override
                    public void onStart() {
                        showProgress("正在查询配置信息...");
                    }

                    @Override
                    public void onError(Object mResponse) {
                        cancelProgress();
                        if (mResponse != null)
                            showToastMessage(mResponse.toString());

                    }

                    @Override
                    public void onCompelete(Object mResponse) {
                        cancelProgress();
                        Log.i("aasd", "mResponse=" + mResponse.toString());

                        try {
                            String code = MianXiQia_Request.getshangquancode(mResponse.toString());
                            String des = MianXiQia_Request.getshangquaninfo(mResponse.toString());
                            if ("1000".equals(code)) {
                                // Replaces map with this response's authInfo and appid. If Data is
                                // missing, the parser's null access throws, the catch below logs
                                // it, and no auth starts.
                                map = getAlipayAuthInfo(mResponse.toString());

                                AlipayParam mAlipayParam = new AlipayParam();
                                mAlipayParam.payString = map.get("authInfo");
                                // The manager is built with the appid from the first config only.
                                // Later clicks reuse it even if a newer config carries another
                                // appid.
                                if (mAlipayManager == null) {
                                    mAlipayManager = AlipayManager.getInstance(map.get("appid"));


                                    mAlipayManager.registCallBack(mAlipayListener);
                                }
                                // Starts Alipay auth with authInfo as the request string. The
                                // result comes back to mAlipayListener.
                                mAlipayManager.auth(Put_Select_An_AccountActivity.this, mAlipayParam);
                            } else {
                                showToastMessage("" + des);
                            }
                        } catch (Exception e) {
                            Log.i("aasd", "e=" + e.toString());

                        }

                    }
                });
    }

    /**
     * The Alipay auth callback. It expects an AuthResult and turns a non-empty auth code into a
     * broadcast. A cast failure is swallowed, so nothing follows.
     */
    private AlipayListener mAlipayListener = new AlipayListener() {

        @Override
        public void onError(int errorCode, String message) {

            showToastMessage("授权失败!");
        }

        @Override
        public void onCompelete(Object data) {

            Log.i("aasd", "bbb=" + data);

            try {
                AuthResult mResult = (AuthResult) data;

                // An empty or missing auth code only shows a retry message, and no broadcast is
                // sent.
                if (TextUtils.isEmpty(mResult.getAuthCode())) {
                    showToastMessage("获取不到授权信息，请重试");
                } else {

                    // setPackage keeps the broadcast inside this app. The receiver reads the code
                    // from the "getAuthCode" extra.
                    sendBroadcast(new Intent("putselectanaccountzhifubao")
                            .setPackage(getPackageName())
                            .putExtra("getAuthCode", "" + mResult.getAuthCode()));

                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onCancel() {

        }

    };


    /**
     * Lists linked accounts as rows with a nickname, a round avatar and an unlink button. The list
     * stays null until setList, and getItemCount reports 0 for that case.
     */
    public class Put_Select_Adapter extends RecyclerView.Adapter<Put_Select_Adapter.MyViewHolder> {
        private Context context;
        private LayoutInflater layoutInflater;
        private List<Map<String, String>> list;

        public Put_Select_Adapter(Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
        }

        public void setList(List<Map<String, String>> list) {
            this.list = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.put_select_an_account_item, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            try {
                // A row without a "Name" key shows the text "null" after the prefix.
                holder.name.setText("昵称：" + list.get(position).get("Name"));//昵称
                // Loads the avatar URL through ImageUtils. callBack rounds the loaded image or
                // puts in a round default on failure.
                ImageUtils.getInstace(Put_Select_An_AccountActivity.this).display(holder.image, list.get(position).get("HeadImage"), callBack);//头像
                // The whole row area and the button both open the same unlink confirmation for
                // this row's ThirdUserID, using the position captured at bind time.
                holder.quxiao_li.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_put(source, "" + list.get(position).get("ThirdUserID"));//第三方账户id
                    }
                });

                holder.xuanzhong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_put(source, "" + list.get(position).get("ThirdUserID"));//第三方账户id

                    }
                });
                // Each bind replaces the RecyclerView's single touch listener, so ACTION_UP events
                // go to the button of the most recently bound holder. Returning false lets normal
                // touch handling continue.
                Hot_Commodities_GengDuo.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            holder.xuanzhong.dispatchTouchEvent(event);
                        }
                        return false;
                    }
                });
            } catch (Exception e) {

            }


        }


        @Override
        public int getItemCount() {
            // Treats a list not yet set as empty, so nothing is bound before the first successful
            // load.
            return list == null ? 0 : list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView name;
            private Button xuanzhong;
            private MyImageView image;
            private LinearLayout quxiao_li;

            /**
             * Caches the four row views once per holder, so binding does not look them up again.
             */
            MyViewHolder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.name);
                xuanzhong = (Button) view.findViewById(R.id.xuanzhong);
                image = (MyImageView) view.findViewById(R.id.image);
                quxiao_li = (LinearLayout) view.findViewById(R.id.quxiao_li);
            }
        }
    }

    /**
     * 加载头像
     */
    private BitmapLoadCallBack<ImageView> callBack = new BitmapLoadCallBack<ImageView>() {

        // On a failed load, shows the default head drawable, converted to a bitmap and cropped
        // round.
        @Override
        public void onLoadFailed(ImageView arg0, String arg1, Drawable arg2) {

            arg0.setImageBitmap(BMapUtil.toRoundBitmap(BMapUtil.drawableToBitamp(getResources().getDrawable(R.drawable.icon_my_head_default))));

        }

        // On success, passes the loaded bitmap to putHeadLogo so it is shown cropped round.
        @Override
        public void onLoadCompleted(ImageView arg0, String arg1,
                                    Bitmap arg2, BitmapDisplayConfig arg3,
                                    BitmapLoadFrom arg4) {

            putHeadLogo(arg2, arg0);
        }
    };

    /**
     * Turns an Alipay auth code into the linking screen with channel "3". The appid comes from
     * map, which the config query filled before auth started.
     */
    class RefreshBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到支付宝授权码后跳转到关联页面
            Log.i("aasd", " intent.getStringExtra(\"getAuthCode\");=" + intent.getStringExtra("getAuthCode"));
            Put_Associated_Obile_PhoneActivity.lanuch(Put_Select_An_AccountActivity.this, "3", intent.getStringExtra("getAuthCode"), map.get("appid"));
        }
    }

    /**
     * Shows the new_user_payment layout in a dialog that only closes through its lis1 image, not
     * by touching outside.
     */
    private void dialog() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.new_user_payment, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // Replaces the window content after show, so the inflated layout is used instead of an
        // AlertDialog body.
        dialog.getWindow().setContentView(view);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets views in the custom content bring up the soft
        // keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);
        ImageView close = (ImageView) view.findViewById(R.id.lis1);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /*
     * 解析支付宝授权配置
     * */
    public static Map<String, String> getAlipayAuthInfo(String name) {
        // Reads authInfo and appid from the Data object. Missing keys become empty strings, and
        // unparsable JSON returns the map empty.
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(name).optJSONObject("Data");

            map.put("authInfo", jsonObject.optString("authInfo"));
            map.put("appid", jsonObject.optString("appid"));

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return map;

    }

    /*
     * 解析支付宝授权结果
     * */
    public static Map<String, String> getzhifubao(String name) {
        // Reads the listed top-level fields of an Alipay auth result into a map. Missing fields
        // become empty strings, and unparsable JSON returns an empty map.
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(name);
            map.put("success", jsonObject.optString("success"));
            map.put("result_code", jsonObject.optString("result_code"));
            map.put("app_id", jsonObject.optString("app_id"));
            map.put("auth_code", jsonObject.optString("auth_code"));
            map.put("scope", jsonObject.optString("scope"));
            map.put("alipay_open_id", jsonObject.optString("alipay_open_id"));
            map.put("user_id", jsonObject.optString("user_id"));
            map.put("target_id", jsonObject.optString("target_id"));

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return map;

    }

    /*
     * 解析关联账号JSON
     *微信列表
     * */
    public static List<Map<String, String>> getWeiXin(String name) {

        // Builds one map per element of Data.WX, keeping the listed fields. Unparsable JSON
        // returns an empty list.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        JSONObject jsonObejct;
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObejct = new JSONObject(name).optJSONObject("Data");
            jsonArray = jsonObejct.optJSONArray("WX");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);

                Map<String, String> map = new HashMap<String, String>();
                map.put("ID", item.optString("ID"));//关联账号id
                map.put("ThirdUserID", item.optString("ThirdUserID"));//第三方账户id
                map.put("ThirdID", item.optString("ThirdID"));
                map.put("UserID", item.optString("UserID"));//UserID
                // https 头像地址改为 http
                if (!TextUtils.isEmpty(item.optString("HeadImage"))) {
                    if (item.optString("HeadImage").startsWith("https")) {
                        map.put("HeadImage", "http" + item.optString("HeadImage").substring(5));

                    } else {
                        map.put("HeadImage", item.optString("HeadImage"));

                    }
                } else {
                    // An absent or empty HeadImage is stored as the empty string.
                    map.put("HeadImage", item.optString("HeadImage"));
                }
                map.put("EntryTime", item.optString("EntryTime"));//关联时间
                map.put("Name", item.optString("Name"));//姓名
                list.add(map);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;

    }

    /*
     * 解析关联账号JSON
     *支付宝列表
     * */
    public static List<Map<String, String>> getZhiFuBao(String name) {

        // Same mapping as getWeiXin, but over the AliPay array under Data.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        JSONObject jsonObejct;
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObejct = new JSONObject(name).optJSONObject("Data");
            jsonArray = jsonObejct.optJSONArray("AliPay");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);

                Map<String, String> map = new HashMap<String, String>();
                map.put("ID", item.optString("ID"));//关联账号id
                map.put("ThirdUserID", item.optString("ThirdUserID"));//第三方账户id
                map.put("ThirdID", item.optString("ThirdID"));
                map.put("UserID", item.optString("UserID"));//UserID
                // https 头像地址改为 http
                if (!TextUtils.isEmpty(item.optString("HeadImage"))) {
                    if (item.optString("HeadImage").startsWith("https")) {
                        map.put("HeadImage", "http" + item.optString("HeadImage").substring(5));

                    } else {
                        map.put("HeadImage", item.optString("HeadImage"));

                    }
                } else {
                    map.put("HeadImage", item.optString("HeadImage"));
                }
                map.put("EntryTime", item.optString("EntryTime"));//关联时间
                map.put("Name", item.optString("Name"));//姓名
                list.add(map);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * Asks for confirmation before unlinking. Submit dismisses the dialog and starts the unlink
     * call, and cancel only dismisses it. Outside touches do not close it.
     */
    private void dialog_put(String source, String thirdUserID) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_put, null);
        final android.app.Dialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        TextView submit = (TextView) view.findViewById(R.id.submit);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getUnRelation(source, thirdUserID);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    private void getUnRelation(String source, String thirdUserID) {

        UnionApplication.getCurrentUser().getUserAccount();

        // The source is passed as the channel type, "1" for WeChat and any other value for Alipay,
        // along with the row's ThirdUserID.
        getApi().getUnRelation(UnionApplication.getMemberID(),//查询人操作人id
                UnionApplication.getBusinessAreaAccountID(),//商圈账号id
                UnionApplication.getBusinessAreaID(),//商圈id
                UnionApplication.getMemberID(),//用户主体id
                "8",//1：个人；4：商户；8：商圈；16：持有人
                source,//关联渠道类型  1:微信  其他:支付宝
                thirdUserID,//第三方账户id
                new ApiListener() {
                    @Override
                    public void onStart() {
                        showProgress("正在解绑中...");

                    }

                    @Override
                    public void onError(Object arg0) {
                        cancelProgress();
                        if (arg0 != null)
                            showToastMessage(arg0.toString());
                    }

                    @Override
                    public void onCompelete(Object mResponse) {
                        cancelProgress();
                        Log.i("aasd", "mResponse=" + mResponse.toString());

                        try {
                            String code = MianXiQia_Request.getshangquancode(mResponse.toString());
                            String des = MianXiQia_Request.getshangquaninfo(mResponse.toString());
                            if ("1000".equals(code)) {
                                showToastMessage("解绑成功");
                                // After a successful unlink, reloads the list for the same
                                // channel, which rebuilds the adapter and the placeholder state.
                                getDatauid(source);
                            } else {
                                showToastMessage("" + des);
                            }
                        } catch (Exception e) {

                        }


                    }
                });
    }
    /**
     * Crops the loaded bitmap to a circle through BMapUtil before it is shown in the row's image
     * view.
     */
    private void putHeadLogo(Bitmap bitmap, ImageView ivHead) {
        ivHead.setImageBitmap(BMapUtil.toRoundBitmap(bitmap));
    }
}
