/*
 * Hosts a server web page in a WebView and bridges it to native payment and sharing. The page
 * calls Java through the object registered as "test". showPayType opens the pay-type dialog, and
 * switchType, its callback, sends an encoded order back to the page's OrderParam function. The
 * page answers through orderResult, which starts the WeChat, Alipay, scan or fast-pay flow chosen
 * in switchType. The listeners registered with PayManager report the outcome to query_info, while
 * share results go to appShareResult and the back key is handed to the page's doBackRouter.
 */
package com.teltalio.union.address;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltalio.fastpayment.FastPayListener;
import com.teltalio.model.BusinessAreaSetting;
import com.teltalio.systemdefine.MallDefine;
import com.teltalio.thirdplat.alipay.AlipayListener;
import com.teltalio.thirdplat.weixin.WeiXinListener;
import com.teltalio.thirdplat.weixin.WeiXinManager;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.pay.PayManager;
import com.teltalio.union.address.numassets.AliScanActivity;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.http.Api;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.ui.BaseFragmentActivity;
import com.teltalio.union.view.MallInputPWDailogBottome;
import com.teltalio.union.view.NumberAssetsPayDialog;
import com.teltalio.util.ApplicationUtil;
import com.teltalio.util.EncrptUtil;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NumberAssetsActivity extends BaseFragmentActivity  implements NumberAssetsPayDialog.AssetTypeListener {
    private static final String TAG = "NumberAssetsActivity";

    private WebView webview;
    private NumberAssetsPayDialog payDialog;
    private MallInputPWDailogBottome pwDailogBottome;

    /**
     * Amount sent by the page in showPayType; it is shown in the pay-type dialog and passed to
     * startFastPay.
     */
    private String payMoney = "";
    private String dsPayChannel = "";// 00 微信  01 支付宝  03 快捷支付  04 账户余额
    private String dsPayWay = ""; // 00 APP支付   03 扫码支付
    /**
     * Marker checked in onPageFinished: any finished page whose URL contains this text is stopped
     * and the WebView steps back one entry.
     */
    private String urltag = "Payment";
    private String RESULTPARAM = "?resultdata=";
    private String dsid;
    /**
     * Pay type picked last in switchType; orderResult branches on it, so switchType must run
     * before the page calls orderResult. With the initial Coupons value, no orderResult branch
     * matches and nothing starts.
     */
    private int payType = MallDefine.PayType.Coupons;
    private String paymoeny = "";

    /**
     * JSON text built on the background thread in initView and added unchanged to every order
     * payload as "dsPayParam".
     */
    private String dsPayParam = "";

    /**
     * Receives the account-balance password dialog opened by showBottomDialog.
     */
    MallInputPWDailogBottome.BottomInputPayPasswdListener payPasswdListener = new MallInputPWDailogBottome.BottomInputPayPasswdListener() {
        @Override
        public void ok(String pwd) {
            // Closes the dialog without submitting an order; only intputFinsh sends one.
            pwDailogBottome.dismiss();
        }

        @Override
        public void intputFinsh(String paypassword) {
            pwDailogBottome.dismiss();
            // The plain password goes to getOrderParamData, which sends only its MD5 to the page,
            // together with the channel and way that switchType set for account balance.
            sendOrderParam(getOrderParamData(UnionApplication.getMemberID(),
                    dsid, dsPayChannel, paypassword, dsPayParam));
        }

        @Override
        public void cancel() {
            if(pwDailogBottome != null) {
                pwDailogBottome.dismiss();
            }
        }

    };

    /**
     * Result of WeChat payment started in orderResult: the pay-type dialog is closed and
     * query_info receives retcode 0 on success or 1 with the SDK message on error.
     */
    private WeiXinListener mWxPayHandlerListener = new WeiXinListener() {
        @Override
        public void onError(int errCode, String message) {
            dismissTypeDialog();
            sendResult(getSendData(1, message));
        }

        @Override
        public void onCompelete(Object response) {
            dismissTypeDialog();
            sendResult(getSendData(0, "支付成功"));
        }

        // A cancelled payment sends nothing to the page and leaves the pay-type dialog open.
        @Override
        public void onCancel() {

        }
    };

    /**
     * Result of a WeChat share started in wxshare; it goes to appShareResult and leaves the
     * pay-type dialog untouched.
     */
    private WeiXinListener mWxShareHandlerListener = new WeiXinListener() {
        @Override
        public void onError(int errCode, String message) {
            sendShareResult(getSendData(1, message));
        }

        @Override
        public void onCompelete(Object response) {
            sendShareResult(getSendData(0, "分享成功"));
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Same reporting as the WeChat pay listener, for the fast-pay flow started in orderResult.
     */
    private FastPayListener fastPayListener = new FastPayListener() {
        @Override
        public void onError(String code, String message) {
            dismissTypeDialog();
            sendResult(getSendData(1, message));
        }

        @Override
        public void onCompelete() {
            dismissTypeDialog();
            sendResult(getSendData(0, "支付成功"));
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Same reporting as the WeChat pay listener, for the Alipay app flow started in orderResult.
     */
    private AlipayListener mAlipayListener = new AlipayListener() {
        @Override
        public void onError(int errCode, String message) {
            // 失败
            dismissTypeDialog();
            sendResult(getSendData(1, message));
        }

        @Override
        public void onCompelete(Object response) {
            dismissTypeDialog();
            sendResult(getSendData(0, "支付成功"));
        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_number_assets;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView() {

        // Builds the dsPayParam JSON off the main thread, holding the value of
        // ApplicationUtil.GetNetIp() as PageUrl and empty ReturnUrl and ClientIP. On a JSON error
        // it shows a toast and finishes the activity.
        new Thread(){
            public void run() {
                try {
                    JSONObject js = new JSONObject();
                    js.put("PageUrl", ApplicationUtil.GetNetIp());
                    js.put("ReturnUrl", "");
                    js.put("ClientIP", "");
                    dsPayParam = js.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToastMessage("获取信息失败");
                    finish();
                }
            }
        }.start();

        // PayManager is reached through getInstance, and these three listeners receive every
        // payment result that this screen reports to the page.
        PayManager.getInstance(this).setWeiXinListener(mWxPayHandlerListener);
        PayManager.getInstance(this).setAlipayListener(mAlipayListener);
        PayManager.getInstance(this).setFastPayListener(fastPayListener);

        init();
    }

    private void init() {
        // Keeps the keyboard hidden at start and lets the layout shrink when it opens, so inputs
        // in the page stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // This progress indicator is hidden in MyWebViewClient.onPageFinished once a page has
        // loaded.
        showProgress(this, "正在加载");

        webview = (WebView) findViewById(R.id.web_about);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);

        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        WebView.setWebContentsDebuggingEnabled(true);
        webview.requestFocus();
        webSettings.setAppCacheEnabled(true);
        webview.setWebChromeClient(new WebViewChromeClient());
        webview.setWebChromeClient(new WebChromeClient());
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setAllowFileAccessFromFileURLs(false);
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Navigation is decided by MyWebViewClient.shouldOverrideUrlLoading, which keeps only
        // pages on the dburl host in this WebView.
        webview.setWebViewClient(new MyWebViewClient());
        webview.getSettings().setDomStorageEnabled(true);


        webview.getSettings().setAppCacheMaxSize(1024*1024*8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webview.getSettings().setAppCachePath(appCachePath);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setAppCacheEnabled(true);




        webview.getSettings().setDefaultFontSize(16);        /*设置默认字体为16sp*/
        webview.getSettings().setTextZoom(100);

        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);

        // 注册给 H5 调用的接口对象
        webview.addJavascriptInterface(new AndroidtoJs(this), "test");

        // Loads the start page; the "test" interface must already be registered so that the page
        // can call it.
        ProcessWebString();
    }

    public class AndroidtoJs{
        Activity activity;
        public AndroidtoJs(Activity activity){
            this.activity = activity;
        }

        /**
         * Lets the page close the screen; onKeyDown sends the back key to the page's doBackRouter
         * rather than closing the activity itself.
         */
        @JavascriptInterface
        public void doBack() {
            activity.finish();
        }

        /**
         * The "-1" default is not "0", so wxshare picks Timeline unless the page passes "0".
         */
        private String shareType = "-1";
        private String title;
        private String content;
        private String url;
        // js通信接口
        /**
         * 调用的h5后台的share分享的url
         * @param shareTyp 分享目标类型
         * @param title 分享标题
         * @param content 分享内容
         * @param url 分享的地址
         * @param imagepath 图片的地址
         */
        @JavascriptInterface
        public void appShare(String shareTyp,String title,String content,String url,String imagepath) {
            shareType = shareTyp;
            this.title = title;
            this.content = content;
            this.url = url;
            // With no image path, a toast is shown and the method returns without calling
            // appShareResult, so the page gets no share result.
            if (StringUtil.isEmpty(imagepath)) {
                showToastMessage("获取不到分享图标");
                return;
            }
            // The image loads asynchronously; the share starts in bitmapListener.cutBitmap, and a
            // load failure reports retcode 1 to appShareResult.
            ImageUtils.getInstace(NumberAssetsActivity.this).displayCut(false, imagepath, bitmapListener);
        }

        ImageUtils.NeedCutBitmapListener bitmapListener = new ImageUtils.NeedCutBitmapListener() {
            @Override
            public void cutBitmap(View imageView, Bitmap bitmap, String path) {
                wxshare(bitmap);
            }

            @Override
            public void cutBitmapError(View bg, int err) {
                showToastMessage("获取不到分享图标");
                sendShareResult(getSendData(1, "获取不到分享图标"));
            }
        };

        private void wxshare(Bitmap bitmap) {
            WeiXinManager.ShareModel shareModel;
            // "0" picks a WeChat chat share and any other value, null included, picks Timeline;
            // for example "1" gives Timeline.
            if("0".equals(shareType)) {
                shareModel = WeiXinManager.ShareModel.WeChat;
            } else {
                shareModel = WeiXinManager.ShareModel.Timeline;
            }

            BusinessAreaSetting setting = UnionApplication.getBusinessAreaSetting();
            // Sharing needs a WeChat app id in the business area setting; without one only a toast
            // is shown and appShareResult is not called.
            if(setting != null && !TextUtils.isEmpty(setting.getWXAppID())) {
                // A null bitmap only triggers a toast; the share is still attempted with the null
                // image.
                if(bitmap == null) {
                    showToastMessage("未获取到分享图片");
                }
                WeiXinManager.getInstance(setting.getWXAppID()).registCallBack(mWxShareHandlerListener).share(NumberAssetsActivity.this, shareModel,title,content,content,url, bitmap);
            } else {
                showToastMessage("系統未配置分享微信标识");
            }
        }


        @JavascriptInterface
        public void showPayType(String dsid1, String money) {
            // Stores the order id and amount that getOrderParamData and the dialog use, before the
            // dialog lets the user pick a type.
            NumberAssetsActivity.this.dsid = dsid1;
            payMoney = money;
            showTypeDialog();
        }

        @JavascriptInterface
        public void orderResult(String result) {
            // The dialog's progress is stopped first so it does not stay spinning on an early
            // return below.
            if(payDialog != null) {
                payDialog.cancelProgress();
            }
            if (StringUtil.isEmpty(result)) {
                showToastMessage("支付信息错误");
                return;
            }
            // flag 0 means the response carries pay data in data as a JSONObject; any other flag
            // shows the server's error message and starts nothing.
            ApiResponse response = Api.onParseResponseCard(result);
            if(response.flag == 0) {
                if(response.data == null) {
                    showToastMessage("获取支付信息失败");
                    return;
                }
                JSONObject jb = (JSONObject)response.data;
                // optInt yields 0 when "status" is missing; only the account-balance branch reads
                // it.
                int status = jb.optInt("status");
                // Each branch uses the "paydata" string for the type chosen in switchType. For the
                // app and fast-pay flows the dialog stays open until a PayManager listener closes
                // it.
                if (payType == MallDefine.PayType.WeiXingApp) {
                    PayManager.getInstance(NumberAssetsActivity.this).startWXPay(jb.optString("paydata"));
                }else if (payType == MallDefine.PayType.FastPayment) {
                    PayManager.getInstance(NumberAssetsActivity.this).startFastPay(jb.optString("paydata"),payMoney);
                }else if (payType == MallDefine.PayType.AliScan) {
                    // 掉不同的扫码界面
                    String paydata = jb.optString("paydata");
                    if (StringUtil.isEmpty(paydata)) {
                        showToastMessage("订单有误,请重新交易!");
                        return;
                    }
                    // The scan flow moves to AliScanActivity, which receives paydata; this screen
                    // closes the dialog and sends no query_info result for it.
                    AliScanActivity.lanuch(NumberAssetsActivity.this, paydata);
                    dismissTypeDialog();
                } else if (payType == MallDefine.PayType.AliPayApp) {
                    PayManager.getInstance(NumberAssetsActivity.this).startAliPay(NumberAssetsActivity.this, jb.optString("paydata"));
                }else if (payType == MallDefine.PayType.AccountBalance) {
                    dismissTypeDialog();
                    // Balance payment has no external SDK step, so the result goes to the page
                    // right away: status 4 gives retcode 0, any other status gives retcode 1, both
                    // with the server's message.
                    if (status == 4) {
                        sendResult(getSendData(0, response.errorMessage));
                    } else {
                        sendResult(getSendData(1, response.errorMessage));
                    }
                }
            } else {
                showToastMessage(response.errorMessage);
            }
        }
    }


    /**
     * Builds the payload for query_info and appShareResult. For example, code 0 with a message
     * gives {"retcode":0,"retmsg":"…"}, which is then Base64 encoded and URL encoded. On any
     * exception it returns an empty string.
     */
    private String getSendData(int code, String message) {
        JSONObject js = new JSONObject();
        try {
            js.put("retcode", code);
            js.put("retmsg", message);
            // URL-safe Base64 without padding or line breaks uses only letters, digits, '-' and
            // '_'. URLEncoder leaves these unchanged, so the text fits inside the single-quoted
            // JavaScript literal built by the send helpers.
            String value = Base64.encodeToString(js.toString().getBytes(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
            return  URLEncoder.encode(value, "UTF-8");
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Encodes the order for the page's OrderParam in the same Base64 and URL format as
     * getSendData, returning an empty string on failure. dsPayWay comes from the field set in
     * switchType, not from a parameter.
     */
    private String getOrderParamData(String userId, String dsId,
                                     String paychannel, String paypwd, String dsPayParam) {
        JSONObject js = new JSONObject();
        String dsPwd = "";
        try {
            /*
            JSON参数：
              mallUserId   用户id
              dsId         订单dsId
              dsPayChannel 支付渠道编号
              dsPayWay     支付方式
              dsPayPwd     支付密码的md5，有密码时才传
             */
            js.put("dsPayParam", dsPayParam);
            js.put("mallUserId", userId);
            js.put("dsPayWay", dsPayWay);
            js.put("dsId", dsId);

            js.put("dsPayChannel", paychannel);
            // The password key is added only for a non-empty password, so orders from switchType,
            // which pass "", carry no dsPayPwd.
            if (!StringUtil.isEmpty(paypwd)) {
                dsPwd = EncrptUtil.getMd5String(paypwd);
                js.put("dsPayPwd", dsPwd);
            }

            String value = Base64.encodeToString(js.toString().getBytes(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
            return  URLEncoder.encode(value, "UTF-8");
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean switchType(int pt) {
        // Maps the chosen type to channel and way codes. For example, AliScan gives channel "01"
        // with way "03", and AliPayApp gives "01" with "00". A type matched by neither chain keeps
        // the codes from the previous selection.
        payType = pt;
        if (pt == MallDefine.PayType.WeiXingApp) {
            dsPayChannel = "00";
            dsPayWay = "00";
        } else if (pt == MallDefine.PayType.FastPayment) {
            dsPayChannel = "03";
            dsPayWay = "00";
        }else if (pt == MallDefine.PayType.AliPayApp) {
            dsPayChannel = "01";
            dsPayWay = "00";
        }else if (pt == MallDefine.PayType.AliScan) {
            dsPayChannel = "01";
             dsPayWay = "03";
        }

        // Account balance needs a password first, so the order is sent later from
        // payPasswdListener.intputFinsh rather than here.
        if (pt == MallDefine.PayType.AccountBalance) {
            dsPayChannel = "04";
            dsPayWay = "00";
            // 弹出密码框
            showBottomDialog("");
        } else {
            // Every other type submits the order at once with no password, and the page replies
            // through orderResult.
            sendOrderParam(getOrderParamData(UnionApplication.getMemberID(), dsid, dsPayChannel, "", dsPayParam));
        }
        return false;
    }

    private void showBottomDialog(String payPWD) {
        // A new dialog is created on each call, and the field keeps the newest one so that the
        // listener dismisses the right instance.
        pwDailogBottome = new MallInputPWDailogBottome();
        pwDailogBottome.setListener(payPasswdListener);
        pwDailogBottome.setShowData(2, payPWD);
        pwDailogBottome.show(getSupportFragmentManager(), "");
    }

    private void ProcessWebString() {
        // The URL is the two dburl resources joined, followed by query parameters appended without
        // encoding. getCurrentUser() must be non-null here, or the mobile lookup throws.
        String loadUrl = this.getResources().getString(R.string.dburl)
                + this.getResources().getString(R.string.dburl_param)
                + "?userid=" + UnionApplication.getMemberID()
                + "&mobile=" + UnionApplication.getCurrentUser().getMobilePhone()
                + "&BusinessAreaID=" + UnionApplication.getBusinessAreaID();
        webview.loadUrl(loadUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 执行js方法
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes every back press, so leaving the screen is up to the page,
            // which can call doBack.
            webviewGoBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void webviewGoBack() {
        // Posting runs the script on the UI thread, which WebView calls require, whatever thread
        // the caller is on.
        webview.post(new Runnable() {
            @Override
            public void run() {
                // Below Android N the script runs as a javascript: URL load; from N on,
                // evaluateJavascript runs it and logs the value the page returns.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    webview.loadUrl("javascript:doBackRouter()");
                } else {
                    webview.evaluateJavascript("javascript:doBackRouter()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            //此处为 js 返回的结果
                            LogUtil.log(TAG,"onReceiveValue------------------" + value);
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes a payment result from getSendData to the page's query_info; the string is placed in
     * quotes unchanged, so it must not contain a single quote.
     */
    private void sendResult(final String jsonstr) {
        webview.post(new Runnable() {

            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    webview.loadUrl("javascript:query_info('" + jsonstr + "')");
                } else {
                    webview.evaluateJavascript("javascript:query_info('" + jsonstr + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            //此处为 js 返回的结果
                            LogUtil.log(TAG,"onReceiveValue------------------" + value);
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes the encoded order from getOrderParamData to the page's OrderParam, which answers by
     * calling orderResult.
     */
    private void sendOrderParam(final String jsonstr) {
        webview.post(new Runnable() {

            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    webview.loadUrl("javascript:OrderParam('" + jsonstr + "')");
                } else {
                    webview.evaluateJavascript("javascript:OrderParam('" + jsonstr + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            //此处为 js 返回的结果
                            LogUtil.log(TAG,"onReceiveValue------------------" + value);
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes a share result from getSendData to the page's appShareResult.
     */
    private void sendShareResult(final String jsonstr) {
        webview.post(new Runnable() {

            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    webview.loadUrl("javascript:appShareResult('" + jsonstr + "')");
                } else {
                    webview.evaluateJavascript("javascript:appShareResult('" + jsonstr + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            //此处为 js 返回的结果
                            LogUtil.log(TAG,"onReceiveValue------------------" + value);
                        }
                    });
                }
            }
        });
    }

    private void showTypeDialog() {
        // The dialog is created once and then reused; later calls only update the amount and show
        // it again if it is hidden.
        if(payDialog == null) {
            payDialog = new NumberAssetsPayDialog(this, this, this.payMoney);
        }
        payDialog.setMoeny(payMoney);
        if(!payDialog.isShowing()) {
            payDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class MyWebViewClient extends WebViewClient {


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.log(TAG, "onPageStarted:" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            LogUtil.log(TAG, "shouldInterceptRequest:" + url);
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A tel: link opens the dialer with the number filled in and does not load it in the
            // page.
            if (url != null && url.startsWith("tel:")) {
                view.stopLoading();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse(url);
                intent.setData(data);
                startActivity(intent);
            } else if (url != null && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getResources().getString(R.string.dburl)).getHost())) {
                // 非本应用服务器的页面交给系统浏览器, 不在带 JS 接口的 WebView 里打开
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                // Only URLs whose host equals the host of the dburl resource are loaded here, so
                // only those pages can reach the "test" interface.
                LogUtil.log(TAG, "shouldOverrideUrlLoading:" + url);
                view.loadUrl(url);
            }
            // Returning true on every path means the WebView never loads a URL on its own; each
            // case is handled above.
            return true;
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书有误时不加载页面
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.log(TAG, "shouldOverrideUrlLoading:" + url);
            // Hides the "正在加载" progress shown in init, whichever page finishes first.
            cancelProgress();
            // For example, a URL containing "/Payment/" is stopped and the WebView goes back to
            // the previous entry.
            if (url != null && url.contains(urltag)) {
                view.stopLoading();
                view.goBack();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

        }
    }

    private class WebViewChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                  JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

    }


    private void dismissTypeDialog() {
        if(payDialog != null){
            payDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the WebView cache, disk files included, since true is passed.
        super.onDestroy();
        webview.clearCache(true);
        // Tells PayManager the pay screen is gone, because its listeners refer to this activity.
        PayManager.getInstance(this).payFinish();
        finish();
    }
}
