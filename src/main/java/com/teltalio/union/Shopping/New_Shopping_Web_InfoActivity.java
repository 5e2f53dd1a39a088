/*
 * Hosts a shopping page in a WebView and turns the URLs it visits into native screens. The launch
 * helpers start it with an optional url extra; initView configures the WebView, loads that URL or
 * a bundled asset page, and registers two broadcast receivers, one reloading the page and one
 * closing the activity. ExampleWebViewClient splits each URL on "/" and reads its last segment: an
 * address page opens NewAddressActivity, a login or order page without a logged-in user goes back
 * and opens LoginActivity, a payment page has its query values parsed and passed to
 * Real_Name_Authentication_ShoppingActivity, and index.html finishes the activity. The static
 * i_tag and usts, and the counter and counters fields, carry page URLs between loads for the
 * address screen. onDestroy unregisters both receivers and may bring MainActivity back to the
 * front.
 */
package com.teltalio.union.Shopping;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TabHost;

import com.teltalio.union.R;
import com.teltalio.union.address.NewAddressActivity;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.login.LoginActivity;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.ui.MainActivity;
import com.teltalio.union.ui.Real_Name_Authentication_ShoppingActivity;
import com.teltalio.union.util.ExitClient;

import java.io.IOException;

public class New_Shopping_Web_InfoActivity extends BaseFragmentRequestPermissionActivity {

    private static String TAG = "UpdateUserinfo";
    private User user;
    private WebView webview;

    private String userId;

    private String requestId;
    private UserBroadCastReceiver userBroadCastReceiver;
    private BroadCastReceiver BroadCastReceiver;

    private String url;
    private View view;
    /**
     * Counts finished index.html pages. It is incremented before it is tested, so the first
     * index.html page already finishes the activity. onDestroy resets it to 0.
     */
    private int t_tag = 0;
    /**
     * Static and set from MainActivity when the header button is clicked, so it refers to
     * MainActivity's tab host, not to any view of this activity.
     */
    public static TabHost mTabHost;

    /**
     * With no url extra, initView falls back to the bundled asset page. REORDER_TO_FRONT moves an
     * existing instance of this activity to the front instead of stacking a new one.
     */
    public static void lanuch(Context context) {
        Intent intent = new Intent(context, New_Shopping_Web_InfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    public static void lanuch(Context context, String url) {
        Intent intent = new Intent(context, New_Shopping_Web_InfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Concatenating with "" stores the text "null" when url is null. initView only falls back
        // to the asset page when the extra is missing or empty.
        intent.putExtra("url", "" + url);
        context.startActivity(intent);
    }

    /**
     * Only userId and requestId are stored, and no url is set, so initView loads the bundled asset
     * page in this case.
     */
    public static void lanuch(Context context, String userId, String requestId) {
        Intent intent = new Intent(context, New_Shopping_Web_InfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("userId", "" + userId);
        intent.putExtra("requestId", "" + requestId);
        context.startActivity(intent);
    }

    protected int getLayoutId() {
        return R.layout.new_shopping_web_info_activity;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView() {
        ExitClient.activityListShopping.add(this);
        user = UnionApplication.getCurrentUser();

        url = getIntent().getStringExtra("url");
        Log.i("aasd", "url=" + url);
        // The fallback is an asset page named by the abouturl string resource, with the current
        // member id added as the userId query parameter.
        if (TextUtils.isEmpty(url)) {
            url = "file:///android_asset/test/" + this.getString(R.string.abouturl) + "?userId=" + UnionApplication.getMemberID();
        }
        view = (View) findViewById(R.id.view);
        webview = (WebView) findViewById(R.id.shopping);

        // Several settings below are set more than once, and the last call wins. For example, the
        // layout algorithm ends as SINGLE_COLUMN, and file-URL access to other files and other
        // origins ends disabled.
        WebSettings settings = webview.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(false); //不启用缩放功能
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//适应页面
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存模式
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);// 开启数据库存储
        settings.setAppCacheMaxSize(1024 * 1024 * 8);// 设置缓冲大小，我设的是8M
        settings.setAllowFileAccess(true);
        settings.setSupportMultipleWindows(true);
        settings.setBuiltInZoomControls(true);// 显示放大缩小 controler
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 支持内容重新布局
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        // 启用地理定位
        settings.setGeolocationEnabled(true);
        // 设置定位的数据库路径
        settings.setGeolocationDatabasePath(url + "");
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        webview.resumeTimers();// 恢复定时器

        // Exposes this activity to page scripts under the name java2js, so page scripts can call
        // into it.
        webview.addJavascriptInterface(this, "java2js");

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        webview.requestFocus();
        webview.setWebChromeClient(new WebViewChromeClient());
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webview.requestFocus();
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        settings.setAllowFileAccessFromFileURLs(false);  //不允许 file URL 中的脚本访问其他 file URL 的内容

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设定网页布局方式

        webview.getSettings().setAllowFileAccessFromFileURLs(false);// 不允许 file URL 中的脚本访问其他 file URL 的内容
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);// 不允许 file URL 中的脚本访问任意来源的内容


        // All navigation decisions come from this client. Its callbacks rely on the URL shapes
        // described on its methods.
        webview.setWebViewClient(new ExampleWebViewClient());//赋值webview
        webview.getSettings().setDomStorageEnabled(true);//启用 DOM 存储
        webview.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);//默认缓存的大小，参数必须为字节大小 这里为8M
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();//获取存储路径
        // The application cache lives in the app's private cache directory and is limited to 8 MB
        // (1024 * 1024 * 8 bytes).
        webview.getSettings().setAppCachePath(cacheDirPath);//设置 Application Caches 缓存目录
        webview.getSettings().setAllowFileAccess(true);//允许访问文件
        webview.getSettings().setAppCacheEnabled(true);//打开应用缓存
        webview.getSettings().setDefaultFontSize(16); //设置字体大小，默认16  取值范围[1,72]或者[-72,-1]并且不能为0 必须为int类型。
        webview.getSettings().setTextZoom(100);   //设置文字缩放百分比。必须为 int 值，100 代表不变大或缩小


        // The initial URL is loaded and then reloaded right away, through ProcessWebString.
        ProcessWebString(url);

        userBroadCastReceiver = new UserBroadCastReceiver();
        // The receiver for this action finishes the activity. It must stay paired with the
        // unregisterReceiver call in onDestroy, or the activity leaks the receiver.
        IntentFilter intentFilter = new IntentFilter("zhifuchenggong");
        // 注册定义好的广播接收者
        registerReceiver(userBroadCastReceiver, intentFilter);

        BroadCastReceiver = new BroadCastReceiver();
        // The receiver for this second action reloads the current page. It is also unregistered in
        // onDestroy.
        IntentFilter intentFilter2 = new IntentFilter("yiduidashabi");
        // 注册定义好的广播接收者
        registerReceiver(BroadCastReceiver, intentFilter2);

    }

    /**
     * The field named BroadCastReceiver has the same name as this class. The expression new
     * BroadCastReceiver() still resolves to the class, because it is a type name in that position.
     */
    class BroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            New_Shopping_Web_InfoActivity.this.webview.reload();
        }
    }

    class UserBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    private void ProcessWebString(String url_webstring) {
        webview.loadUrl(url_webstring);
        webview.reload();
    }

    /**
     * Only logs loading progress. The title callback ignores the title, and each JavaScript alert,
     * prompt and confirm dialog falls back to the default WebChromeClient behaviour.
     */
    private class WebViewChromeClient extends WebChromeClient {

        public void onReceivedTitle(WebView view, String title) {
        }

        public void onProgressChanged(WebView view, int newProgress) {
            Log.i("wwb", "new=" + newProgress);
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

    /**
     * Holds the most recent address-page or order-page URL seen by the web client. It is static,
     * so it outlives this instance.
     */
    public static String usts;

    private class ExampleWebViewClient extends WebViewClient {
        /**
         * Makes sure the page's localStorage is seeded only once per client instance, on the first
         * finished page.
         */
        private boolean isInit = false;

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL certificate error cancels the load, so the page with the bad certificate is
            // never shown.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
            Log.i("aasd", "1=" + url);
            try {
                String s[] = url.split("/");
                String urls = s[s.length - 1];
                String urls2 = urls.split("\\?")[0];
                Log.i("aasd111", "1：" + urls2);
                Log.i("aasd111", "1：" + urls2.split(":")[0]);

                if (s[3].equals("wx")) {
                    webview.stopLoading();
                }


                // Matches an address page, with or without a query, or about:blank. The first hit
                // while i_tag is 0 passes counter, the URL of the last finished page, to
                // NewAddressActivity; otherwise it passes counters, the last order-page URL.
                if (s[s.length - 1].split("\\?")[0].equals("LGB_address.html") || s[s.length - 1].equals("about:blank") || s[s.length - 1].equals("LGB_address.html") || s[s.length - 1].split("\\?")[0].equals("LGB_address.html") || s[s.length - 1].equals("LGB_address.html")) {
                    view.stopLoading();
                    usts = url;
                    Log.i("ttttt", "sss=" + getCounters());
                    if (i_tag == 0) {
                        i_tag++;
                        NewAddressActivity.lanuch(New_Shopping_Web_InfoActivity.this, "1", getCounter() + "");
                    } else {
                        NewAddressActivity.lanuch(New_Shopping_Web_InfoActivity.this, "1", getCounters() + "");
                    }
                }

                // Only a last segment exactly equal to "login", with no query, reaches the loadUrl
                // below. When no user is logged in, the WebView steps back and LoginActivity
                // opens.
                if (s[s.length - 1].equals("login")) {

                    if (UnionApplication.isLogin()) {
                        //已经登录
                    } else {
                        webview.goBack();
                        Intent intent = new Intent(New_Shopping_Web_InfoActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // Any other URL resets i_tag and returns true without calling loadUrl, so the
                    // WebView does not navigate to it.
                    i_tag = 0;
                    return true;
                }
            } catch (Exception e) {

            }


            // Reached for login URLs and for URLs whose parsing threw.
            view.loadUrl(url.toString());

            return true;
        }

        /**
         * On KitKat and later the setItem script runs through evaluateJavascript. Older versions
         * load a javascript: URL and then reload. Key and value go unescaped inside single-quoted
         * literals, so they must not contain a single quote.
         */
        private void setKV(String key, String value) {
            String linkStr = "window.localStorage.setItem('" + key + "','" + value + "');";
            String linkStr2 = "javascript:(function({var localStorage = window.localStorage;localStorage.setItem('key','" + value + "')})()";
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                webview.evaluateJavascript(linkStr, null);
            } else {
                webview.loadUrl(linkStr2);
                webview.reload();
            }
        }


        /**
         * synchronized together with isInit lets only the first finished page store
         * BusinessAreaID, userId and tag="android" in localStorage.
         */
        private synchronized void loadInitData() {
            if (isInit) return;
            isInit = true;
            setKV("BusinessAreaID", UnionApplication.getBusinessAreaID());
            setKV("userId", UnionApplication.getMemberID());
            setKV("tag", "android");

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i("aasd", "2=" + url);
            try {
                loadInitData();
                String urls2;
                // Every finished URL is recorded as counter, which is what the address screen
                // receives on its first open.
                setCounter(url);
                String s[];
                Log.i("rre", "i_tag.i_tag=" + i_tag + "");


                s = url.split("/");
                String urls = s[s.length - 1];
                urls2 = urls.split("\\?")[0];
                Log.i("ttttt", "order1：" + urls2);

                String urlss = s[3];

                Log.i("ttttt", "order1：" + urlss);

                if (urlss.equals("wx")) {
                    webview.stopLoading();
                }

                // While i_tag is 0, an order page, matched on the segment before "?", is
                // remembered both in usts and in counters.
                if (i_tag == 0) {
                    if (s[s.length - 1].split("\\?")[0].equals("order")) {
                        usts = url;
                        Log.i("ttttt", "New_Shopping_Web_InfoActivity.usts1=" + usts);
                        Log.i("ttttt", "order1：" + urls2);
                        setCounters(url);
                    }
                }


                String ssssd[] = url.split("/");
                try {
                    String url_string = ssssd[ssssd.length - 1];
                    // "categorylist" is 12 characters long. A last segment shorter than 12
                    // characters makes substring throw. The inner catch keeps that from skipping
                    // the checks that follow.
                    Log.i("aasd111", "1：" + url_string.substring(0, 12));
                    if (url_string.substring(0, 12).equals("categorylist")) {
                        i_tag = 0;
                    }
                } catch (Exception e) {

                }


                Log.i("aasd111", "1：" + ssssd[ssssd.length - 1]);

                // Order pages need a logged-in user. Without one, the WebView steps back and
                // LoginActivity opens.
                if (ssssd[ssssd.length - 1].split("\\?")[0].equals("order")) {

                    if (UnionApplication.isLogin()) {
                        //已经登录
                    } else {
                        webview.goBack();
                        Intent intent = new Intent(New_Shopping_Web_InfoActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }

                }


                String WEB_StringUrl = ssssd[ssssd.length - 1].split("\\?")[0];

                Log.i("wwb", "1：" + ssssd[ssssd.length - 1]);
                Log.i("wwb", "1：" + WEB_StringUrl);
                //跳转首页
                if (WEB_StringUrl.equals("index.html")) {
                    Log.i("aasd", "22222222");
                    t_tag++;
                    if (t_tag != 0) {
                        finish();
                    }
                }
                // 从支付页地址的查询参数中依次取出各项订单信息
                String WEB_StringUrl2 = ssssd[ssssd.length - 1];
                // Example last segment "payment?a=P&b=D&c=M&d=XXXXXXO1%2C" splits on "=" into 5
                // parts. Part n-4 gives payType "P", n-3 gives CreateDateTime "D", and n-2 gives
                // "M". Part n-1 loses its first 6 characters, leaving "O1%2C", and is cut at "%"
                // to "O1", giving order_id3 "['O1']" and order_id4 "O1". This parsing runs for
                // every page. With fewer than four "=" parts it throws, and the outer catch skips
                // the rest.
                String WEB_StringUrl22[] = WEB_StringUrl2.split("=");
                int WEB_StringUrl23 = WEB_StringUrl22.length;


                String WEB_StringUrl234_1 = WEB_StringUrl22[WEB_StringUrl23 - 2];

                String WEB_StringUrl234[] = WEB_StringUrl234_1.split("&");


                String order_id=WEB_StringUrl22[WEB_StringUrl23 - 1];

                String order_id2=order_id.split("&")[0];

                String WEB_StringUrl2345=order_id2.substring(6);

                String WEB_StringUrl2345_1=WEB_StringUrl2345.split("%")[0];

                String order_id3= "['"+WEB_StringUrl2345_1 + "']";
                String order_id4=""+WEB_StringUrl2345_1;



                String WEB_StringUrl234_2 = WEB_StringUrl22[WEB_StringUrl23 - 3];
                String CreateDateTime = WEB_StringUrl234_2.split("&")[0];
                String WEB_StringUrl234_3 = WEB_StringUrl22[WEB_StringUrl23 - 4];
                String payType = WEB_StringUrl234_3.split("&")[0];

                // Only a segment named "payment" before the query steps the WebView back and hands
                // the parsed values to the authentication screen.
                if (WEB_StringUrl2.split("\\?")[0].equals("payment")) {


                    webview.goBack();

                    Real_Name_Authentication_ShoppingActivity.lanuch(New_Shopping_Web_InfoActivity.this,payType,order_id3,CreateDateTime,WEB_StringUrl234[0],order_id4);

                }


            } catch (Exception e) {

            }


            // Runs after the try block, so it is called even when URL parsing threw.
            super.onPageFinished(view, url);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("aasd", "3=" + url);
            super.onPageStarted(view, url, favicon);

            try {

                String WEB_StringUrl2[] = url.split("/");

                String urls = WEB_StringUrl2[WEB_StringUrl2.length - 1];

                String url_1 = urls.split("\\?")[0];

                Log.i("ttttt", "order1：" + url_1);

                String urlss = WEB_StringUrl2[3];

                Log.i("ttttt", "order1：" + urlss);

                if (urlss.equals("wx")) {
                    webview.stopLoading();
                    view.stopLoading();
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Log.i("aasd", "4=" + url);
            super.onLoadResource(view, url);

            try {

                String WEB_StringUrl2[] = url.split("/");

                String urls = WEB_StringUrl2[WEB_StringUrl2.length - 1];

                String url_1 = urls.split("\\?")[0];

                Log.i("ttttt", "order1：" + url_1);

                String urlss = WEB_StringUrl2[3];

                Log.i("ttttt", "order1：" + urlss);

                if (urlss.equals("wx")) {
                    webview.stopLoading();
                    view.stopLoading();
                }


            } catch (Exception e) {

            }
        }

    }

    private void in() {
        final int width = getWindowManager().getDefaultDisplay().getWidth();
        final int height = getWindowManager().getDefaultDisplay().getHeight();
        new Thread(new Runnable() {

            @Override
            public void run() {
                String[] cmd = new String[]{"input", "tap", "" + (int) (width * Math.random() * 0.04 + width * 0.04), "" + (int) (height * Math.random() * 0.04 + height * 0.04)};// 调用 input 命令模拟点击
                try {
                    new ProcessBuilder(cmd).start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Back first steps through the WebView history. With no history left it finishes the activity,
     * and still returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }


    /**
     * The receivers are unregistered after super.onDestroy. If isClsRunning reports MainActivity
     * as the top activity, it is restarted with CLEAR_TOP so the activities above it are removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        t_tag = 0;
        unregisterReceiver(userBroadCastReceiver);
        unregisterReceiver(BroadCastReceiver);
        boolean flag = isClsRunning("com.teltalio.union.ui", "MainActivity", this);
        if (flag) {
            Intent intent = new Intent(this, MainActivity.class);
            {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(intent);
        } else {

        }
    }


    /**
     * The header's left button switches MainActivity to tab index 1 and checks its main_shop radio
     * button. This relies on MainActivity's static tab host and radio group already being set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left:
                mTabHost = MainActivity.getmTabHost();
                mTabHost.setCurrentTab(1);
                MainActivity.main_radio.check(R.id.main_shop);
                finish();
                break;


        }

    }

    @Override
    protected void doBack() {
        super.doBack();

    }


    /**
     * Reads only the most recent running task and compares its top activity's package name and
     * class name with the arguments. It returns true only when both match.
     */
    public static boolean isClsRunning(String pkgName, String clsName, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //只取得一条满足条件的runninginfo
        ActivityManager.RunningTaskInfo ar = am.getRunningTasks(1).get(0);
        if (ar != null) {
            if (TextUtils.equals(ar.topActivity.getPackageName(), pkgName) && TextUtils.equals(ar.topActivity.getClassName(), clsName)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Dismisses the dialog after the base handling runs, and calls goSetting only when flag is
     * true.
     */
    @Override
    public void onClick(Dialog dialog, boolean flag, boolean hasStart) {
        super.onClick(dialog, flag, hasStart);
        dialog.dismiss();
        if (flag) {
            goSetting();
        }
    }

    /**
     * Static flag that picks counter (when 0) or counters for the address screen. It is
     * incremented when an address page opens and reset on other URLs and on categorylist pages.
     */
    public static int i_tag = 0;

    /**
     * Returns the URL of the page that finished most recently, set on every onPageFinished call.
     */
    public String getCounter() {
        return counter;
    }

    public void setCounter(String counter) {
        this.counter = counter;
    }

    private String counter;

    /**
     * Returns the last order-page URL seen while i_tag was 0.
     */
    public String getCounters() {
        return counters;
    }

    public void setCounters(String counters) {
        this.counters = counters;
    }

    private String counters;

}
