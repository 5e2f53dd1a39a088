/*
 * Shows the shopping site's collection page in a WebView and keeps navigation inside this
 * activity. The load URL is built from the shopping URL, the member id and the business area id,
 * and the page is reloaded on every resume. ExampleWebViewClient inspects the last path segment of
 * each URL: a mall page goes back and finishes the activity, and a finished product page starts
 * New_Shopping_WebNEW_Info_Activity. The page can close the activity through the AndroidtoJs
 * bridge, optionally sending a broadcast first.
 */
package com.teltalio.union.Shopping;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;

public class New_Shopping_souchang_WebActivity extends BaseFragmentRequestPermissionActivity {
    private User user;
    private WebView webview;
    private static String TAG = "UpdateUserinfo";

    public static void lanuch(Context context) {
        context.startActivity(new Intent(context, New_Shopping_souchang_WebActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_shopping_web_activity;
    }

    @Override
    protected void initView() {
        user = UnionApplication.getCurrentUser();
        ExitClient.activityListShopping.add(this);
        webview = (WebView) findViewById(R.id.shopping);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);  //是否执行js脚本
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        /**
         * 节点文件的解析度设置为自适应屏幕大小
         */
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSaveFormData(false);

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        //禁止WebView在Https页面中加载Http的资源
        if (Build.VERSION.SDK_INT > 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setBlockNetworkImage(false);
        settings.setAppCacheEnabled(true);


        webview.addJavascriptInterface(this, "java2js");
        webview.setWebChromeClient(new WebViewChromeClient());
        WebChromeClient wvcc = new WebChromeClient();
        webview.setWebChromeClient(wvcc);
        webview.getSettings().setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setAllowFileAccessFromFileURLs(false);//是否允许通过file url加载的Javascript读取其他的本地文件
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);//是否允许通过file url加载的Javascript读取全部资源(包括文件,http,https)
        webview.setWebViewClient(new ExampleWebViewClient());
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        // App cache files go into the app's private cache directory.
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webview.getSettings().setAppCachePath(appCachePath);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setDefaultFontSize(16);
        webview.getSettings().setTextZoom(100);//固定网页文字缩放为100%
        webview.getSettings().setDomStorageEnabled(true);

        webview.getSettings().setDatabaseEnabled(true);
        // The page reaches this object as window.Android, so its script can call Android.index()
        // or Android.back().
        webview.addJavascriptInterface(new AndroidtoJs(), "Android");
        ProcessWebString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The current page is fetched again each time the activity comes back to the foreground.
        webview.reload();
    }

    private void ProcessWebString() {
        // The query sits after the '#', so it belongs to the page's fragment route. For member id
        // 42 the result is shopping_url + "#/collect?userId=42&BusinessAreaID=" + the area id +
        // "&tag=android".
        String fileName = getString(R.string.shopping_url) + "#/collect?userId=" + UnionApplication.getMemberID() + "&BusinessAreaID=" + getString(R.string.BusinessAreaID) + "&tag=android";
        Log.i("aasd", "fileName=" + fileName);
        webview.loadUrl(fileName);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's own history. Only when there is none left does it
        // close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Returning false after finish() reports the key event as not consumed.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class WebViewChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.i("wwb", "newProgress=" + newProgress);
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

    private class ExampleWebViewClient extends WebViewClient {


        /**
         * The load is cancelled on any certificate error, so such a page never shows and the user
         * is not asked.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时拒绝加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 在当前webview内容下载连接  不调用系统的浏览器
            Log.i("aasd", "1=" + url);
            // The exception handler swallows any failure here, such as a null url, so the loadUrl
            // below still runs.
            try {
                String[] b = url.split("/");
                Log.i("wwb", "1：" + b[b.length - 1]);
                String mstr = b[b.length - 1].split("\\?")[0];
                Log.i("wwb", "1：" + mstr);
                if (mstr.equals("mall.html#") || mstr.equals("mall.html")) {
                    Log.i("aasd", "22222222");
                    view.stopLoading();
                    view.goBack();
                    finish();
                }
                Log.i("aasd", "-----");
            } catch (Exception e) {
            }
            // The code loads the URL itself and returns true, so every link, including one to the
            // mall page after finish(), opens in this WebView rather than an external browser.
            view.loadUrl(url);
            return true;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i("aasd", "2=" + url);
            try {
                String[] b = url.split("/");
                Log.i("wwb", "1：" + b[b.length - 1]);
                String mstr = b[b.length - 1].split("\\?")[0];
                Log.i("wwb", "1：" + mstr);
                // Applies the same mall-page test as in shouldOverrideUrlLoading to pages reached
                // without that callback, such as the first load or a reload.
                if (mstr.equals("mall.html#") || mstr.equals("mall.html")) {
                    Log.i("aasd", "22222222");
                    view.stopLoading();
                    view.goBack();
                    finish();
                }
            } catch (Exception e) {
            }

            try {
                String[] b = url.split("/");
                Log.i("aasd", "b：" + b[b.length - 1]);
                String mstr = b[b.length - 1].split("\\?")[0];
                Log.i("aasd", "product：" + mstr);
                // Matches only when "product" is the whole last segment before any '?'. For
                // example, ".../product?id=7" matches but ".../product/7" does not.
                if (mstr.equals("product")) {
                    view.stopLoading();
                    // Uses the outer webview field, which is the same view this client is attached
                    // to. Stepping back leaves the list page in place under the newly started info
                    // activity.
                    webview.goBack();
                    // Passes the product URL and an empty string as the second argument.
                    New_Shopping_WebNEW_Info_Activity.lanuch(New_Shopping_souchang_WebActivity.this, url, "");

                }
            } catch (Exception e) {
            }


            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("aasd", "3=" + url);

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Log.i("aasd", "4=" + url);
            super.onLoadResource(view, url);
        }

    }


    /**
     * Together these flags tell whether a page finished loading without a link interception
     * happening between its start and its end.
     */
    boolean isRedirect = false;
    boolean isPageOk = false;
    protected WebViewClient webViewClient = new WebViewClient() {
        /**
         * https 证书错误时拒绝加载
         */
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        // WebView开始加载页面时回调
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new page start marks a fresh load and clears the loaded state.
            isRedirect = true;
            isPageOk = false;

        }

        // 页面加载结束回调
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The page counts as loaded only if shouldOverrideUrlLoading did not clear isRedirect
            // after onPageStarted.
            isPageOk = isRedirect;
        }

        /* view :当前WebView url:点击超链接时的地址 */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any interception clears isRedirect, so a load that triggers one is not treated as
            // complete.
            isRedirect = false;// 控制页面重定向
            // Once a page has fully loaded, later link requests return true and are not loaded by
            // the WebView. Before that, returning false lets the WebView follow redirects.
            if (isPageOk) {// 页面加载完毕了
                return true;
            }
            return false;
        }
    };

    /**
     * 交互
     */
    public class AndroidtoJs {
        @JavascriptInterface
        public void index() {
            // Broadcasts the "shoucangtiaozhuan" action before closing, so receivers elsewhere in
            // the app can react to the page's request.
            sendBroadcast(new Intent("shoucangtiaozhuan"));
            finish();
        }

        @JavascriptInterface
        public void back() {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the header's left button is handled. Clicks on other views are ignored.
        if (v.getId() == R.id.header_left) {
            doBack();
        }

    }

    @Override
    protected void doBack() {
        super.doBack();

    }

    @Override
    public void onClick(Dialog dialog, boolean positive, boolean pressBack) {
        super.onClick(dialog, positive, pressBack);
        // The dialog is dismissed after the base handling, and only a positive choice goes on to
        // goSetting().
        dialog.dismiss();
        if (positive) {
            goSetting();
        }
    }
}
