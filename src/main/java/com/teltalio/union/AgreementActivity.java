/*
 * Shows a usage-agreement page in a WebView, either loading a URL passed in the launching intent
 * or asking AgreementBean for a page address. initView reads the extras, sets up the WebView, then
 * chooses a path. An empty "Url" extra starts agreementBean.getList and keeps the fixed title.
 * Otherwise it loads the URL directly, with the "titleContent" extra as the header.
 * onpuseAgreementActivity launches the direct-URL path and puts no "promotionId".
 */
package com.teltalio.union;

import android.content.Context;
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
import com.teltalio.util.StringUtil;

/**
 * 使用协议
 */
public class AgreementActivity extends BaseActivity implements BeanListener {
    private AgreementBean agreementBean = null;
    private WebView webview;
    private TextView header_center;
    private String promotionId = "";
    String url = null;
    String titleContent;
    @Override
    protected void initView() {
        Intent intent  = getIntent();
        // getStringExtra returns null when the extra is absent, replacing the "" default; the bean
        // receives that value as is.
        promotionId = intent.getStringExtra("promotionId");
        url = intent.getStringExtra("Url");
        titleContent = intent.getStringExtra("titleContent");
        header_center = (TextView) findViewById(R.id.header_center);
        header_center.setText("示例应用使用使用协议");
        String mAccount = new User().getUserAccount();
        webview = (WebView) findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true); // 打开软件使用与网页权限
        settings.setAllowFileAccess(false);//关闭文件权限
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(true);
        webview.setWebViewClient(new webViewClient());
        agreementBean = new AgreementBean(this, this, mAccount, UnionApplication.baseUrl);
        // When StringUtil.isEmpty reports no Url extra, the bean asks for the page address and no
        // page loads until onCompelete runs. Otherwise the given URL loads at once and no request
        // is made.
        if(StringUtil.isEmpty(url)){
            header_center.setText("示例应用使用使用协议");
            agreementBean.getList(false, promotionId, UnionApplication.getBusinessAreaID());
        }else{
            header_center.setText(titleContent);
            webview.loadUrl(url);
        }
    }

    @Override
    public void onStart(String taskName) {

    }

    @Override
    public void onCompelete(String taskName, Object result) {
        // taskName is not checked, so any completed task's result is loaded; it must be a String
        // URL or the cast throws ClassCastException.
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

    /**
     * Puts the title and URL extras that initView reads, so a non-empty url takes the direct-load
     * branch.
     */
    public static void onpuseAgreementActivity(Context context,String auctionTypeStr,String url){
        Intent i = new Intent(context, AgreementActivity.class);
        i.putExtra("titleContent", auctionTypeStr);
        i.putExtra("Url", url);
        context.startActivity(i);
    }

}
