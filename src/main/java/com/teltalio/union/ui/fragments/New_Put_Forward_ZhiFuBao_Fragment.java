/*
 * Runs a withdrawal screen that pays out to a linked Alipay account. It shows the withdrawable
 * balance, settlement time and fee-free threshold from the DepositInfo argument, estimates the fee
 * as the amount is typed, and submits the request after a password dialog. Linked accounts come
 * from the argument's channel list, or from a server query when that list is empty on resume;
 * p_tag indexes the account in use. Linking a new account runs a config query, then the Alipay
 * auth, then a package-scoped broadcast tagged with this instance's authRequestId, which the
 * receiver turns into a launch of the association screen. The receiver and the Alipay callback are
 * registered during setup and released in onDestroyView.
 */
package com.teltalio.union.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.teltalio.thirdplat.alipay.AlipayListener;
import com.teltalio.thirdplat.alipay.AlipayManager;
import com.teltalio.thirdplat.alipay.AlipayParam;
import com.teltalio.thirdplat.alipay.AuthResult;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.view.PayPwdEditText;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.customview.MyImageView;
import com.teltalio.union.enity.AliPay_WX;
import com.teltalio.union.enity.MianXiQia_Request;
import com.teltalio.union.enity.ResponseDeposit;
import com.teltalio.union.http.Api;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.ui.BaseFragment;
import com.teltalio.union.ui.BaseFragmentActivity;
import com.teltalio.union.ui.New_Put_ForwardActivity;
import com.teltalio.union.ui.PawPasswordSMSActivity;
import com.teltalio.union.ui.ProfileExtractionInfoActivity;
import com.teltalio.union.ui.Put_Associated_Obile_PhoneActivity;
import com.teltalio.union.ui.deposit.DepositInfo;
import com.teltalio.union.util.Fragment_Communication_Activity;
import com.teltalio.union.util.GsonUtil;
import com.teltalio.union.view.FitHeightTextView;
import com.teltalio.union.view.WeiboDialogUtils;
import com.teltalio.util.BMapUtil;
import com.teltalio.util.EncrptUtil;
import com.teltalio.util.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement onCallBackListener, because onAttach casts it to that type.
 */
public class New_Put_Forward_ZhiFuBao_Fragment extends BaseFragment {
    private TextView shuoming;
    private EditText shuru;
    private Button tijiao;
    private Button tishi;
    private FitHeightTextView zhanghao;
    private MyImageView image;
    private FitHeightTextView time;
    private LinearLayout meiyouguanlian, guanlianchenggong;
    private LinearLayout xianzhe;
    private LinearLayout tianjia;
    private FitHeightTextView kechuanchujine;
    private FitHeightTextView quanbutiqian;
    /**
     * Copy of balance as a double. It is set once in getDatashijian and used only for the balance
     * label.
     */
    private double ab = 0.0;
    /**
     * Fee estimate, rewritten by the watcher on each non-empty edit according to RT. It feeds the
     * label only and is not sent with the withdrawal request.
     */
    private double shouxufei = 0.0;
    private PayPwdEditText payPwdEditText;
    /**
     * f, RT, r and MaxFree are copied from DepositInfo in getDatashijian. RT selects the fee
     * formula in afterTextChanged.
     */
    private double f;
    private int RT;
    private double r;
    private double MaxFree;
    private DepositInfo mDepositInfo;
    /**
     * Withdrawable amount. It is the upper bound for the input, the button state and submission,
     * and it is the value filled in by the withdraw-all label. It is 0 when DepositInfo cannot
     * supply it.
     */
    private float balance = 0.0f;
    private Dialog mWeiboDialog;
    /**
     * Created in initView so the empty-data branch of getData can fill it without a null check.
     */
    private ResponseDeposit result = null;
    private String money;
    private AlipayManager mAlipayManager = null;
    private List<AliPay_WX> mList;
    /**
     * Public static holder for the activity instance whose select listener is set in initView.
     * That listener captures this fragment.
     */
    public static New_Put_ForwardActivity forwardActivity;
    /**
     * Stays 0 until an account list is drawn, then becomes 1. The watcher enables submission only
     * when it is 1, and it is reset to 0 if the account query response fails to parse.
     */
    private int kaiguan;
    /**
     * Holds authInfo and appid from the last successful auth config query. The receiver reads
     * appid from it, and initView creates it empty so that read never hits null.
     */
    private Map<String, String> map = null;
    public onCallBackListener onCallBackListener;
    /**
     * Index into mList of the account in use. It starts at 0 and changes only through the select
     * listener.
     */
    private int p_tag = 0;
    private RefreshBroadCastReceiver refreshBroadCastReceiver;
    /**
     * Random value per fragment instance. It is attached to the auth broadcast and checked by the
     * receiver, so each instance reacts only to its own auth result.
     */
    private final String authRequestId = UUID.randomUUID().toString();

    /**
     * Implemented by the host activity. It is called with the current list and index when the
     * switch-account row is tapped.
     */
    public interface onCallBackListener {
        void onCallBack(int id, List<AliPay_WX> mList, int p_tag);
    }

    @Override
    protected void initView() {
        map = new HashMap<>();
        image = (MyImageView) findViewById(R.id.image);
        zhanghao = (FitHeightTextView) findViewById(R.id.zhanghao);
        xianzhe = (LinearLayout) findViewById(R.id.xianzhe);
        tianjia = (LinearLayout) findViewById(R.id.tianjia);
        tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBankCard();
            }
        });
        xianzhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the full account list and the current index to the host activity, with id
                // 0.
                onCallBackListener.onCallBack(0, mList, p_tag);
            }
        });
        time = (FitHeightTextView) findViewById(R.id.time);
        tishi = (Button) findViewById(R.id.tishi);
        guanlianchenggong = (LinearLayout) findViewById(R.id.guanlianchenggong);
        meiyouguanlian = (LinearLayout) findViewById(R.id.meiyouguanlian);
        kechuanchujine = (FitHeightTextView) findViewById(R.id.kechuanchujine);
        shuoming = (TextView) findViewById(R.id.shuoming);
        quanbutiqian = (FitHeightTextView) findViewById(R.id.quanbutiqian);
        shuru = (EditText) findViewById(R.id.shuru);
        tijiao = (Button) findViewById(R.id.tijiao);
        result = new ResponseDeposit();
        shuru.addTextChangedListener(mTextWatcher);
        // Caps the digits after the decimal point; see lengthfilter.
        shuru.setFilters(new InputFilter[]{lengthfilter});
        // Requires a Serializable DepositInfo under the key DepositInfo; without it the following
        // calls throw.
        mDepositInfo = (DepositInfo) getArguments().getSerializable("DepositInfo");
        mList = new ArrayList<>();
        Object object = mDepositInfo.getChannel("1");//支付宝直连
        if (object != null) {
            // If a channel entry is present, it is parsed as a JSON array of accounts. Otherwise
            // mList stays empty and onResume queries the server.
            mList = GsonUtil.fromJsonArray(object.toString(), AliPay_WX.class);
        }
        Log.i("aasd", "ml+=" + mList);
        kaiguan = 0;/*开启关闭*/
        p_tag = 0;
        // Must run after mDepositInfo is set, because it reads the settle time, balance and rates
        // from it.
        getDatashijian();
        //注册广播  -- 刷新支付宝界面数据
        refreshBroadCastReceiver = new RefreshBroadCastReceiver();
        // Registered on the activity for the lifetime of the fragment's view and unregistered in
        // onDestroyView. Only broadcasts with this action reach RefreshBroadCastReceiver.
        getActivity().registerReceiver(refreshBroadCastReceiver, new IntentFilter("newputforwardzhifragmentzhifubao"));

        quanbutiqian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the full balance into the input. This runs the watcher and the fee
                // estimate just as typing would.
                shuru.setText(Fragment_Communication_Activity.doubleToString(new Double("" + balance).doubleValue()));
            }
        });
        forwardActivity = new New_Put_ForwardActivity();
        // selectItem sets p_tag and redraws the nickname and avatar. It indexes mList directly, so
        // p_tags must be within the current list.
        forwardActivity.setOnSelectItemListener(new New_Put_ForwardActivity.OnSelectItemListener() {
            @Override
            public void selectItem(int i, int p_tags) {
                Log.i("aasd", "tt=" + i);
                p_tag = p_tags;
                zhanghao.setText("昵称：" + mList.get(p_tag).getName());
                //加载头像
                ImageUtils.getInstace(getActivity()).display(image, mList.get(p_tag).getHeadImage(), callBack);
            }
        });
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or unparsable text leaves 0, which the first check rejects.
                float tiqu_money = 0f;
                try {
                    tiqu_money = Float.parseFloat(shuru.getText().toString());
                } catch (Exception e) {
                }

                // Checks run in order: a positive amount, no more than the balance, a pay password
                // set, and a valid account index. The password dialog opens only when all of them
                // pass.
                if (tiqu_money <= 0) {
                    showToastMessage("提现金额不能为0!");
                } else if (tiqu_money > balance) {
                    showToastMessage("提现金额超过余额!");
                } else if (UnionApplication.getCurrentUser().getBAInfo().getNoPayPwd()) {
                    confirm("还未设置支付密码，去设置?", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().startActivity(new Intent(getActivity(), PawPasswordSMSActivity.class));
                        }
                    });
                } else if (p_tag < mList.size()) {
                    //输入密码
                    dialog(mList.get(p_tag).getThirdUserID(), "2");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("aasd", "mList=" + mList);
        // An empty list triggers the server query, otherwise the cached list is drawn. The list is
        // empty when the argument held none or after a new auth cleared it. This runs on every
        // resume, so returning from the association screen after an auth fetches the accounts
        // again.
        if (mList.size() == 0) {
            //查询关联账号
            getDatauid("3");
        } else {
            //加载头像
            getDatashuju();
        }
    }

    /**
     * Parses the settle time as yyyy-MM-dd HH:mm:ss and shows only month and day. A null or
     * differently formatted value falls into the catch and shows the manual-review text instead.
     */
    private void getDatashijian() {
        String time = mDepositInfo.getSettleTime();
        Date time1;
        SimpleDateFormat sdf;
        try {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time1 = sdf.parse(time);
            String t_strings = "到账时间：<font color='#1F99E5'><b>" + new SimpleDateFormat("MM-dd").format(time1) + "</b></font>";
            this.time.setText(Html.fromHtml(t_strings.toString()));
        } catch (Exception e) {
            this.time.setText(Html.fromHtml("到账时间：<font color='#1F99E5'><b> " + "人工审核" + "</b></font>"));
        }
        //可转出的余额
        try {
            // Any exception from DepositInfo leaves balance at 0, so every positive amount then
            // exceeds it.
            balance = mDepositInfo.getDepositAbleMoney();
        } catch (Exception e) {
            e.printStackTrace();
            balance = 0.00f;
        }
        ab = balance;
        String s = "可转出余额： <font color='#7c7c7c'><b>" + Fragment_Communication_Activity.doubleToString(ab) + "</b></font> 元";
        this.kechuanchujine.setText(Html.fromHtml(s.toString()));
        // These rate reads sit outside any try, so DepositInfo must carry rate info.
        f = mDepositInfo.getRateInfo().getF();//固定提现费用
        RT = mDepositInfo.getRateInfo().getRT();//提现费用模式
        r = mDepositInfo.getRateInfo().getR();//提现费率
        MaxFree = mDepositInfo.getMinFree();//免手续费提现额度
        String shuom = "<font color='#C1C1C8'><b>当前免于手续费提现额度为</b></font> <font color='#1F99E5'><b>" + Fragment_Communication_Activity.doubleToString(MaxFree) + "元</b></font>";
        this.shuoming.setText(Html.fromHtml(shuom.toString()));
    }

    /**
     * With an empty mList, shows the not-linked panel and hint. Otherwise it shows the linked
     * panel, hides the switch row when there is a single account, and renders the account at
     * p_tag. getDatauid repeats the same view logic for server results.
     */
    private void getDatashuju() {
        if (mList.size() == 0) {
            meiyouguanlian.setVisibility(View.VISIBLE);
            guanlianchenggong.setVisibility(View.GONE);
            xianzhe.setVisibility(View.GONE);
            tishi.setVisibility(View.VISIBLE);
        } else {
            kaiguan = 1;
            tishi.setVisibility(View.GONE);
            meiyouguanlian.setVisibility(View.GONE);
            guanlianchenggong.setVisibility(View.VISIBLE);
            xianzhe.setVisibility(View.VISIBLE);
            if (mList.size() == 1) {
                xianzhe.setVisibility(View.GONE);
            }
            zhanghao.setText("昵称：" + mList.get(p_tag).getName());
            // Avatar load errors are swallowed, so the rest of the panel still shows.
            try {
                //加载头像
                ImageUtils.getInstace(getActivity()).display(image, mList.get(p_tag).getHeadImage(), callBack);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host does not implement onCallBackListener.
        onCallBackListener = (onCallBackListener) activity;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zhifubao;
    }

    @Override
    protected void showToastMessage(String message) {
        // Skips null or empty messages, so callers can pass server errorMessage values without
        // checking them.
        if (!TextUtils.isEmpty(message)) {
            BaseFragmentActivity.showToast(getActivity(), message);
        }
    }

    class RefreshBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops broadcasts whose request id is missing or different, so an auth started by
            // another instance is ignored.
            if (intent == null || !authRequestId.equals(intent.getStringExtra("authRequestId"))) {
                return;
            }
            Log.i("aasd", " intent.getStringExtra(\"getAuthCode\");=" + intent.getStringExtra("getAuthCode"));
            // Relies on map holding the appid from the auth config query that started this auth.
            Put_Associated_Obile_PhoneActivity.lanuch(getActivity(), "3", intent.getStringExtra("getAuthCode"), map.get("appid")); //授权
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The receiver is unregistered first, so it is released even if the next call throws.
            // The catch absorbs such failures, for example mAlipayManager still being null when no
            // auth config query succeeded.
            getActivity().unregisterReceiver(refreshBroadCastReceiver);
            if (mAlipayListener != null) {
                mAlipayManager.unRegistCallBack(mAlipayListener);
            }
        } catch (Exception e) {
        }
    }


    @Override
    protected void showProgress(String message) {
        // The dialog is built once, with the first message. Later calls only show it again, so
        // their messages do not replace the first text.
        if (mWeiboDialog == null) {
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "" + message);
            WeiboDialogUtils.shouwDialog(mWeiboDialog);
        } else {
            WeiboDialogUtils.shouwDialog(mWeiboDialog);
        }
    }

    @Override
    protected void cancelProgress() {
        if (mWeiboDialog != null) {
            WeiboDialogUtils.closeDialog(mWeiboDialog);
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // A lone dot is left as it is until more is typed.
            if (shuru.getText().toString().startsWith(".", 0) && shuru.getText().toString().length() <= 1) {
                return;
            }
            // Turns .5 into 0.5. setText re-enters this watcher with the new text, and the cursor
            // is then moved to the end.
            if (shuru.getText().toString().startsWith(".", 0) && shuru.getText().toString().length() > 1) {
                shuru.setText("0" + arg0);
                shuru.setSelection(shuru.getText().length());
            }

            float bb;
            // an unparsable amount is compared against 0 instead of the balance
            float limit = 0;
            try {
                bb = Float.valueOf(shuru.getText().toString());
                limit = balance;
            } catch (Exception e) {
                bb = 0;
            }
            // Example: with balance 100, input 150 disables submission. Input 50 with a linked
            // account and kaiguan 1 enables it, while with kaiguan 0 the button keeps its previous
            // state.
            if (bb > limit) {
                tijiao.setEnabled(false);
                tijiao.setBackgroundResource(R.drawable.bg_inputpwd_huise_1_button);
            } else if (arg0.length() > 0) {
                if (mList.size() == 0) {
                    tijiao.setEnabled(false);
                    tijiao.setBackgroundResource(R.drawable.bg_inputpwd_huise_1_button);
                } else {
                    if (kaiguan == 1) {
                        tijiao.setEnabled(arg0.length() > 0);
                        tijiao.setBackgroundResource(R.drawable.bg_inputpwd_jin_button);
                    }
                }
            } else {
                // For empty text arg0 has length 0, so this disables the button.
                tijiao.setEnabled(arg0.length() > 0);
                tijiao.setBackgroundResource(R.drawable.bg_inputpwd_huise_1_button);
            }
            if (!TextUtils.isEmpty(shuru.getText().toString())) {
                double xz = Double.parseDouble(shuru.getText().toString());
                // A non-positive fee mode clears the input. The resulting empty text re-enters the
                // watcher, which restores the plain fee-free label.
                if (RT <= 0) {
                    shuru.setText("");
                    return;
                }
                // Mode 1 is rate times amount, mode 2 is the fixed fee f, and mode 3 is rate times
                // amount capped at C. Example: r 0.006 and amount 1000 give 6, and in mode 3 with
                // C 5 the fee is 5. Other positive modes keep the previous shouxufei.
                switch (RT) {
                    case 1:
                        shouxufei = r * xz;
                        break;

                    case 2:

                        shouxufei = f;
                        break;

                    case 3:

                        if (mDepositInfo != null && r * xz > Double.valueOf(mDepositInfo.getRateInfo().getC())) {
                            shouxufei = Double.valueOf(mDepositInfo.getRateInfo().getC());
                        } else {
                            shouxufei = r * xz;
                        }
                        break;
                }
                String ss = "";
                // An amount at or above a nonzero MaxFree shows a fee of 0.00. Below it, or when
                // MaxFree is 0, the estimate is shown. Example: with MaxFree 100, amount 150 shows
                // 0.00 and amount 50 shows the computed fee.
                if (MaxFree <= xz && MaxFree != 0) {
                    ss = "<font color='#C1C1C8'><b>当前免于手续费提现额度为</b></font> <font color='#1F99E5'><b>"
                            + Fragment_Communication_Activity.doubleToString(MaxFree)
                            + "元</b></font>" +
                            "\n  <font color='#C1C1C8'><b>本次提现金额为</b></font> <font color='#1F99E5'><b>"
                            + Fragment_Communication_Activity.doubleToString(new Double(arg0 + "").doubleValue())
                            + "元</b></font> <font color='#C1C1C8'><b>,提现手续费:</b></font> <font color='#1F99E5'><b>"
                            + "0.00"
                            + "元</b></font>";
                } else {
                    ss = "<font color='#C1C1C8'><b>当前免于手续费提现额度为</b></font> <font color='#1F99E5'><b>"
                            + Fragment_Communication_Activity.doubleToString(MaxFree)
                            + "元</b></font>" +
                            "\n  <font color='#C1C1C8'><b>本次提现金额为</b></font> <font color='#1F99E5'><b>"
                            + Fragment_Communication_Activity.doubleToString(new Double(arg0 + "").doubleValue())
                            + "元</b></font> <font color='#C1C1C8'><b>,预计提现手续费:</b></font> <font color='#1F99E5'><b>"
                            + Fragment_Communication_Activity.doubleToString(Fragment_Communication_Activity.formatDouble1(shouxufei))
                            + "元</b></font>";
                }
                shuoming.setText(Html.fromHtml(ss.toString()));
            } else {
                String shuom = "<font color='#C1C1C8'><b>当前免于手续费提现额度为</b></font> <font color='#1F99E5'><b>" + Fragment_Communication_Activity.doubleToString(MaxFree) + "元</b></font>";
                shuoming.setText(Html.fromHtml(shuom.toString()));
            }
        }
    };


    /**
     * Allows at most two digits after the dot by trimming text inserted after the dot.
     */
    InputFilter lengthfilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // 删除等特殊字符，直接返回

            if ("".equals(source.toString())) {
                return null;
            }
            String dValue = dest.toString();
            // split drops trailing empty parts, so 12. yields one part and nothing is trimmed yet.
            String[] splitArray = dValue.split("\\.");
            if (splitArray.length > 1) {
                String dotValue = splitArray[1];
                // diff is how many decimal digits the existing text has beyond one. Example: dest
                // 12.34, typing 5 after the dot gives diff 1, so the single inserted character is
                // cut to nothing. With dest 12.3, diff is 0 and 5 is accepted, giving 12.35.
                int diff = dotValue.length() + 1 - 2;
                // Text typed before the dot is never trimmed here.
                if (diff > 0 && dstart > dValue.indexOf(".")) {
                    return source.subSequence(start, Math.max(start, end - diff));
                }
            }
            return null;
        }
    };


    private AlipayListener mAlipayListener = new AlipayListener() {

        @Override
        public void onError(int step, String message) {
            // Every error step shows the same failure toast; step and message are not displayed.
            showToastMessage("授权失败!");
        }

        @Override
        public void onCompelete(Object mResponse) {
            Log.i("aasd", "bbb=" + mResponse);
            try {
                // A response of any other type throws here and is swallowed, so nothing happens.
                AuthResult authResult = (AuthResult) mResponse;
                if (!TextUtils.isEmpty(authResult.getAuthCode())) {
                    // Package-scoped broadcast carrying this instance's id and the auth code. The
                    // receiver then launches the association screen.
                    getActivity().sendBroadcast(new Intent("newputforwardzhifragmentzhifubao")
                            .setPackage(getActivity().getPackageName())
                            .putExtra("authRequestId", authRequestId)
                            .putExtra("getAuthCode", "" + authResult.getAuthCode()));
                    // Emptying mList makes the next onResume query linked accounts again.
                    mList.clear();
                } else {
                    showToastMessage("获取不到授权信息，请重试");
                }
            } catch (Exception e) {

            }

        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * On failure the default head icon is shown instead. Both paths show a rounded image.
     */
    private BitmapLoadCallBack<ImageView> callBack = new BitmapLoadCallBack<ImageView>() {
        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
            container.setImageBitmap(BMapUtil.toRoundBitmap(BMapUtil.drawableToBitamp(getResources().getDrawable(R.drawable.icon_my_head_default))));
        }

        @Override
        public void onLoadCompleted(ImageView container, String uri,
                                    Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
            putHeadLogo(bitmap, container);

        }
    };

    private void putHeadLogo(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(BMapUtil.toRoundBitmap(bitmap));
    }

    //查询授权码
    private void getBankCard() {
        UnionApplication.getCurrentUser().getUserAccount();
        // Config query with type 3. Its response must carry a Data object with authInfo and appid.
        Api.getInstance(getActivity(), UnionApplication.getBusinessAreaAccountID()).getAuthCodeConfig(UnionApplication.getCurrentUser().getMemberID(), UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID(), "3", new ApiListener() {
            @Override
            public void onStart() {
                showProgress("正在查询配置信息...");
            }

            @Override
            public void onError(Object arg0) {
                cancelProgress();
                if (arg0 != null) {
                    showToastMessage(arg0.toString());
                }
            }

            @Override
            public void onCompelete(Object mResponse) {

                cancelProgress();
                Log.i("aasd", "mResponse=" + mResponse.toString());
                String resultcode = "";
                String resultinfo = "";
                try {
                    resultcode = MianXiQia_Request.getshangquancode(mResponse.toString());
                    resultinfo = MianXiQia_Request.getshangquaninfo(mResponse.toString());
                    // Only result code 1000 proceeds to auth; any other code shows the server's
                    // info text.
                    if ("1000".equals(resultcode)) {
                        map = getAlipayAuthInfo(mResponse.toString());
                        AlipayParam mAlipayParam = new AlipayParam();
                        mAlipayParam.payString = map.get("authInfo");
                        // The manager and listener are set up once per fragment, using the first
                        // appid. Later queries reuse that manager even if appid differs.
                        if (mAlipayManager == null) {
                            mAlipayManager = AlipayManager.getInstance(map.get("appid"));
                            mAlipayManager.registCallBack(mAlipayListener);
                        }
                        mAlipayManager.auth(getActivity(), mAlipayParam);//弹出支付宝授权界面

                    } else {
                        showToastMessage("" + resultinfo);
                    }

                } catch (Exception e) {
                    // Parse and auth errors are only logged.
                    Log.i("aasd", "e=" + e.toString());
                }
            }
        });
    }

    /**
     * 所有返回的数据
     *
     * @param s
     */

    public static Map<String, String> getAlipayAuthInfo(String s) {
        // Reads authInfo and appid from the Data object. Invalid JSON returns an empty map, and
        // absent keys become empty strings through optString.
        Map<String, String> map1 = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(s);
            jsonObject = jsonObject.optJSONObject("Data");
            map1.put("authInfo", jsonObject.optString("authInfo"));
            map1.put("appid", jsonObject.optString("appid"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map1;
    }

    /**
     * 只取返回数据中的一部分
     *
     * @param s
     */

    public static Map<String, String> getzhifubao(String s) {
        // Copies eight flat fields from the top-level object as strings. Missing keys become empty
        // strings, and invalid JSON gives an empty map.
        Map<String, String> map1 = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(s);
            map1.put("success", jsonObject.optString("success"));
            map1.put("result_code", jsonObject.optString("result_code"));
            map1.put("app_id", jsonObject.optString("app_id"));
            map1.put("auth_code", jsonObject.optString("auth_code"));
            map1.put("scope", jsonObject.optString("scope"));
            map1.put("alipay_open_id", jsonObject.optString("alipay_open_id"));
            map1.put("user_id", jsonObject.optString("user_id"));
            map1.put("target_id", jsonObject.optString("target_id"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map1;
    }

    //查询关联账号
    private void getDatauid(String WithdrawalType) {
        UnionApplication.getCurrentUser().getUserAccount();
        Api.getInstance(getActivity(), UnionApplication.getBusinessAreaAccountID())
                .getJudgment_withdrawal(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID(), new ApiListener() {
                    @Override
                    public void onStart() {
                        showProgress("正在查询中...");
                    }

                    @Override
                    public void onError(Object arg0) {
                        cancelProgress();
                        if (arg0 != null) {
                            showToastMessage(arg0.toString());
                        }
                    }

                    @Override
                    public void onCompelete(Object mResponse) {

                        cancelProgress();
                        Log.i("aasd", "mResponse=" + mResponse.toString());
                        String resultcode = "";
                        String resultinfo = "";
                        try {
                            resultcode = MianXiQia_Request.getshangquancode(mResponse.toString());
                            resultinfo = MianXiQia_Request.getshangquaninfo(mResponse.toString());
                            if ("1000".equals(resultcode)) {
                                // Replaces mList with the channel 1 accounts parsed from the
                                // response, then draws them the same way getDatashuju does.
                                mList = AliPay_WX.onPrase(new JSONObject(mResponse.toString()), "1");
                                Log.i("aasd", "list_WX=" + mList);
                                if (mList.size() == 0) {
                                    meiyouguanlian.setVisibility(View.VISIBLE);
                                    guanlianchenggong.setVisibility(View.GONE);
                                    xianzhe.setVisibility(View.GONE);
                                    tishi.setVisibility(View.VISIBLE);
                                } else {
                                    kaiguan = 1;
                                    tishi.setVisibility(View.GONE);
                                    meiyouguanlian.setVisibility(View.GONE);
                                    guanlianchenggong.setVisibility(View.VISIBLE);
                                    xianzhe.setVisibility(View.VISIBLE);
                                    if (mList.size() == 1) {
                                        xianzhe.setVisibility(View.GONE);
                                    }
                                    // Uses the current p_tag. Any exception from parsing or
                                    // drawing lands in the catch below, which sets kaiguan to 0.
                                    zhanghao.setText("昵称：" + mList.get(p_tag).getName());
                                    //加载头像
                                    ImageUtils.getInstace(getActivity()).display(image, mList.get(p_tag).getHeadImage(), callBack);
                                }
                            } else {
                                showToastMessage("" + resultinfo);
                            }

                        } catch (Exception e) {
                            kaiguan = 0;
                        }
                    }
                });
    }


    /**
     * Shows a password entry dialog. Completing the entry dismisses it and submits with the given
     * account id and type.
     */
    private void dialog(final String ThirdUserID, final String WithdrawalType) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.new_user_payment, null);
        final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
        // show comes before setContentView so the custom layout replaces the AlertDialog's default
        // content.
        dialog.show();
        dialog.getWindow().setContentView(inflate);
        // Clearing this flag lets the soft keyboard appear for the password field inside the
        // AlertDialog.
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Outside touches do not dismiss the dialog; the close icon does.
        dialog.setCanceledOnTouchOutside(false);
        ImageView te_lis1 = (ImageView) inflate.findViewById(R.id.lis1);
        te_lis1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        payPwdEditText = (PayPwdEditText) inflate.findViewById(R.id.ppe_pwd);
        payPwdEditText.initStyle(R.drawable.edit_num_bgs, 6, 0.33f,
                R.color.usercard_light_hei, R.color.usercard_light_hei, 35);
        // Fires once the entry is complete. The dialog closes before the request starts.
        payPwdEditText.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                dialog.dismiss();
                getData(str, ThirdUserID, WithdrawalType);
            }


        });
    }

    /**
     * Submits the withdrawal for the typed amount. Non-empty response data opens the details
     * screen, and any errorMessage is shown as a toast.
     */
    private void getData(String pwd, String ThirdUserID, String WithdrawalType) {
        // Sends the uppercased MD5 string from EncrptUtil rather than the typed password.
        String passwd = EncrptUtil.getMd5String(pwd).toUpperCase();
        // The amount is read at submit time and kept in money for the fallback result.
        money = shuru.getText().toString();
        // Values are joined into a query string without any encoding.
        String param = "Passwd=" + passwd + "&Money=" + money + "&ThirdUserID=" + ThirdUserID + "&WithdrawalType=" + WithdrawalType;

        Api.getInstance(getActivity(), UnionApplication.getBusinessAreaAccountID())
                .getWithdraw(UnionApplication.getCurrentUser().getMemberID(),
                        UnionApplication.getBusinessAreaAccountID(),
                        UnionApplication.getBusinessAreaID(),
                        param,
                        new ApiListener() {
                            @Override
                            public void onStart() {
                                showProgress("正在提交申请...");
                            }

                            @Override
                            public void onError(Object arg0) {
                                cancelProgress();
                                if (arg0 != null) {
                                    showToastMessage(arg0.toString());
                                }

                            }

                            @Override
                            public void onCompelete(Object mResponse) {
                                cancelProgress();
                                ApiResponse mApiResponse = (ApiResponse) mResponse;
                                if (mApiResponse != null) {
                                    JSONObject data = (JSONObject) mApiResponse.data;
                                    // Non-empty data is treated as success: the details screen
                                    // opens with the parsed result and the host activity finishes.
                                    if (data != null && data.length() > 0) {
                                        result = ResponseDeposit.onParseResponse((JSONObject) mApiResponse.data);
                                        ProfileExtractionInfoActivity.open(getActivity(), result);
                                        getActivity().finish();
                                    } else {
                                        // Empty data only fills the cached result with the typed
                                        // amount and the account name; no screen opens.
                                        result.setCardNumber("");
                                        result.setFee("0.00");
                                        result.setMoney(money);
                                        result.setOrderID("");
                                        result.setPaymentDate("");
                                        result.setWithdrawalType("2");
                                        result.setName("" + mList.get(p_tag).getName());
                                    }


                                    // Both branches show errorMessage. showToastMessage drops it
                                    // when it is empty, so a response without a message shows
                                    // nothing.
                                    if (mApiResponse.flag == 0) { // 查询出错
                                        showToastMessage(mApiResponse.errorMessage);
                                    } else {
                                        try {
                                            showToastMessage(mApiResponse.errorMessage);
                                        } catch (Exception e) {
                                        }

                                    }
                                }

                            }
                        });
    }
}
