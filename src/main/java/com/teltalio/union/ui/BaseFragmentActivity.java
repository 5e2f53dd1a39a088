/*
 * Base for fragment-based screens: onCreate sets the layout the subclass names, wires whichever
 * header views exist to this activity's click handler, then calls the subclass's initView. Clicks
 * on the left header go to doBack, which finishes by default, and clicks on either right header
 * view go to doRight, which does nothing unless overridden. The class keeps one loading dialog per
 * activity, which the progress methods and ReplyListener show and close. A toast is shared across
 * all instances through static fields, and factory methods build API clients from the account
 * values held in UnionApplication.
 */
package com.teltalio.union.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.teltalio.pay.http.MallApi;
import com.teltalio.pay.http.MianXiKaApi;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.union.AlertDialog;
import com.teltalio.union.ConfirmDialogFragment;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.http.Api;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.view.CurrencyProgress;
import com.teltalio.union.view.WeiboDialogUtils;

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Static, so one Toast and its message and timing state are shared by every activity; it is
     * created from the Context of the first call and then reused.
     */
    private static Toast toast;
    private static long twoTime;
    private static String oldMsg;
    private static long oneTime;
    /**
     * iv and tv cache the right header views and are filled lazily by the setRight methods.
     */
    private ImageView iv;
    private TextView tv;
    /**
     * Holds the latest UnionApi from getNewApi, getUnionApi or getUnionApiMianXiQia; each of those
     * calls builds a new client and replaces it.
     */
    private UnionApi api;
    private CurrencyProgress currencyProgress;
    /**
     * One loading dialog, created on first show and reused afterwards, so it keeps the message
     * passed when it was created.
     */
    private Dialog mWeiboDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below; the header views are optional, hence
        // the null checks, so layouts without a header still work.
        setContentView(getLayoutId());
        View headerLeft = findViewById(R.id.header_left);
        View headerRightTV = findViewById(R.id.header_right_tv);
        View headerRightIV = findViewById(R.id.header_right_iv);
        if (headerLeft != null) {
            headerLeft.setOnClickListener(this);
        }
        if (headerRightTV != null) {
            headerRightTV.setOnClickListener(this);
        }
        if (headerRightIV != null) {
            headerRightIV.setOnClickListener(this);
        }
        // Runs last so subclasses can rely on the layout and header listeners already being in
        // place.
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void showCurrencyProgress(String message) {
        // Each call creates a new progress view and overwrites the field; only the latest one is
        // dismissed by cancleCurrencyProgress.
        currencyProgress = CurrencyProgress.show(this, message, false);
    }

    protected void cancleCurrencyProgress() {
        if (currencyProgress != null) {
            currencyProgress.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 显示提示消息
     *
     * @param str
     */
    protected void showToastMessage(String str) {
        // Empty or null messages are dropped, so showToast is never given null from here.
        if (!TextUtils.isEmpty(str)) {
            showToast(this, str);
        }
    }

    /**
     * Reuses the single toast: a new message replaces its text and is shown, while a message equal
     * to the last one set is shown again only when the timestamp difference is positive.
     */
    public static void showToast(Context mContext, String msg) {
        if (toast == null) {
            toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            // oldMsg is only assigned in the else branch, so the first message after the toast is
            // created always takes that branch and becomes oldMsg.
            if (msg.equals(oldMsg)) {
                if (twoTime - oneTime > 0) {
                    toast.show();
                }
            } else {
                oldMsg = msg;
                toast.setText(msg);
                toast.show();
            }
        }
        oneTime = twoTime;
    }

    /**
     * 与Api通信
     */
    protected Api getApi() {
        // Obtained through getInstance with the business area account id, unlike the UnionApi
        // factories, which build a new client on each call.
        return Api.getInstance(this, UnionApplication.getBusinessAreaAccountID());
    }

    protected UnionApi getNewApi() {
        api = new UnionApi(this, UnionApplication.baseUrl, UnionApplication.getUserAccount(), UnionApplication.getBusinessAreaAccountID());
        // Only this factory and getMianXiApi turn on sign-in checking; getUnionApi and
        // getUnionApiMianXiQia leave the client as constructed.
        api.setCheckSignIn(true);
        return api;
    }

    protected UnionApi getUnionApi() {
        api = new UnionApi(this, UnionApplication.baseUrl, UnionApplication.getUserAccount(), UnionApplication.getBusinessAreaAccountID());
        return api;
    }



    /**
     * 与MianXiKaApi通信
     */
    protected MianXiKaApi getMianXiApi() {
        return getMianXiApi(UnionApplication.baseUrl);
    }

    /**
     * 与MianXiKaApi通信
     */
    protected MianXiKaApi getMianXiApi(String hostUrl) {
        MianXiKaApi mianXiKaApi = new MianXiKaApi(this, hostUrl, UnionApplication.getUserAccount(), UnionApplication.getBusinessAreaAccountID());
        mianXiKaApi.setCheckSignIn(true);
        return mianXiKaApi;
    }

    /**
     * 与MallApi通信
     */
    protected MallApi getMallApi() {
        // The mall client is given only the mall URL, without the user account or the business
        // area id.
        MallApi mallApi = new MallApi(this, UnionApplication.mallUrl);
        return mallApi;
    }

    /**
     * 与UnionApi通信
     */
    protected UnionApi getUnionApiMianXiQia(String hostUrl) {
        api = new UnionApi(this, hostUrl, UnionApplication.getUserAccount(), UnionApplication.getBusinessAreaAccountID());
        return api;
    }

    /*
     * 设置标题
     */
    protected void setTitle(String title) {
        // An empty title is ignored and the layout's own text stays; otherwise header_center must
        // exist in the layout.
        if (!TextUtils.isEmpty(title)) {
            TextView tv = (TextView) findViewById(R.id.header_center);
            tv.setText(title);
        }
    }

    /*
     * 右侧TextView 带背景
     */
    protected void setRight(String RightText, int background) {
        // Shows the text view with the given background and hides the image view, so both views
        // must be present in the layout.
        if (tv == null) {
            tv = (TextView) findViewById(R.id.header_right_tv);
        }
        if (iv == null) {
            iv = (ImageView) findViewById(R.id.header_right_iv);
        }
        tv.setVisibility(TextView.VISIBLE);
        iv.setVisibility(ImageView.GONE);
        if (!TextUtils.isEmpty(RightText)) {
            tv.setText(RightText);
        }
        tv.setBackgroundResource(background);
    }

    /*
     * 右侧TextView
     */
    protected void setRight(String RightText) {
        // Only the text view is looked up and shown; the image view's visibility is left as it
        // was.
        if (tv == null) {
            tv = (TextView) findViewById(R.id.header_right_tv);
        }
        tv.setVisibility(TextView.VISIBLE);
        if (!TextUtils.isEmpty(RightText)) {
            tv.setText(RightText);
        }
    }

    /*
     * 右侧ImageView
     */
    protected void setRight(int img) {
        // iv is only ever cached together with tv, so tv is non-null below whenever iv was already
        // cached.
        if (iv == null) {
            iv = (ImageView) findViewById(R.id.header_right_iv);
            tv = (TextView) findViewById(R.id.header_right_tv);
        }
        tv.setVisibility(TextView.GONE);
        iv.setVisibility(ImageView.VISIBLE);
        iv.setImageResource(img);
    }

    @Override
    public void onClick(View v) {
        // Both right header views lead to doRight, so a subclass handles the right action in one
        // place whether it currently shows text or an image.
        switch (v.getId()) {
            case R.id.header_left:
                doBack();
                break;
            case R.id.header_right_tv:
                doRight();
                break;
            case R.id.header_right_iv:
                doRight();
                break;
        }
    }

    protected void doRight() {
    }

    protected void doBack() {
        finish();
    }

    protected void editTextShowError(String msg, EditText edit) {
        edit.setError(msg);
        // Focus moves to the field so that its error popup becomes visible.
        edit.requestFocus();
    }

    protected void editTextShowError(String msg, TextView edit) {
        edit.setError(msg);
        edit.requestFocus();
    }

    protected void clearTextShowError(TextView edit) {
        // Clears both the error text and its icon.
        edit.setError(null, null);
    }

    protected void showProgress(String message) {
        // The message is used only when the dialog is first created; later calls show the same
        // dialog again with its original message.
        if(mWeiboDialog==null){
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, message + "");
            WeiboDialogUtils.shouwDialog(mWeiboDialog);
        }else {
            WeiboDialogUtils.shouwDialog(mWeiboDialog);
        }
    }

    protected void showProgress(Context context, String message) {
        if(mWeiboDialog==null){
            // The given context is used only when the dialog is first created.
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, message + "");
            WeiboDialogUtils.shouwDialog(mWeiboDialog);
        }else {
            WeiboDialogUtils.shouwDialog(mWeiboDialog);
        }
    }

    protected void cancelProgress() {
        // The dialog is closed but kept in the field, so the next show reuses it.
        if (mWeiboDialog != null) {
            WeiboDialogUtils.closeDialog(mWeiboDialog);
        }
    }

    /** 服务器调用的监听: 调用时转圈 (progress 为 null 时不转), 出错或 flag 不是 1 时提示, 成功时交给 onSuccess */
    protected abstract class ReplyListener implements ApiListener {
        /**
         * Null means this call neither shows nor closes the loading dialog.
         */
        private final String progress;

        protected ReplyListener(String progress) {
            this.progress = progress;
        }

        /** 不转圈的 */
        protected ReplyListener() {
            this(null);
        }

        protected abstract void onSuccess(ApiResponse response);

        @Override
        public void onStart() {
            // Uses the activity's shared dialog, the same one as startProgressDialog.
            if (progress != null) showProgress(progress);
        }

        @Override
        public void onError(Object obj) {
            if (progress != null) cancelProgress();
            // The error is shown through toString; a null error closes the dialog without a
            // message.
            if (obj != null) showToastMessage(obj.toString());
        }

        @Override
        public void onCompelete(Object obj) {
            if (progress != null) cancelProgress();
            // The result is cast to ApiResponse, and flag 1 is the only value passed on to
            // onSuccess.
            ApiResponse response = (ApiResponse) obj;
            if (response.flag != 1) {
                showToastMessage(response.errorMessage);
                return;
            }
            onSuccess(response);
        }
    }
    /** 开始进度条 */
    public void startProgressDialog()
    {
        // Same dialog field as showProgress, so stopProgressDialog and cancelProgress close
        // whichever of them opened it.
        if(mWeiboDialog==null){
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "" + "");
            WeiboDialogUtils.shouwDialog(mWeiboDialog);
        }else {
            WeiboDialogUtils.shouwDialog(mWeiboDialog);
        }
    }


    /** 开始进度条 **/
    public void startProgressDialog(String msg)
    {
        if(mWeiboDialog==null){
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, msg + "");
            WeiboDialogUtils.shouwDialog(mWeiboDialog);
        }else {
            WeiboDialogUtils.shouwDialog(mWeiboDialog);
        }
    }

    /**
     * 停止进度条
     */
    public void stopProgressDialog()
    {
        if(mWeiboDialog!=null){
            WeiboDialogUtils.closeDialog(mWeiboDialog); }
    }








    protected void confirm(String data,View.OnClickListener listener){
        // Shown through the support FragmentManager under a fixed tag; the listener receives the
        // dialog's click.
        ConfirmDialogFragment confirm=new ConfirmDialogFragment(data,null,listener);
        confirm.show(getSupportFragmentManager(),"ConfirmDialogFragment");
    }

    protected void alert(String data,View.OnClickListener listener){
        AlertDialog alert=new AlertDialog(data,listener);
        alert.show(getSupportFragmentManager(),"AlertDialog");
    }

}
