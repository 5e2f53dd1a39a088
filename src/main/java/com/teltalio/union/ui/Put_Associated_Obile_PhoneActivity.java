/*
 * Binds an associated account through an SMS code sent to the logged-in member's phone. lanuch
 * passes source, authcode and appid as extras, and initView reads them back. The fasong button
 * requests a code and, on response code "1000", starts a 60 s countdown on itself and sets
 * yanzhengma to 1. The tijiao button is blocked until yanzhengma is set and the input is
 * non-empty, and then calls getBindRelation. A "1000" bind response opens a next screen chosen by
 * source. myCoun is created once, reused by later sends, and cancelled in onDestroy.
 */
package com.teltalio.union.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.MianXiQia_Request;
import com.teltalio.union.enity.User;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;
import com.teltalio.union.view.FitHeightTextView;
import com.teltalio.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * 输入关联手机号界面
 */
public class Put_Associated_Obile_PhoneActivity extends BaseFragmentRequestPermissionActivity {
    private static String TAG = Put_Associated_Obile_PhoneActivity.class.getSimpleName();
    private FitHeightTextView fasong;
    private EditText shuru;
    private Button tijiao;
    private User user;
    private FitHeightTextView phone_denglu;
    private MyCoun myCoun;
    private List<Map<String, String>> list ;
    /**
     * Submit gate: 0 until an SMS request returns "1000", then 1. Only initView sets it back to 0,
     * and the timer finishing does not reset it.
     */
    private  int yanzhengma = 0;
    /**
     * source is passed to getDatauid as flag, which also chooses the screen opened after a
     * successful bind.
     */
    private String source ,authcode,appid;
    public static void lanuch(Context context,  String source,
                           String authcode,
                              String appid) {
        Intent intent = new Intent(context, Put_Associated_Obile_PhoneActivity.class);
        // Concatenating with "" turns a null argument into the text "null", so initView reads
        // non-null strings when started through lanuch.
        intent.putExtra("source", ""+source);
        intent.putExtra("authcode", ""+authcode);
        intent.putExtra("appid", ""+appid);
        context.startActivity(intent);
        Log.i("aasd", "eeeet=");
    }

    protected void onStart() {
        super.onStart();
        Log.i("aasd", "onStart");

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("aasd", "onCreate");
    }

    @Override
    protected void initView() {
        // user is dereferenced unconditionally below, so a null current user throws during
        // initView.
        user = UnionApplication.getCurrentUser();
        ExitClient.activityListTiXian.add(this);
        source = getIntent().getStringExtra("source");
        authcode = getIntent().getStringExtra("authcode");
        appid = getIntent().getStringExtra("appid");

        fasong = (FitHeightTextView) findViewById(R.id.fasong);
        phone_denglu = (FitHeightTextView) findViewById(R.id.phone_denglu);
        fasong.setOnClickListener(this);
        tijiao = findViewById(R.id.tijiao);
        tijiao.setOnClickListener(this);
        shuru = (EditText) findViewById(R.id.shuru);
        Log.i("aasd", "getMobilePhone=" + user.getMobilePhone());

        // The masked number is shown only when a phone is present; otherwise the layout's default
        // text stays.
        if (!TextUtils.isEmpty(user.getMobilePhone())) {
            phone_denglu.setText("会员手机号：" + StringUtil.mobilePhoneAddSymbol(user.getMobilePhone()));
        }
        yanzhengma = 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left:
                doBack();
                break;
            case R.id.fasong:
                // The code goes to the member's own stored number with binding flag "8", the same
                // flag sent on submit.
                getRelationSendSmscode(user.getMobilePhone(),"8");
                break;
            case R.id.tijiao:

                // Only the presence of a prior send and a non-empty input are checked here; the
                // code's value is left to the server.
                if(yanzhengma == 0){
                    showToastMessage("请先获取验证码");
                    return;
                }
                if (TextUtils.isEmpty(shuru.getText().toString())) {
                    showToastMessage("请输入验证码");
                    return;
                }

                // Argument mapping: appid becomes appkey, source becomes flag, and authcode
                // becomes code.
                getDatauid(appid, source, authcode, UnionApplication.getMemberID(), "8",
                        user.getPromotionID(), user.getMobilePhone(), shuru.getText().toString());
                break;
        }
    }
    private void getDatauid(final String appkey, final String flag, String code, String memberID, String bindingFlag, String promotionID, String mobilePhone, String smsCode) {
        UnionApplication.getCurrentUser().getUserAccount();
        getApi().getBindRelation(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID(), appkey, flag,
                code, memberID, bindingFlag, promotionID, mobilePhone, smsCode,  new ApiListener() {

                    @Override
                    public void onError(Object error) {
                        cancelProgress();
                        if (error != null) {
                            showToastMessage(error.toString());
                        }
                    }

                    @Override
                    public void onCompelete(Object mResponse) {
                        cancelProgress();
                        Log.i("aasd", "mResponse=" + mResponse.toString());
                        // Any exception while reading code or info ends the callback with no
                        // message, and the progress dialog has already been cancelled.
                        try {

                            String code = MianXiQia_Request.getshangquancode(mResponse.toString());
                            String info = MianXiQia_Request.getshangquaninfo(mResponse.toString());

                            if ("1000".equals(code)) {
                                showToastMessage("授权成功");
                                // flag "1" opens Put_WeiXin_Configuration_PhoneActivity with
                                // authcode, appkey and "0". Any other value, including "null",
                                // opens Put_Select_An_AccountActivity. This screen stays open in
                                // both cases.
                                if (flag.equals("1")) {
                                    Put_WeiXin_Configuration_PhoneActivity.lanuch(Put_Associated_Obile_PhoneActivity.this, flag,authcode, appkey,"0");
                                } else {
                                    Put_Select_An_AccountActivity.lanuch(Put_Associated_Obile_PhoneActivity.this, flag);
                                }
                            } else {
                                // Concatenation shows "null" if info is null.
                                showToastMessage("" + info);
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onStart() {
                        showProgress("正在绑定中...");
                    }

                });
    }
    private void getRelationSendSmscode(String mobilephone, String bindingFlag) {
        UnionApplication.getCurrentUser().getUserAccount();
        getApi().getRelationSendSmscode(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID(), mobilephone, bindingFlag, UnionApplication.getMemberID(), new ApiListener() {

            @Override
            public void onError(Object error) {
                cancelProgress();
                if (error != null) {
                    showToastMessage(error.toString());
                }
            }

            @Override
            public void onCompelete(Object mResponse) {
                cancelProgress();
                Log.i("aasd", "mResponse=" + mResponse.toString());
                try {
                    String code = MianXiQia_Request.getshangquancode(mResponse.toString());
                    String info = MianXiQia_Request.getshangquaninfo(mResponse.toString());

                    if ("1000".equals(code)) {
                        // The timer is built on the first "1000" response; later ones call start
                        // on the same instance.
                        if(myCoun == null){
                            // The timer runs 60 * 1000 = 60000 ms with a 1000 ms tick, so the
                            // label counts down roughly a second at a time. fasong is passed in so
                            // the timer drives this same button.
                            myCoun = new MyCoun(60 * 1000,1000,fasong);
                        }
                        // The button stays disabled until onFinish re-enables it, which stops
                        // repeat requests during the countdown.
                        fasong.setEnabled(false);
                        myCoun.start();
                        yanzhengma = 1;

                    } else {
                        showToastMessage("" + info);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onStart() {
                showProgress("获取验证码...");
            }

        });
    }

    public class MyCoun extends CountDownTimer {

        TextView tv;

        public MyCoun(long millisInFuture, long countDownInterval, TextView tv) {

            super(millisInFuture, countDownInterval);
            this.tv = tv;

        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();

        }

        @Override
        public void onFinish() {
            Log.i("aasd", "111");
            // This restores the label and re-enables the button so another code can be requested.
            tv.setText("发送验证码");
            tv.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies to millisUntilFinished before the division; for example, 59500
            // gives 59500 / 1000 = 59 seconds shown.
            int mm = (int) millisUntilFinished / 1000;
            tv.setText("获取验证码(" + mm + ")");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls from touching the views of a
        // destroyed activity.
        if (myCoun != null) {
            try {
                myCoun.cancel();
            } catch (Exception e) {
            }
        }
    }

    protected void doBack() {
        super.doBack();

    }

    @Override
    public void onClick(Dialog dialog, boolean which, boolean prompt) {
        super.onClick(dialog, which, prompt);
        dialog.dismiss();
        // which true means the positive choice in the base class's permission dialog, which opens
        // settings after the dialog is dismissed.
        if (which) {
            goSetting();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_put_associated_mobile_phone;
    }


}
