/*
 * Shows the privacy-policy page in a WebView whose address comes from AgreementBean.getpayList.
 * initView sets up the WebView before starting the request, so a completed result finds a ready
 * view to load into. It reuses the agreement layout and, unlike AgreementActivity, has no
 * direct-URL path.
 */
package com.teltalio.union;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.teltalio.bean.AgreementBean;
import com.teltalio.bean.BeanListener;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.ui.BaseActivity;

/**
 * 隐私政策
 */
public class AgreementPayActivity extends BaseActivity implements BeanListener {
    private AgreementBean agreementBean = null;
    private WebView webview;
    private TextView header_center;
    private String promotionId = "";

    @Override
    protected void initView() {
        Intent intent  = getIntent();
        // Null when the launcher put no "promotionId"; it is passed to getpayList unchanged.
        promotionId = intent.getStringExtra("promotionId");
        header_center = (TextView) findViewById(R.id.header_center);
        header_center.setText("隐私政策");

        String mAccount = new User().getUserAccount();
        webview = (WebView) findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true); // 打开软件使用与网页权限
        settings.setAllowFileAccess(false);//关闭文件权限
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(true);
        webview.setWebViewClient(new webViewClient());
        agreementBean = new AgreementBean(this, this, mAccount, UnionApplication.baseUrl);
        // The request uses the current area ID from UnionApplication together with the promotion
        // ID read above.
        agreementBean.getpayList(false, promotionId, UnionApplication.getBusinessAreaID());
    }

    @Override
    public void onStart(String taskName) {

    }

    @Override
    public void onCompelete(String taskName, Object result) {
        // Any completed task's result is loaded without checking taskName; a non-String result
        // makes the cast throw ClassCastException.
        webview.loadUrl((String) result);
    }

    @Override
    public void onError(String taskName, String errorCode, String errorMsg) {

    }

    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }


    }

}
