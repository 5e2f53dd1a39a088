/*
 * Shows a merchant's introduction, an HTML string passed in under the "introContent" extra, inside
 * a WebView. launch puts the string into the intent, and initView reads it back, configures the
 * WebView, registers the activity as the JavaScript object "java2js" and loads the HTML with an
 * empty base URL.
 */
package com.teltalio.union.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltalio.union.R;
import com.teltalio.union.ui.BaseActivity;

public class CustomerIntroActivity extends BaseActivity {

    private String intro;
    private WebView webview;

    /**
     * Entry point for callers; the string must be HTML or text, because it is rendered as
     * "text/html" in UTF-8.
     */
    public static void launch(Context context, String string) {
        Intent intent = new Intent(context, CustomerIntroActivity.class);
        intent.putExtra("introContent", string);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitle("商户详情");
        intro = getIntent().getStringExtra("introContent");
        webview = (WebView) findViewById(R.id.intro_content);
        WebSettings settings = webview.getSettings();
        // JavaScript is enabled because the intro markup can run scripts, and those scripts can
        // call the activity through the java2js object added below.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        // Built-in zoom controls are turned on, but zoom support is then turned off.
        settings.setSupportZoom(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setDefaultTextEncodingName("UTF-8");
        // 设置缓存
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webview.addJavascriptInterface(this, "java2js");

        webview.setWebViewClient(new MyWebViewClient());

        webview.setWebChromeClient(new WebViewChromeClient());

        // An empty base and history URL means the intro HTML is loaded as inline data, not fetched
        // from anywhere.
        webview.loadDataWithBaseURL("",intro, "text/html", "UTF-8", "");
    }

    /**
     * Progress and title events are ignored, and JavaScript alert, prompt and confirm dialogs keep
     * the default WebChromeClient behaviour.
     */
    private class WebViewChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                view.loadUrl(url);
            }
            return true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.customer_intro;
    }

}
