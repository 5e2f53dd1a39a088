/*
 * Shows a shopping web page in a WebView and connects it to native screens for dialing, addresses,
 * login and payment. onCreate reads the url extra, falling back to a shopping-cart URL.
 * initWebView then sets up the WebView, registers two broadcast receivers and two JavaScript
 * bridges, and loads the page. MyWebViewClient routes each navigation by splitting the URL on "/".
 * After each page finishes it seeds localStorage once and stores page URLs in counter or counters.
 * The static i_tag, shared by every instance, decides which of those two URLs NewAddressActivity
 * receives. onResume asks the page for order info and may load a value left in a static field of
 * NewAddressActivity.
 */
package com.teltalio.union.Shopping;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.teltalio.union.R;
import com.teltalio.union.address.NewAddressActivity;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.login.LoginActivity;
import com.teltalio.union.ui.MainActivity;
import com.teltalio.union.ui.Real_Name_Authentication_ShoppingActivity;
import com.teltalio.union.util.ExitClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class New_Shopping_WebNEW_Info_Activity extends FragmentActivity{
    private WebView mWebView;
    /**
     * Counts finished loads of the mall page; onPageFinished increments it before testing it.
     */
    private int t_tag=0;
    private UserBroadCastReceiver userBroadCastReceiver;
    private BroadCastReceiver BroadCastReceiver;
    private String biaoshi="";
    /**
     * Static, so shared by all instances. While it is 0, the address screen gets counter (the page
     * just finished); otherwise it gets counters (the last order page recorded). It is reset to 0
     * on ordinary navigation and on categorylist pages, and increased when the address screen is
     * launched or onResume loads the address value.
     */
    public static int i_tag=0;
    //传过来的网页链接
    private String url;
    private boolean succes;
    /**
     * counter holds the URL of the last page that finished loading; counters holds the URL of the
     * last order page that finished while i_tag was 0.
     */
    private String counter,counters;
    public static String usts;
    /**
     * Prefixing "" turns a null url into the text "null", which is not empty, so onCreate's cart
     * fallback applies only when the caller passes an empty string.
     */
    public static void lanuch(Context context, String url){
        Intent intent = new Intent(context,New_Shopping_WebNEW_Info_Activity.class);
        intent.putExtra("url",""+url);
        context.startActivity(intent);
    }

    /**
     * The one-argument launcher sets no biaoshi extra, so biaoshi is null after onCreate in that
     * case.
     */
    public static void lanuch(Context context, String url,String biaoshi){
        Intent intent = new Intent(context,New_Shopping_WebNEW_Info_Activity.class);
        intent.putExtra("url",""+url);
        intent.putExtra("biaoshi",""+biaoshi);
        context.startActivity(intent);
    }
    @SuppressLint({"SetJavaScriptEnabled"})
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_shopping_web_info_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Registers this activity in a shared static list kept by ExitClient.
        ExitClient.activityListShopping.add(this);
        Intent intent = getIntent();
        url= intent.getStringExtra("url");
        // Overwrites the "" initializer; the result is null when the extra is absent.
        biaoshi= intent.getStringExtra("biaoshi");
        Log.i("aasdrr","url="+url);
        if (TextUtils.isEmpty(url)){
            // Example: for member 7 the URL is shopping_url +
            // "/shoppingcar?userId=7&BusinessAreaID=<area id>&tag=android".
            url=getString(R.string.shopping_url)+"/shoppingcar"+"?userId="+UnionApplication.getMemberID()+"&BusinessAreaID="+getString(R.string.BusinessAreaID)+"&tag=android";}
        Log.i("aasd","aaurl="+url);
        initWebView();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.shopping);
        WebSettings setting = mWebView.getSettings();
        //设置支持Javascript
        setting.setJavaScriptEnabled(true);
        //允许访问文件
        setting.setAllowFileAccess(true);
        //手势缩放
        setting.setBuiltInZoomControls(true);
        //缩放与布局自适应
        setting.setSupportZoom(true);
        //调整布局
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置编码格式
        setting.setDefaultTextEncodingName("UTF-8");
        ///缓存
        setting.setAppCacheEnabled(false);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.requestFocus();
        // Several settings are applied more than once below; the last call wins, so the app cache
        // ends up enabled and its path is the app cache directory.
        setting.setAppCacheEnabled(true);
        // Exposes this activity to page scripts as java2js, alongside the AndroidtoJs bridge added
        // later as Android.
        mWebView.addJavascriptInterface(this, "java2js");//把当前Activity以"java2js"的名字暴露给JS

        //使用js
        mWebView.getSettings().setJavaScriptEnabled(true);
        // File access stays enabled, but file: pages may not read other file: URLs or other
        // origins.
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        String cacheDirPath = getApplicationContext().getCacheDir()
                .getAbsolutePath();
        mWebView.getSettings().setAppCachePath(cacheDirPath);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDefaultFontSize(16);//默认字体大小
        mWebView.getSettings().setTextZoom(100);//这里修改的是比例，默认的是100
        mWebView.getSettings().setDomStorageEnabled(true);//启用localStorage
        mWebView.getSettings().setDatabaseEnabled(true);//启用数据库存储
        // Installed before the first loadUrl so every navigation passes through MyWebViewClient.
        mWebView.setWebViewClient(new MyWebViewClient());


        userBroadCastReceiver = new UserBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("zhifuchenggong");
        // Both receivers are unregistered in onDestroy, which assumes this method has run.
        registerReceiver(userBroadCastReceiver, filter);

        BroadCastReceiver = new BroadCastReceiver();
        IntentFilter filterd = new IntentFilter();
        filterd.addAction("yiduidashabi");
        registerReceiver(BroadCastReceiver, filterd);

        int sdk = Build.VERSION.SDK_INT;
        // Issues global.back() on the still-empty WebView before any page is loaded, then a second
        // time through the SDK branch below.
        mWebView.loadUrl("javascript:global.back()");
        if (sdk < 18) {
            mWebView.loadUrl("javascript:global.back()");
        } else {
            mWebView.evaluateJavascript("javascript:global.back()", new ValueCallback<String>() {

                @Override
                public void onReceiveValue(String value) {
                    Log.i("aasd", "aaa---------");
                }

            });
        }
        // Alerts are confirmed and confirms cancelled without showing a dialog, so a page's
        // confirm() always sees false.
        mWebView.setWebChromeClient(new WebChromeClient() {
            //覆盖默认的window.alert弹出框
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                result.confirm();
                return true;
            }
            //覆盖默认的window.confirm弹出框
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }
        });
        //Android与JS交互必须有个桥梁
        mWebView.addJavascriptInterface(new AndroidtoJs(), "Android");
        // Loads the starting URL only after the clients, receivers and bridges are in place.
        ProcessWebString(url);
    }

    // 把JS传来的订单JSON解析成列表
    private List<Map<String, Object>> setdata(String text) {
        // Returns a one-element list when text parses as a JSON object; missing keys become ""
        // through optString. On bad JSON the list is empty, so the caller's get(0) throws and is
        // caught there.
        List<Map<String, Object>> list = new ArrayList<>();
        try {
            JSONObject object =new JSONObject(text);
            Map<String, Object> map = new HashMap<>();
            map.put("realPayAmount", object.optString("realPayAmount"));
            map.put("productId", object.optString("productId"));
            map.put("counter", object.optString("counter"));
            map.put("merchantId", object.optString("merchantId"));
            map.put("productBarcodeId", object.optString("productBarcodeId"));
            map.put("useIntegralFlag", object.optString("useIntegralFlag"));
            map.put("ordersOrderNoList", object.optString("ordersOrderNoList"));
            list.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private void ProcessWebString(String url) {
        mWebView.loadUrl(url);
    }

    //设置返回键动作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through WebView history first; with no history the activity finishes and the
        // key still reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyWebViewClient extends WebViewClient {

        //证书错误时取消加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so the page stays unloaded.
            handler.cancel();
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String shoppingurl) {
            Log.i("aasd","url="+shoppingurl);
            try{
                String[] po_string=shoppingurl.split("/");
                String end_string=po_string[po_string.length-1];
                String endwithoutiive=end_string.split("\\?")[0];
                Log.i("aasd111","1："+endwithoutiive);
                String pp=endwithoutiive.split(":")[0];
                Log.i("aasd111","1："+pp);
                if (pp.equals("tel")){
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(endwithoutiive));
                    dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(dialIntent);
                    return true;
                }
                String str=po_string.length>3?po_string[3]:"";
                if (str.equals("wx")){
                    mWebView.stopLoading();

                }
                // Address pages and about:blank stop loading and open NewAddressActivity with "1"
                // and the stored URL chosen by i_tag. Returning false lets the WebView handle the
                // URL itself.
                if (shoppingurl.contains("LGB_addresss.html")||shoppingurl.contains("about:blank")){
                    view.stopLoading();   //终止加载
                    New_Shopping_Web_InfoActivity.usts=shoppingurl;
                    Log.i("ttttt","sss="+getCounters());
                    if (i_tag==0){
                        i_tag++;
                        NewAddressActivity.lanuch(New_Shopping_WebNEW_Info_Activity.this,"1",""+getCounter());
                    }else {
                        NewAddressActivity.lanuch(New_Shopping_WebNEW_Info_Activity.this,"1",""+getCounters());}
                    return false;
                }else {
                    // Matches only a last segment exactly "login" with no query. If the user is
                    // logged in, nothing runs here and the final return true blocks the
                    // navigation.
                    if (po_string[po_string.length-1].equals("login")){
                        if(!UnionApplication.isLogin()){
                            mWebView.goBack();
                            startActivity(new Intent(New_Shopping_WebNEW_Info_Activity.this, LoginActivity.class));
                        }
                    }else{
                        i_tag=0;
                        // URLs on the same host as shopping_url load in this WebView; any other
                        // host goes to an external ACTION_VIEW handler. If no handler exists, the
                        // exception is caught and the load is still blocked.
                        if (!TextUtils.equals(Uri.parse(shoppingurl).getHost(), Uri.parse(getString(R.string.shopping_url)).getHost())){
                            // 非商城服务器的页面交给系统浏览器, 不在带 JS 接口的 WebView 里打开
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shoppingurl)));
                            return true;
                        }
                        view.loadUrl(shoppingurl);
                        return true;
                    }
                }
            }catch (Exception e){

            }
            // Reached after the login branch or any exception, so the WebView does not load the
            // URL.
            return true;}



        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onPageFinished(WebView view, String shoppingurl) {
            // Both catch blocks below let super.onPageFinished always run.
            try{
                loadInitData();
                // counter records every finished URL, including ones handled by the steps below.
                setCounter(shoppingurl);
                Log.i("rre","i_tag.i_tag="+i_tag);
                String[] po_string=shoppingurl.split("/");
                String end_string1=po_string[po_string.length-1];
                String endwithoutiive1=end_string1.split("\\?")[0];
                Log.i("ttttt","order1："+endwithoutiive1);
                // Throws for URLs with fewer than four segments, such as "about:blank". The rest
                // of this try block is then skipped and the exception is caught at its end.
                String str=po_string[3];

                if (str.equals("wx")){
                    mWebView.stopLoading();

                }
                // Order pages are recorded in counters only while i_tag is 0, that is, before the
                // address screen has been opened from this flow.
                if (i_tag==0){
                    String lastSegment=po_string[po_string.length-1];
                    String pageName=lastSegment.split("\\?")[0];
                    if (pageName.equals("order")){
                        New_Shopping_Web_InfoActivity.usts=shoppingurl;
                        setCounters(shoppingurl);
                    }
                }
                String[] po_string1=shoppingurl.split("/");
                try{
                    String end_string=po_string1[po_string1.length-1];
                    // "categorylist" is exactly 12 characters, so any last segment starting with
                    // it resets i_tag. Shorter segments throw and are caught locally so the checks
                    // below still run.
                    String endwithoutiive=end_string.substring(0,12);
                    Log.i("aasd111","1："+endwithoutiive);
                    if (endwithoutiive.equals("categorylist")){
                        i_tag=0;
                    }
                }catch (Exception e){}
                String lastSegment=po_string1[po_string1.length-1];
                String pageName=lastSegment.split("\\?")[0];
                // Opening the order page while logged out goes back one step and shows the login
                // screen.
                if (pageName.equals("order")){
                    if(!UnionApplication.isLogin()){
                        mWebView.goBack();
                        startActivity(new Intent(New_Shopping_WebNEW_Info_Activity.this, LoginActivity.class));
                    }

                }
                Log.i("wwb", "1："+po_string1[po_string1.length-1]);
                String end_string=po_string1[po_string1.length-1];
                String endwithoutiive=end_string.split("\\?")[0];
                Log.i("wwb", "1："+endwithoutiive);
                if (endwithoutiive.equals("mall.html#")||endwithoutiive.equals("mall.html")) {
                    Log.i("aasd","22222222");
                    // t_tag starts at 0 and is increased before the test, so the first mall page
                    // finish already closes the activity.
                    t_tag++;
                        if (t_tag!= 0) {
                            finish();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();

                }
            // Kept in its own try so a failure above cannot skip it. If biaoshi is null, equals
            // throws and is caught, so only an empty biaoshi with a "collect" page finishes.
            try{
                Log.i("aasd","yek="+shoppingurl);
                String[] po_string3=shoppingurl.split("/");
                Log.i("aasd","b："+po_string3[po_string3.length-1]);
                String end_strins=po_string3[po_string3.length-1];
                Log.i("aasd","product："+end_strins);
                if(end_strins.equals("collect")&&biaoshi.equals("")){
                    finish();
                }
            }catch (Exception e){

            }

            super.onPageFinished(view, shoppingurl);

        }
        @Override
        public void onPageStarted(WebView view, String shoppingurl, Bitmap favicon) {
            Log.i("aasd","3="+shoppingurl);
        }
        @Override
        public void onLoadResource(WebView view, String shoppingurl) {
            Log.i("aasd","4="+shoppingurl);
        }
        //加载错误
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.i("aasd","error="+error);
            Log.i("aasd","request="+request);
        }
    }


    public class AndroidtoJs  {

        // 定义JS需要调用的方法
        // 被JS调用的方法必须加入@JavascriptInterface注解

        @JavascriptInterface
        public void orderparm() {
        }

        @JavascriptInterface
        public void orderparm(String text) {
            Log.i("aasd", "text======" + text);
            List<Map<String, Object>> productorderinfo = setdata(text);
            Log.i("aasd", "===" + productorderinfo.toString());
            try {
                // Example: ordersOrderNoList "A1" is passed both as "['A1']" and as "A1".
                String ordersOrderNoList = "['" + productorderinfo.get(0).get("ordersOrderNoList") + "']";
                String ordersOrderNoList_url= ""+productorderinfo.get(0).get("ordersOrderNoList");
                String useIntegralFlag = "" + productorderinfo.get(0).get("useIntegralFlag");
                String productId = "" + productorderinfo.get(0).get("productId");
                String realPayAmount = "" + productorderinfo.get(0).get("realPayAmount");
                Real_Name_Authentication_ShoppingActivity.lanuch(New_Shopping_WebNEW_Info_Activity.this, realPayAmount, ordersOrderNoList, productId, useIntegralFlag, ordersOrderNoList_url);
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void login() {
            startActivity(new Intent(New_Shopping_WebNEW_Info_Activity.this, LoginActivity.class));
        }


    }

    /**
     * Example: setKV("tag","android") runs window.localStorage.setItem('tag','android');. Key and
     * value are placed between single quotes as given.
     */
    private void setKV(String key, String value) {
        StringBuilder script = new StringBuilder("window.localStorage.setItem");
        script.append("('").append(key).append("','").append(value).append("');");

        String oldStyle = "javascript:(function({" +
                "var localStorage = window.localStorage;" +
                "localStorage.setItem('key','" + value + "')" +
                "})()";
        evaluateJavascript(script.toString());

    }

    /**
     * Below API 19, the script is run through a javascript: URL, and no result is returned.
     */
    private void evaluateJavascript(String script) {
        if (Build.VERSION.SDK_INT >= 19)
            mWebView.evaluateJavascript(script, null);
        else
            mWebView.loadUrl("javascript:" + script);
    }

    /**
     * Per instance, so each new activity seeds localStorage again on its first finished page.
     */
    private boolean isInit = false;

    /**
     * Synchronized together with the flag so the three values are written once even if pages
     * finish repeatedly.
     */
    private synchronized void loadInitData() {
        if (isInit) {
            return;
        }
        isInit = true;
        setKV("BusinessAreaID", UnionApplication.getBusinessAreaID());
        setKV("userId", UnionApplication.getMemberID());
        setKV("tag", "android");
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requires initWebView to have registered both receivers.
        unregisterReceiver(userBroadCastReceiver);
        unregisterReceiver(BroadCastReceiver);
        // MainActivity位于栈顶时回到首页
        if (isClsRunning("com.teltalio.union.ui", "MainActivity", this)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Resets the shared NewAddressActivity field whenever this screen is destroyed.
        NewAddressActivity.bg = "";
    }
    public static boolean isClsRunning(String pkgName, String clsName, Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is asked for; tasks.get(0) throws if the list is empty. A match needs
        // both names to be exactly equal.
        List <ActivityManager.RunningTaskInfo>tasks = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo taskInfo = tasks.get(0);
        if(taskInfo!=null){
            if (TextUtils.equals(taskInfo.topActivity.getPackageName(), pkgName)
                    && TextUtils.equals(taskInfo.topActivity.getClassName(), clsName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Closes this screen when the first registered action is broadcast.
     */
    class UserBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {
            finish();
        }
    }
    /**
     * Reloads the current page when the second registered action is broadcast.
     */
    class BroadCastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            mWebView.reload();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Posted so the script call runs on the UI thread after pending view work, each time
            // the screen resumes.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:getproductorderinfo()");
                }
            });
            Log.i("aasd","shouldOverrideUrlLoading()="+mWebView.getOriginalUrl() );
            String[] po_string=mWebView.getOriginalUrl().split("/");
            String end_string=po_string[po_string.length-1];
            String endwithoutiive=end_string.split("\\?")[0];
            Log.i("aasd111","1："+endwithoutiive);
            String str=po_string[3];
            if (str.equals("wx")||str.equals("")){
                mWebView.stopLoading();
                mWebView.goBack();
            }
        } catch (Exception e) {

        }
        // A non-empty value is loaded into the WebView. It is cleared unless the device model is
        // "DUK-AL20", and i_tag rises for any model.
        if (!TextUtils.isEmpty(NewAddressActivity.bg)){
            Log.i("aasd","NewAddressActivity.bg="+NewAddressActivity.bg);
            Log.i("wwb","bg1="+NewAddressActivity.bg);
            mWebView.loadUrl(NewAddressActivity.bg);
            if (!"DUK-AL20".equals(android.os.Build.MODEL)){
                NewAddressActivity.bg = "";}
                i_tag++;
            }
        }

    public String getCounter() {
        return counter;
    }

    public void setCounter(String counter) {
        this.counter = counter;
    }

    public String getCounters() {
        return counters;
    }

    /**
     * Written only from onPageFinished while i_tag is 0 and the page name is "order".
     */
    public void setCounters(String counters) {
        this.counters = counters;
    }
}
