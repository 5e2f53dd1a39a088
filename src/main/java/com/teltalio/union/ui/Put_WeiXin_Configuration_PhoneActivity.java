package com.teltalio.union.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltalio.model.BusinessAreaSetting;
import com.teltalio.thirdplat.weixin.WeiXinListener;
import com.teltalio.thirdplat.weixin.WeiXinManager;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.util.CountDownTimerUtils;
import com.teltalio.union.util.ExitClient;
import com.teltalio.union.util.WeixinAvilible;
import com.teltalio.util.StringUtil;

/**
 * 微信账号关联会员手机号(提现用): 短信验证(RelationSendSmscode)后绑定关系(BindRelation)。
 * 没有授权码时(flag 1: 账号需要重新授权)先发起微信授权。
 */
public class Put_WeiXin_Configuration_PhoneActivity extends BaseFragmentActivity {
    private User user;
    private String source, authcode, appid;
    private TextView fasong;
    private EditText shuru;
    private boolean codeSent = false;
    private CountDownTimerUtils mCountDown;
    private WeiXinManager mWeiXinManager = null;

    public static void lanuch(Context context, String source, String authcode, String appid, String flag) {
        Intent intent = new Intent(context, Put_WeiXin_Configuration_PhoneActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("authcode", authcode);
        intent.putExtra("appid", appid);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_put_weixin_configuration_phone;
    }

    @Override
    protected void initView() {
        setTitle("关联微信账号");
        ExitClient.activityListTiXian.add(this);
        user = UnionApplication.getCurrentUser();
        source = getIntent().getStringExtra("source");
        authcode = getIntent().getStringExtra("authcode");
        appid = getIntent().getStringExtra("appid");
        fasong = (TextView) findViewById(R.id.fasong);
        shuru = (EditText) findViewById(R.id.shuru);
        fasong.setOnClickListener(this);
        findViewById(R.id.tijiao).setOnClickListener(this);
        ((TextView) findViewById(R.id.phone_denglu)).setText("会员手机号：" + StringUtil.mobilePhoneAddSymbol(user.getMobilePhone()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.fasong) {
            sendSmsCode();
        } else if (id == R.id.tijiao) {
            if (!codeSent) {
                showToastMessage("请先获取验证码");
            } else if (TextUtils.isEmpty(shuru.getText())) {
                showToastMessage("请输入验证码");
            } else if (TextUtils.isEmpty(authcode)) {
                weiXinAuth();
            } else {
                bindRelation();
            }
        }
    }

    private void sendSmsCode() {
        getApi().getRelationSendSmscode(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(),
                UnionApplication.getBusinessAreaID(), user.getMobilePhone(), "8", UnionApplication.getMemberID(), new ReplyListener("获取验证码...") {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        codeSent = true;
                        if (mCountDown == null) {
                            mCountDown = new CountDownTimerUtils(Put_WeiXin_Configuration_PhoneActivity.this, fasong, 60 * 1000, 1000);
                        }
                        mCountDown.start();
                    }
                });
    }

    /** 发起微信授权，拿到授权码后绑定 */
    private void weiXinAuth() {
        BusinessAreaSetting bs = UnionApplication.getBusinessAreaSetting();
        if (bs == null || TextUtils.isEmpty(bs.getWXAppID())) {
            showToastMessage("当前渠道未开放，请稍后再试");
        } else if (!WeixinAvilible.isWeixinAvilible(this)) {
            showToastMessage("未安装微信");
        } else {
            appid = bs.getWXAppID();
            mWeiXinManager = WeiXinManager.getInstance(appid);
            mWeiXinManager.registCallBack(mWeiXinListener).auth(this);
        }
    }

    private WeiXinListener mWeiXinListener = new WeiXinListener() {
        @Override
        public void onCompelete(Object data) {
            authcode = String.valueOf(data);
            bindRelation();
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(int errCode, String errMsg) {
            showToastMessage("授权失败!");
        }
    };

    private void bindRelation() {
        getApi().getBindRelation(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(),
                UnionApplication.getBusinessAreaID(), appid, source, authcode, UnionApplication.getMemberID(), "8",
                user.getPromotionID(), user.getMobilePhone(), shuru.getText().toString(), new ReplyListener("正在绑定中...") {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        showToastMessage("关联成功");
                        Put_Select_An_AccountActivity.lanuch(Put_WeiXin_Configuration_PhoneActivity.this, "1");
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDown != null) {
            mCountDown.cancel();
        }
        if (mWeiXinManager != null) {
            mWeiXinManager.unRegistCallBack(mWeiXinListener);
        }
    }
}
