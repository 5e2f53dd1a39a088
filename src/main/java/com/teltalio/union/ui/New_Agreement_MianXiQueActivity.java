/*
 * Shows an agreement page in a WebView. lanuch passes a tag and a display name as extras. initView
 * sets the title from the name and loads UnionApplication.baseUrlCard_treatyconfig_query_info with
 * the tag appended. ExampleWebViewClient keeps followed links inside the same WebView, and the
 * dialog callback passes a positive answer on to goSetting().
 */
package com.teltalio.union.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;

public class New_Agreement_MianXiQueActivity extends BaseFragmentRequestPermissionActivity {

    private User user;
    private static String TAG = "New_Agreement_MianXiQueActivity";
    private String name;
    private WebView webview;
    private String tag;

    public static void lanuch(Context context, String tag, String name) {
        Intent intent = new Intent(context, New_Agreement_MianXiQueActivity.class);
        // Both extras are built by string concatenation, so a null tag or name arrives as the text
        // "null" rather than null. A null tag therefore ends up as "null" at the end of the loaded
        // URL.
        intent.putExtra("tag", ""+tag);
        intent.putExtra("name", ""+name);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        user = UnionApplication.getCurrentUser();
        tag = this.getIntent().getStringExtra("tag");
        name = this.getIntent().getStringExtra("name");
        setTitle(""+name);
        webview =  (WebView) findViewById(R.id.Agreemt);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        // LOAD_NO_CACHE makes each visit fetch the agreement from the network instead of showing a
        // cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置是否出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        webview.setWebViewClient(new ExampleWebViewClient());
        // The tag is appended with no separator, so the base URL must already end where the tag
        // value belongs.
        webview.loadUrl(UnionApplication.baseUrlCard_treatyconfig_query_info+tag);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_left) {
            doBack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_agreement_mainxique;
    }

    @Override
    protected void doBack() {
        super.doBack();
    }

    @Override
    public void onClick(Dialog dialog, boolean isR, boolean isCancel) {
        super.onClick(dialog, isR, isCancel);
        dialog.dismiss();
        // Only a positive choice (isR true) runs goSetting(); the dialog is dismissed in every
        // case.
        if(isR){
            goSetting();
        }
    }

    private class ExampleWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling the handler stops the load on any certificate error, so no content from
            // that page is shown.
            handler.cancel();
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("aasd", "1="+url);
            // Loading the URL here and returning true keeps link navigation inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }
}
