/*
 * Hosts a WebView that posts the prepared form data to the payment URL and watches the pages it
 * visits to decide the outcome. A URL containing "success" or the loopback address ends the
 * payment as a success, and "fail" ends it as an error. A "back" URL or the device back key asks
 * through CancelDialog whether to give up. Page scripts can report the same outcomes through the
 * object exposed as Android. Each outcome sets the activity result and calls every listener in the
 * list shared with FastPaymentController before finishing.
 */
package com.teltalio.fastpayment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.teltalio.union.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class WangYinPlusActivity extends FragmentActivity implements CancelDialog.MallCancelDialogListener {
    public static List<FastPayListener> listeners = new ArrayList<>();
    private static final char CHONGZHI_SUCCES = 'C';
    private static final char CHONGZHI_FAIL = 'f';
    private String url;
    private String posData;
    private boolean succes;
    private CancelDialog mCancelDialog;
    private WebView mWebView;
    /**
     * Loading spinner, shown after the post starts and hidden when a page finishes or the cancel
     * dialog opens.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wang_yin_plus);


        Intent intent = getIntent();
        url = intent.getStringExtra("postUrl");
        posData = intent.getStringExtra("postData");
        initWebView();

    }

    private void showMallCancelDialog() {
        // The dialog is created once and reused. isAdded stops it from being shown twice when back
        // is pressed again or a page and a script both ask.
        if (mCancelDialog == null) {
            mCancelDialog = new CancelDialog();
            mCancelDialog.setListener(this);
        }
        if (mCancelDialog.isAdded()) {
            return;
        }
        mCancelDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * description:初始化WebView
     */
    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.wv);
        // The body is sent as form data, where a literal plus decodes as a space, so each plus is
        // escaped first so that it reaches the server unchanged.
        posData = posData.replace("+", "%2B");
        WebSettings webSettings = mWebView.getSettings();
        // 使WebView能够执行javaScript脚本，一般来说都是需要支持的
        webSettings.setJavaScriptEnabled(true);

        webSettings.setAllowFileAccess(true);

        // 设置缩放工具
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);// 去掉放大缩小控件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.requestFocus();
        mWebView.setWebViewClient(new MyWebViewClient());
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.setWebViewClient(new MyWebViewClient());
        // 设置可以支持localStorage
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setDefaultFontSize(16);
        mWebView.getSettings().setTextZoom(100);
        // On API 22 and above, HTTPS pages may not load HTTP resources.
        if (Build.VERSION.SDK_INT > 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        // Posts the escaped data as UTF-8 bytes to the URL taken from the intent.
        mWebView.postUrl(url, EncodingUtils.getBytes(posData, "UTF-8"));
        Log.i("aasd", "url=" + url);
        dialog = ProgressDialog.show(this, null, "页面加载中，请稍后..");
        mWebView.addJavascriptInterface(new AndroidtoJs(), "Android");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open cancel dialog; otherwise it hides the spinner and asks whether
        // to give up. The key is always consumed, so it never closes the activity by itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && mCancelDialog != null && mCancelDialog.isAdded()) {
            mCancelDialog.dismiss();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialog != null) {
                dialog.dismiss();
            }
            showMallCancelDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On success the code is forced to "0", the result is RESULT_OK and each listener gets
     * onCompelete. Otherwise the result is RESULT_CANCELED and each listener gets onCancel. Either
     * way the intent carries errorCode and errorMessage.
     */
    private void end(boolean succesOrFail, String code, String msg) {
        Intent intent = new Intent();
        intent.putExtra("errorMessage", msg);
        if (succesOrFail) {
            code = "0";
        }
        intent.putExtra("errorCode", code);
        setResult(succesOrFail ? RESULT_OK : RESULT_CANCELED, intent);
        if (succesOrFail) {
            if ("0".equals(code)) {
                for (FastPayListener lis : listeners) {
                    lis.onCompelete();
                }
            } else {
                for (FastPayListener lis : listeners) {
                    lis.onError(code, msg);
                }
            }
        } else {
            for (FastPayListener lis : listeners) {
                lis.onCancel();
            }
        }
        finish();
    }

    /**
     * Also returns RESULT_CANCELED, but listeners get onError with the code and message, so
     * callers tell a failure from a cancel by the callback, not the result code.
     */
    private void endWithError(String code, String msg) {
        Intent intent = new Intent();
        intent.putExtra("errorMessage", msg);
        intent.putExtra("errorCode", code);
        setResult(RESULT_CANCELED, intent);
        for (FastPayListener lis : listeners) {
            lis.onError(code, msg);
        }
        finish();
    }

    @Override
    public void ok() {
        // Yes on the cancel dialog ends the payment as a user cancel with an empty code.
        end(false, "", "用户手动取消充值");
    }

    @Override
    public void cancel() {
        // No keeps the payment page open.
        mCancelDialog.dismiss();
    }

    /**
     * Replaces the list instead of copying it, so the activity calls exactly the listeners held in
     * the list passed in.
     */
    public static void registCallBack(List<FastPayListener> listener) {
        listeners = listener;
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("aasd", "url=" + url);
            // The checks run in order, and "back" wins over every other match: a URL containing
            // both back and success opens the cancel dialog instead of ending.
            if (url != null && url.contains("back")) {
                view.stopLoading();
                if (mCancelDialog != null && mCancelDialog.isAdded()) {
                    mCancelDialog.dismiss();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                showMallCancelDialog();
                return false;
            }
            succes = false;
            if (url != null && url.contains("success")) {
                view.stopLoading();

                view.goBack();
                succes = true;
                end(succes, "", "充值成功");
                return false;
            }
            if (url != null && url.contains("fail")) {
                view.stopLoading();
                view.goBack();
                succes = false;
                endWithError("", "充值失败");
                return false;
            } else if (url != null && url.contains("127.0.0.1")) {
                if (url != null && url.contains("back")) {
                    return false;
                } else {
                    view.stopLoading();

                    succes = true;
                    end(succes, "", "充值成功");
                }

                return false;
            } else {
                // Every other URL is loaded in this same WebView, and returning true tells WebView
                // that the app has handled it.
                view.loadUrl(url);
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (dialog != null) {
                dialog.dismiss();
            }
            Log.i("aasd", "url=" + url);
            succes = false;
            // Each finished page runs the same success, fail and loopback checks. There is no
            // leading back check here, so a finished page whose URL contains both back and success
            // ends as a success.
            if (url != null && url.contains("success")) {
                view.stopLoading();

                view.goBack();
                succes = true;
                end(succes, "", "充值成功");
                return;
            }
            if (url != null && url.contains("fail")) {
                view.stopLoading();

                view.goBack();
                succes = false;
                endWithError("", "充值失败");

                return;
            } else if (url != null && url.contains("127.0.0.1")) {

                if (url != null && url.contains("back")) {
                    return;
                } else {
                    view.stopLoading();

                    succes = true;
                    end(succes, "", "充值成功");
                }
                return;

            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // 证书错误一律不接受
            handler.cancel();
            Log.i("aasd", "error.getPrimaryError()=" + error.getPrimaryError());
        }
    }

    /**
     * Page scripts call these methods as Android.back(), Android.success() and Android.error(),
     * matching the outcomes of the URL checks.
     */
    public class AndroidtoJs {
        // 定义JS需要调用的方法
        // 被JS调用的方法必须加入@JavascriptInterface注解
        @JavascriptInterface
        public void back() {
            if (mCancelDialog != null && mCancelDialog.isAdded()) {
                mCancelDialog.dismiss();
            }
            if (dialog != null) {
                dialog.dismiss();
            }

            showMallCancelDialog();
        }

        @JavascriptInterface
        public void success() {
            succes = true;
            end(succes, "", "充值成功");
        }

        @JavascriptInterface
        public void error() {
            succes = false;
            endWithError("", "充值失败");
        }

    }
}
