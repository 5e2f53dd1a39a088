/*
 * Holds process-wide state for the app as static fields and static helpers, so other code can use
 * them without a reference to this Application. Android creates it first: attachBaseContext
 * installs multidex, then onCreate stores the application context, builds every server endpoint
 * URL from a string resource, registers screen adaptation and crash reporting, opens the database
 * and records screen metrics. Most helpers read and write SharedPreferences files and keep parsed
 * copies in static caches such as mUser and sc. Because of that, the helpers work only after
 * onCreate has set mContext and instance.
 */
package com.teltalio.union.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import com.baidu.mapapi.BMapManager;
import com.pgyersdk.crash.PgyCrashManager;
import com.teltalio.db.DBManager;
import com.teltalio.model.BusinessAreaSetting;
import com.teltalio.model.MemberSignInfo;
import com.teltalio.model.SystermConfig;
import com.teltalio.plugin.PluginManager;
import com.teltalio.thirdapp.P2P;
import com.teltalio.union.R;
import com.teltalio.union.enity.BusinessAreaAccount;
import com.teltalio.union.enity.LocationAdrress;
import com.teltalio.union.enity.User;
import com.teltalio.union.login.LoginActivity;
import com.teltalio.union.redstripe.RedStripeAsync;
import com.teltalio.union.util.ScreenAdapterManager;
import com.teltalio.union.util.ScreenUtil;
import com.teltalio.union.util.Update;
import com.teltalio.util.FileServer;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionApplication extends Application {

    /**
     * Log tag shared by the display-measurement helpers below, which log their results under it.
     */
    private static final String TAG = "SYSTEM_CONFIG";

    /**
     * Set near the end of onCreate; the SharedPreferences helpers that go through instance rather
     * than mContext fail with a null dereference if called before then.
     */
    public static UnionApplication instance = null;

    /**
     * Application context, set first in onCreate so that initEssentialInfo and every preference
     * helper can read resources and preference files.
     */
    public static Context mContext;

    /**
     * Starts empty and is replaced in initEssentialInfo by the R.string.BusinessAreaID resource;
     * getBusinessAreaID falls back to it when no user or stored ID is available.
     */
    public static String BusinessAreaID = "";//全局默认  商家ID

    /**
     * Both host fields are filled from the same HTTP_IP resource; serverIP prefixes the handler
     * URLs and serverIPCard prefixes the REST-style endpoint paths.
     */
    public static String serverIP;          //外网IP
    public static String serverIPCard;          //外网IP


    public static int CityNubs = 99;// 城市

    /**
     * All baseUrlCard* fields stay null until initEssentialInfo runs and are then fixed for the
     * life of the process.
     */
    public static String baseUrlCard;
    public static String baseUrlCard_Identity_Card_Image_Uploaded;// 图片上传提交审核
    public static String baseUrlCard_Authentication_Generalization;// 物料编号校验（IMEI、易联云机器码、农银光子机器码）
    public static String baseUrlCard_Authentication_With_Real_Name;// 实名
    public static String baseUrlCard_Related_Bank_Cards;// 绑定银行卡
    public static String baseUrlCard_Payment_Password;// 设置支付密码
    public static String baseUrlCard_Open_An_Account;// 开户
    public static String baseUrlCard_MianXiQia;// 面西卡首页数据
    public static String baseUrlCard_Resuitls_Page;// 首页结算详情
    public static String baseUrlCard_Bravo;// 二次验证是否显示弹框大拇指
    public static String baseUrlCard_Bpraise_For_The_Payment;// 二次验证-弹框大拇指支付
    public static String baseUrlCard_Cash_Withdrawals;// 兑奖提现
    public static String baseUrlCard_Cash_GeneraLizaTion;// 我的推广提现
    public static String baseUrlCard_Cash_MianXiQiaConsumption;// 消费扣款
    public static String baseUrlCard_Cash_tupian;
    public static String baseUrlCard_Cash_jiaoyanzhifumima;// 校验支付密码
    public static String baseUrlCard_Cash_xiugaifumima;// 修改支付密码
    public static String baseUrlCard_Real_Name_Certification_Fee;// 实名费用
    public static String baseUrlCard_getGet_tresetpassword;// 忘记支付密码
    public static String baseUrlCard_getGet_SMS_Verifier;// 获取短信验证码
    public static String baseUrlgetVerify_SMS_Verifier;// 校验短信驗證碼
    public static String baseUrlCard_getqueryunsettledbill;// 查询未返利账单
    public static String baseUrlCard_getorder_for_goods;// 面西卡个人中心商品订单
    public static String baseUrlCard_getorder_for_goods_info;// 面西卡个人中心商品订单详情
    public static String baseUrlCard_cancelOrdersOrder;// 取消订单
    public static String baseUrlCard_confirmMallsReceiptOrder;// 确认收货
    public static String baseUrlCard_Real_Name_makeMallsOrder;// 实名商品支付
    public static String baseUrlCard_Query_receiving_address_list;// 商城收货地址列表查询接口
    public static String baseUrlCard_Query_Area;// 商城查询区域展示接口
    public static String baseUrlCard_addMallsAddrList;// 商城新增地址接口
    public static String baseUrlCard_delMallsAddrLis;// 商城删除收货地址接口
    public static String baseUrlCard_queryMallsAddrDetail;// 商城查询收货地址详情接口
    public static String baseUrlCard_updateMallsAddrList;// 商城修改收货地址接口
    public static String baseUrlCard_LogisticsMsgDetail;// 物流信息接口
    public static String baseUrlCard_queryRealnameFee;

    public static String baseUrlCard_shuzihuobi;//获取数字货币是否启用
    public static String baseUrlCard_shuzihuobi_bili;// 获取数字货币现金比例
    public static String baseUrlCard_treatyconfig_query;// 获取协议等不同地区
    public static String baseUrlCard_treatyconfig_query_info;// 协议信息详情

    public static boolean DEBUG = true;// 是否展示日志开关

    /**
     * Handler URLs built from serverIP end in "?" so callers can append a query string directly.
     */
    public static String baseUrl;                           //请求URL

    public static String dealUrl;
    public static String mallUrl;// 商城请求URL

    /**
     * Finished by exit() when non-null before the process is killed.
     */
    public static Activity mainActivity;

    public static String advertisementUrl;                           //广告列表请求URL
    public static String newAdvertisementUrl;
    public static String upgradeUrl;                    //升级URL


    public static String promoyionUrl;


    public static boolean isShop = false;        //是否商店

    public static boolean isShowSlideView = true;

    public static boolean isShowADList = true;    //是否显示广告列表

    public static boolean isUpdate = true;      //是否检查更新

    public static final String isShowShop = "1";

    /**
     * Created lazily by getBManager and destroyed in onTerminate.
     */
    private static BMapManager mBMapManager;

    public static boolean AdsShowCompelete = true;

    /**
     * Reset to false in onTerminate.
     */
    public static boolean AdsShowed = false;

    /**
     * Raw pixel size of the display, captured once in onCreate from the resources' DisplayMetrics.
     */
    public static int SCREEN_WIDTH, SCREEN_HEIGHT;

    public static float DENSITY;

    public static int PromotionType = 0;

    public P2P mP2P;

    /**
     * Used both as the preferences file name and as the int key inside it by isUpDataStay.
     */
    public static String DATE_STAY = "DATESTAY";

    /**
     * bc is overwritten on every getBusinessAreaSetting call, so it holds only the most recently
     * parsed setting.
     */
    private static BusinessAreaSetting bc, mBusinessAreaSetting;


    /**
     * Kept only in memory, so the chosen province and city are lost when the process ends.
     */
    private static LocationAdrress mLocationAdrress;

    /**
     * Cached parse of the "user" JSON in the "USER" preferences; null means not yet loaded or
     * logged out, and getCurrentUser reloads it on demand.
     */
    private static User mUser;

    /**
     * sc is the cache read by getSystemConfig; saveSystemConfig updates both sc and
     * mSystermConfig, and onSaveSystemConfig updates only sc.
     */
    private static SystermConfig sc, mSystermConfig;

    /**
     * Formats the current date as an eight-digit year-month-day string; save-time values and the
     * "is today" checks compare these strings for equality.
     */
    private static SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");

    @Override
    public void onCreate() {
        // mContext must be assigned before initEssentialInfo, because that method reads string
        // resources through it.
        super.onCreate();
        mContext = getApplicationContext();
        initEssentialInfo();
        initScreenAdater();
        // instance is assigned only after the URLs, screen adapter and crash reporter are set up,
        // so none of those steps may call helpers that use instance.
        PgyCrashManager.register();
        instance = this;
        //初始化表结构
        DBManager.getInstance(mContext).getDb(false);

        // Metrics come from the application resources, so the values reflect the orientation at
        // process start and are not refreshed on rotation.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;

        DENSITY = dm.density;
    }

    private void initScreenAdater() {
        // Registers the adapter with design dimensions converted from a 1080 by 2160 pixel layout
        // into dp and pt for this device.
        ScreenAdapterManager.register(this,
                0, ScreenUtil.px2dp(this, 1080),
                ScreenUtil.px2pt(this, 2160));
    }

    /**
     * 初始化必要信息
     */
    private void initEssentialInfo() {
        // BusinessAreaID must be set here before upgradeUrl is built, since the upgrade file name
        // embeds it.
        BusinessAreaID = mContext.getString(R.string.BusinessAreaID);
        serverIP = mContext.getString(R.string.HTTP_IP);
        serverIPCard = mContext.getString(R.string.HTTP_IP);

        // Each REST endpoint is a fixed path appended to serverIPCard; changing the host resource
        // moves all of them together.
        baseUrlCard_treatyconfig_query = serverIPCard + "/configmanage-provider-http/api/treatyconfig/query";// 获取协议等不同地区
        baseUrlCard_treatyconfig_query_info = serverIPCard + "/configmanage-provider-http/api/treatyconfig/";// 协议信息详情

        baseUrlCard = serverIPCard + "/freefeecard-provider-http/api/freefeecard/openbusiness/queryopenbusinessprogress";// 获取认证进度
        baseUrlCard_Identity_Card_Image_Uploaded = serverIPCard + "/freefeecard-provider-http/api/freefeecard/openbusiness/uploadimg/";// 图片上传提交审核
        baseUrlCard_Authentication_Generalization = serverIPCard + "/freefeecard-provider-http/api/freefeecard/openbusiness/addpromotionrelation";// 物料编号校验（IMEI、易联云机器码）
        baseUrlCard_Authentication_With_Real_Name = serverIPCard + "/freefeecard-provider-http/api/freefeecard/openbusiness/dorealnameauth";// 实名
        baseUrlCard_Related_Bank_Cards = serverIPCard + "/freefeecard-provider-http/api/freefeecard/openbusiness/bindbankcard";// 绑定银行卡
        baseUrlCard_Payment_Password = serverIPCard + "/freefeecard-provider-http/api/freefeecard/openbusiness/setpassword";// 设置支付密码
        baseUrlCard_Open_An_Account = serverIPCard + "/freefeecard-provider-http/api/freefeecard/openbusiness/openaccount";// 开户
        baseUrlCard_queryRealnameFee = serverIPCard + "/freefeecard-provider-http/api/freefeecard/openbusiness/queryRealnameFee";// 查询实名费用

        baseUrlCard_MianXiQia = serverIPCard + "/freefeecard-provider-http/api/freefeecard/indexpage/queryindexpageinfo";// 面西卡首页数据
        baseUrlCard_Resuitls_Page = serverIPCard + "/freefeecard-provider-http/api/freefeecard/billinfo/queryprofitbillinfo";// 首页结算详情
        baseUrlCard_Bravo = serverIPCard + "/freefeecard-provider-http/api/freefeecard/support/querysupportconfig";// 二次验证是否显示弹框大拇指
        baseUrlCard_Bpraise_For_The_Payment = serverIPCard + "/freefeecard-provider-http/api/freefeecard/support/dosupport";// 二次验证-弹框大拇指支付
        baseUrlCard_Cash_Withdrawals = serverIPCard + "/freefeecard-provider-http/api/freefeecard/takeout/dotakeout";// 兑奖提现
        baseUrlCard_Cash_GeneraLizaTion = serverIPCard + "/freefeecard-provider-http/api/freefeecard/indexpage/querymypromotioninfo";// 我的推广提现
        baseUrlCard_Cash_MianXiQiaConsumption = serverIPCard + "/freefeecard-provider-http/api/freefeecard/consume/doconsume";// 消费扣款
        baseUrlCard_Cash_jiaoyanzhifumima = serverIPCard + "/freefeecard-provider-http/api/freefeecard/openbusiness/checktpassword";// 校验支付密码
        baseUrlCard_Cash_xiugaifumima = serverIPCard + "/freefeecard-provider-http/api/freefeecard/openbusiness/modifypassword";// 修改支付密码
        baseUrlCard_Cash_tupian = serverIPCard + "/freefeecard-provider-http/api/jhoss02.oss-cn-beijing.aliyuncs.com";// 上传图片
        baseUrlCard_Real_Name_Certification_Fee = serverIPCard + "/freefeecard-provider-http/api/freefeecard/openbusiness/dorealnamepay";// 实名费用
        baseUrlCard_getGet_tresetpassword = serverIPCard + "/freefeecard-provider-http/api/freefeecard/openbusiness/resetpassword";// 忘记支付密码
        baseUrlCard_getGet_SMS_Verifier = serverIPCard + "/freefeecard-provider-http/api/freefeecard/openbusiness/sendMessage";// 获取短信验证码
        baseUrlgetVerify_SMS_Verifier = serverIPCard + "/freefeecard-provider-http/api/freefeecard/openbusiness/checkCode";// 校验验证码
        baseUrlCard_getqueryunsettledbill = serverIPCard + "/freefeecard-provider-http/api/freefeecard/transbaseflowbill/queryunsettledbill";// 查询未返利账单
        baseUrlCard_getorder_for_goods = serverIPCard + "/api/malls-provider-http/api/malls/order/queryMallsOrderList";// 面西卡个人中心商品订单

        baseUrlCard_getorder_for_goods_info = serverIPCard + "/api/malls-provider-http/api/malls/order/queryMallsOrderDetail";// 商品订单详情
        baseUrlCard_confirmMallsReceiptOrder = serverIPCard + "/api/malls-provider-http/api/malls/order/confirmMallsReceiptOrder";// 确认收货
        baseUrlCard_Real_Name_makeMallsOrder = serverIPCard + "/api/malls-provider-http/api/malls/pay/makeMallsOrder";// 实名商品支付
        baseUrlCard_cancelOrdersOrder = serverIPCard + "/api/malls-provider-http/api/malls/order/cancelOrdersOrder";// 取消订单
        baseUrlCard_Query_receiving_address_list = serverIPCard + "/api/malls-provider-http/api/malls/address/queryMallsAddrList"; // 商城收货地址列表查询接口
        baseUrlCard_Query_Area = serverIPCard + "/api/malls-provider-http/api/malls/address/queryMallsAreas"; // 商城查询区域展示接口
        baseUrlCard_addMallsAddrList = serverIPCard + "/api/malls-provider-http/api/malls/address/addMallsAddr";// 商城新增地址接口
        baseUrlCard_delMallsAddrLis = serverIPCard + "/api/malls-provider-http/api/malls/address/delMallsAddr";// 商城删除收货地址接口
        baseUrlCard_queryMallsAddrDetail = serverIPCard + "/api/malls-provider-http/api/malls/address/queryMallsAddrDetail";// 商城查询收货地址详情接口
        baseUrlCard_updateMallsAddrList = serverIPCard + "/api/malls-provider-http/api/malls/address/updateMallsAddr";// 商城修改收货地址接口
        baseUrlCard_LogisticsMsgDetail = serverIPCard + "/api/malls-provider-http/api/malls/logistics/queryMallsLogisticsMsgDetail";// 物流信息接口

        baseUrlCard_shuzihuobi = serverIPCard + "/api/digiccyuserserver/userbase/queryuserinfo";// 获取数字货币是否启用
        baseUrlCard_shuzihuobi_bili = serverIPCard + "/api/digiccy/digiccyconfiginfo/querypage";// 获取数字货币现金比例

        // These handler endpoints hang off serverIP and end in "?" so a query string can follow.
        dealUrl = serverIP + "/Deal.ashx?";
        baseUrl = serverIP + "/JoinCustomer.ashx?";
        mallUrl = serverIP + "/BusinessPlatServiceHandel.ashx?";

        advertisementUrl = serverIP + "/AdvertisementHandle.ashx?";

        newAdvertisementUrl = serverIP + "/BusinessPlatServiceHandel.ashx?";

        // The version file name is "JoinCustomer" followed by the business-area ID and ".version".
        upgradeUrl = serverIP + "/apk/JoinCustomer" + BusinessAreaID + ".version";
        promoyionUrl = serverIP + "/JoinMemberPromotion.ashx?";
        // Hands the plugin manager its download handler URL, so this must run before any plugin
        // lookup.
        PluginManager.getInstance(mContext).setUrl(serverIP + "/AndroidDeviceJar.ashx?");
    }


    //判断是否有虚拟键盘
    public static boolean hasNavigationBar(Activity activity){
        // Starts false and stays false if reading the system property below throws.
        boolean hasNavigationBar = false;
        DisplayMetrics dm = new DisplayMetrics();
        Display d = activity.getWindowManager().getDefaultDisplay();
        d.getMetrics(dm);

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();

        // realDisplayMetrics is filled directly on API 17 and later; on older versions it is
        // filled by reflection, and if that fails it is reset to default values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            d.getRealMetrics(realDisplayMetrics);
        } else {
            try {
                Method mGetRawH = Display.class.getMethod("getRealMetrics", DisplayMetrics.class);
                mGetRawH.invoke(d, realDisplayMetrics);
            } catch (Exception e) {
                realDisplayMetrics.setToDefaults();
                e.printStackTrace();
            }
        }

        Resources resources = activity.getResources();
        // Reads the framework's own boolean for whether the device shows a navigation bar; an id
        // of 0 means the resource is absent, and the value then stays false.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean showNavigationBar = false;
        if (id > 0) {
            showNavigationBar = resources.getBoolean(id);
        }
        try {
            // The hidden SystemProperties class is reached by reflection; "1" in qemu.hw.mainkeys
            // forces no bar, "0" forces a bar, and any other value defers to the framework
            // resource.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            } else {
                hasNavigationBar = showNavigationBar;
            }
        } catch (Exception e) {

        }
        LogUtil.log(TAG, "屏幕是否含有虚拟键--------------------------------------" + hasNavigationBar);
        return hasNavigationBar;
    }


    //判断含有虚拟键盘的屏幕的高度
    public static int getHasVirtualKey(Activity activity){
        // Both stay 0 if reflection fails, so callers get 0 rather than an exception.
        int realHeight = 0;
        int screenHeight = 0;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            // getRealMetrics reports the full physical display height, navigation bar included,
            // unlike getHeight used in getNoHasVirtualKey.
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            realHeight = dm.heightPixels;
            screenHeight = realHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.log(TAG, "含有虚拟键屏幕的高度-------" + screenHeight);

        return screenHeight;
    }

    //判断不含有虚拟键的屏幕的高度
    public static int getNoHasVirtualKey(Activity activity){
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // getHeight reports the height available to the app, which excludes the navigation bar
        // area.
        int screenHeight = display.getHeight();
        LogUtil.log(TAG, " 获取屏幕尺寸，但是不包括虚拟功能高度-------" + screenHeight);
        return screenHeight;
    }

    //虚拟键的高度
    public static int getNavigationBarHeight(Activity activity){
        int navigationBarHeight = 0;
        // Example: a real height of 2340 and a usable height of 2214 give 126 pixels; if
        // getHasVirtualKey returned 0 after a reflection failure, the result is negative.
        navigationBarHeight = getHasVirtualKey(activity)-getNoHasVirtualKey(activity);
        return navigationBarHeight;
    }

    //获取顶部的状态栏的高度
    public static int getStatusHeight(Activity activity){
        int statusHeight = 0;
        // Looks up the framework's status_bar_height dimension; if the id is 0,
        // getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusHeight = activity.getResources().getDimensionPixelSize(resourceId);
        return statusHeight;
    }


    /**
     * May load and parse the saved user from preferences on the first call, since it goes through
     * getCurrentUser.
     */
    public static boolean isLogin(){
        return getCurrentUser() != null;
    }

    public static void goLogin(Activity activity){
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * 验证本地计算机时间与存储的时间是否是同一天
     */
    public static boolean checkSaveSystemConfigIsToday() {

        // Returns true only when the save date that onSaveSystemConfig wrote matches today's
        // formatted date.
        SharedPreferences sharedPreferences = instance.getSharedPreferences("SystemConfig", Context.MODE_PRIVATE);

        String SystemConfigSaveTime = sharedPreferences.getString("SystemConfigSaveTime", "");

        String time = sf.format(new Date());

        return time.equals(SystemConfigSaveTime);
    }

    /**
     * 保存系统配置参数
     *
     * @param SystemConfig
     */
    public static void onSaveSystemConfig(JSONObject SystemConfig) {

        // Writes the save date and the raw JSON together, then rebuilds sc from the same object so
        // the cache and the stored copy agree.
        SharedPreferences.Editor editor = instance.getSharedPreferences("SystemConfig", Context.MODE_PRIVATE).edit();

        String time = sf.format(new Date());
        editor.putString("SystemConfigSaveTime", time);

        editor.putString("SystemConfig", SystemConfig.toString());

        editor.commit();

        sc = new SystermConfig(SystemConfig);
    }

    /**
     * 获取系统配置参数
     *
     * @return
     */
    public static SystermConfig getSystemConfig() {

        // Loads from preferences only when the cache is empty; on JSONException sc stays null, so
        // the next call tries the parse again.
        if (sc == null)
            try {
                String SysConfig = mContext.getSharedPreferences
                        ("SystemConfig", Context.MODE_PRIVATE).getString("SystemConfig", "");
                sc = new SystermConfig(SysConfig);
            } catch (JSONException e) {
                e.printStackTrace();
                sc = null;
            }

        return sc;
    }

    /**
     * 验证当天是否已查询了最新版本 true 为当天
     *
     * @return
     */
    public static boolean checkNewVersionIsToday() {
        // Compares today's date with the NewVersionSaveTime that onSaveNewVersion records.
        SharedPreferences sharedPreferences = instance.getSharedPreferences("SystemConfig", Context.MODE_PRIVATE);

        String NewVersionSaveTime = sharedPreferences.getString("NewVersionSaveTime", "");

        String time = sf.format(new Date());

        return time.equals(NewVersionSaveTime);
    }

    /**
     * 验证APK是否有新的版本
     *
     * @param version
     * @return
     */
    public static boolean checkNewVersionAPP(String version) {

        // A null version counts as "not new"; if no VersionAPP was ever saved, the stored value is
        // null and any non-null version counts as new.
        if (version == null) return false;

        SharedPreferences sharedPreferences = instance.getSharedPreferences("SystemConfig", Context.MODE_PRIVATE);

        String ver = sharedPreferences.getString("VersionAPP", null);

        return !version.equals(ver);
    }

    public static void onSaveVersionAPP(String version, int update_statue) {
        SharedPreferences.Editor editor = instance.getSharedPreferences("SystemConfig", Context.MODE_PRIVATE).edit();
        editor.putString("VersionAPP", version);
        // update_statue is the same key that onSaveNewVersion writes, so whichever of the two runs
        // last decides the stored status.
        editor.putInt("update_statue", update_statue);
        editor.commit();
    }

    public static String getLoadVersionAPP() {
        SharedPreferences sharedPreferences = instance.getSharedPreferences("SystemConfig", Context.MODE_PRIVATE);
        return sharedPreferences.getString("VersionAPP", null);
    }

    /**
     * All four values are stored together; getBusinessAreaID and getBusinessAreaAccountID read the
     * first two before falling back to the user object.
     */
    public static void onSaveBusinessArea(BusinessAreaAccount ba) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("BusinessArea", Context.MODE_PRIVATE).edit();
        editor.putString("BusinessAreaID", ba.getBusinessAreaID());
        editor.putString("AccountID", ba.getAccountID());
        editor.putString("BusinessAreaName", ba.getBusinessAreaName());
        editor.putBoolean("isOpenBussinessArea", ba.isOpenBussinessArea());
        editor.commit();
    }

    /**
     * Defaults to true when the key is absent, but clearBusinessArea writes false, so after logout
     * this reads false until onSaveBusinessArea stores a new value.
     */
    public static boolean isOpenBussinessArea() {
        return mContext.getSharedPreferences("BusinessArea", Context.MODE_PRIVATE).getBoolean("isOpenBussinessArea", true);
    }

    /**
     * 当前使用的商家编号
     *
     * @return
     */
    public static String getBusinessAreaID() {

        // With no logged-in user, the resource default is returned without looking at stored
        // preferences.
        User user = getCurrentUser();

        if (user == null)
            return BusinessAreaID;

        String BAID = mContext.getSharedPreferences("BusinessArea", Context.MODE_PRIVATE).getString("BusinessAreaID", "");

        // An empty stored ID falls back, in order, to the user's BAInfo ID, then the user's own
        // business-area ID, and then the resource default.
        if (BAID.equals("") && BAID != null) {

            if (user.getBAInfo() != null)
                BAID = user.getBAInfo().getBusinessAreaID();
            else if (user.getBusinessAreaID() != null)
                BAID = user.getBusinessAreaID();
            else
                BAID = BusinessAreaID;
        }

        return BAID;
    }

    /**
     * 商家名称
     *
     * @return
     */
    public static String getBusinessAreaName() {
        return mContext.getSharedPreferences("BusinessArea", Context.MODE_PRIVATE).getString("BusinessAreaName", "");
    }

    public static void onSaveBusinessAreaAccountID(String accountID) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("BusinessArea", Context.MODE_PRIVATE).edit();
        editor.putString("AccountID", accountID);
        editor.commit();
    }

    /**
     * 当前使用的商家账户编号
     *
     * @return
     */
    public static String getBusinessAreaAccountID() {

        User user = getCurrentUser();
        if (user == null)
            return "";

        String AccountID = mContext.getSharedPreferences("BusinessArea", Context.MODE_PRIVATE).getString("AccountID", "");

        // An empty stored account ID falls back to the BAInfo account ID when BAInfo exists, and
        // otherwise to the user's own account ID.
        if (AccountID.equals("") && AccountID != null) {

            if (user.getBAInfo() != null)
                AccountID = user.getBAInfo().getAccountID();
            else
                AccountID = user.getAccountId();
        }

        return AccountID;
    }

    /**
     * Same value as getMemberID.
     */
    public static String getBusinessAreaMemberID() {
        return getMemberID();
    }

    /**
     * 是否二次选择商家级别
     *
     * @param b
     */
    public static void onSaveIs2SelectBusinessArea(boolean b) {

        SharedPreferences.Editor editor = mContext.getSharedPreferences("Is2SelectBusinessArea", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is2SelectBusinessArea", b);
        editor.commit();
    }

    /**
     * Defaults to true when nothing has been saved yet.
     */
    public static boolean is2SelectBusinessArea() {
        return mContext.getSharedPreferences("Is2SelectBusinessArea", Context.MODE_PRIVATE)
                .getBoolean("is2SelectBusinessArea", true);
    }

    public static void onSaveCurrentUser(User user, JSONObject resoucre) {

        // mUser is set first so that getCurrentUser() on the next line sees the new user when
        // deciding whether to save member sign info.
        mUser = user;

        JSONObject BAInfo = resoucre.optJSONObject("BAInfo");
        // onSaveMemberSignInfo reads getCurrentUser().getBAInfo().getAccountID(), so it is called
        // only when the new user has BAInfo.
        if (BAInfo != null && getCurrentUser().getBAInfo() != null) {
            JSONObject MS = BAInfo.optJSONObject("Key");
            onSaveMemberSignInfo(MS);
        }

        SharedPreferences.Editor editor = mContext.getSharedPreferences("USER", Context.MODE_PRIVATE).edit();
        // Stores the whole response JSON, not the parsed User, so getCurrentUser rebuilds the user
        // by running User.onParseResponse on it again.
        editor.putString("user", resoucre.toString());
        editor.commit();

    }

    public static void onSaveMemberSignInfo(JSONObject jo) {
        if (jo != null) {
            MemberSignInfo ms = new MemberSignInfo(jo);
            // The sign info is stored under the current BAInfo account ID, so the caller must
            // already have set a user with BAInfo.
            FileServer.getInstance(mContext).saveMemberSignInfo(UnionApplication.getCurrentUser().getBAInfo().getAccountID(), ms);
        }
    }

    public static User getCurrentUser() {

        if (mUser == null) {

            // A missing or empty "user" entry means not logged in; clearUser writes null, which
            // removes the key.
            String userJson = mContext.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("user", null);

            if (TextUtils.isEmpty(userJson)) return null;

            try {
                JSONObject resource = new JSONObject(userJson);
                mUser = User.onParseResponse(resource);
            } catch (Exception e) {
                // A parse failure returns null without caching, so every later call reads and
                // parses the stored JSON again.
                return null;
            }
        }
        return mUser;
    }

    public static String getMemberID() {

        User user = getCurrentUser();
        if (user == null)
            return "";

        // A BAInfo member ID takes precedence over the user's own; a missing user-level ID becomes
        // an empty string.
        if (user.getBAInfo() != null)
            return user.getBAInfo().getMemberID();
        else
            return user.getMemberID() != null ? user.getMemberID() : "";
    }

    //保存地址
    public static void onSaveLocationAdrress(String Provice, String City) {
        // Reuses the cached LocationAdrress, creating it if needed, and changes it in place, so
        // any holder of the earlier reference sees the new values.
        mLocationAdrress = onGetLocationAdrress();
        mLocationAdrress.setCity(City);
        mLocationAdrress.setProvice(Provice);
    }

    public static LocationAdrress onGetLocationAdrress() {
        if (mLocationAdrress == null)
            mLocationAdrress = new LocationAdrress();

        return mLocationAdrress;
    }

    public static BMapManager getBManager() {
        // Created lazily with the application context so that it does not hold on to an activity.
        if (mBMapManager == null)
            mBMapManager = new BMapManager(mContext);

        return mBMapManager;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so that classes in secondary dex files
        // can load during startup.
        MultiDex.install(base);
    }

    //退出登录
    public static void logout() {
        // Clears the business-area preferences before the user cache and preferences; the system
        // config and version records are left as they are.
        clearBusinessArea();
        clearUser();
    }

    public static void clearBusinessArea() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("BusinessArea", Context.MODE_PRIVATE).edit();
        // Passing null to putString removes the key, so later reads get their default of empty
        // string.
        editor.putString("BusinessAreaID", null);
        editor.putString("AccountID", null);
        editor.putString("BusinessAreaName", null);
        editor.putBoolean("isOpenBussinessArea", false);
        editor.commit();
    }

    private static void clearUser() {
        // Clears the cache as well as the stored JSON; otherwise getCurrentUser would keep
        // returning the old user.
        mUser = null;
        SharedPreferences.Editor editor = mContext.getSharedPreferences("USER", Context.MODE_PRIVATE).edit();
        editor.putString("user", null);
        editor.commit();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated process environments, so on devices this
        // cleanup does not run.
        if (mBMapManager != null)
            mBMapManager.destroy();
        AdsShowed = false;
    }

    /**
     * 是否选择了城市
     *
     * @return
     */
    public static boolean SelectedPosition() {
        LocationAdrress la = onGetLocationAdrress();
        String provice = la.getProvice();
        String city = la.getCity();

        // Both province and city must be non-empty for a position to count as selected.
        if (TextUtils.isEmpty(provice) || TextUtils.isEmpty(city))
            return false;

        return true;

    }

    public static void onSaveNewVersion(String newVersion, int update_statue) {

        SharedPreferences.Editor editor = instance.getSharedPreferences("SystemConfig", Context.MODE_PRIVATE).edit();

        String time = sf.format(new Date());
        // Recording today's date here is what makes checkNewVersionIsToday return true for the
        // rest of the day.
        editor.putString("NewVersionSaveTime", time);

        editor.putString("NewVersion", newVersion);
        editor.putInt("update_statue", update_statue);
        editor.commit();
    }

    /**
     * 获取版本号
     *
     * @return
     */
    public static String getNewVersion() {
        SharedPreferences sharedPreferences = instance.getSharedPreferences("SystemConfig", Context.MODE_PRIVATE);
        return sharedPreferences.getString("NewVersion", null);
    }

    /**
     * 获取版本号-字符串
     *
     * @return
     */
    public static String getNewVersionStr() {
        SharedPreferences sharedPreferences = instance.getSharedPreferences("SystemConfig", Context.MODE_PRIVATE);
        // Parses the stored NewVersion string through Update.Version and returns its version text.
        return new Update.Version(sharedPreferences.getString("NewVersion", null)).getVersion();
    }

    /**
     * 判断网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean NetWorkIsAlive(Context context) {

        // Returns true as soon as any network reports CONNECTED; a null manager or an empty
        // network list gives false.
        ConnectivityManager cm = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

        if (cm != null) {
            NetworkInfo[] netWorkInfos = cm.getAllNetworkInfo();
            if (netWorkInfos != null && netWorkInfos.length > 0) {
                for (NetworkInfo netWorkInfo : netWorkInfos) {
                    if (netWorkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static void saveSystemConfig(String params) {
        try {
            // If parsing fails, mSystermConfig becomes null but sc and the stored preferences keep
            // their previous values.
            mSystermConfig = new SystermConfig(params);
            saveSystemConfig(mSystermConfig);
        } catch (JSONException e) {
            e.printStackTrace();
            mSystermConfig = null;
        }
    }

    public static void saveSystemConfig(SystermConfig sc) {
        mSystermConfig = sc;
        UnionApplication.sc = sc;
        // Unlike onSaveSystemConfig, this does not update SystemConfigSaveTime, so
        // checkSaveSystemConfigIsToday is unaffected.
        SharedPreferences.Editor editor = mContext.getSharedPreferences("SystemConfig", Context.MODE_PRIVATE).edit();
        editor.putString("SystemConfig", sc.toString());
        editor.commit();
    }

    public static boolean isInitSystemConfig() {
        // Counts as initialised when a cached or stored config parses successfully.
        return getSystemConfig() != null;
    }

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    public static String getVersion() {

        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            String version = info.versionName;

            // The result is a localised prefix resource followed by the package versionName; any
            // failure returns the fallback resource instead.
            return mContext.getString(R.string.version_name) + version;
        } catch (Exception e) {
            e.printStackTrace();
            return mContext.getString(R.string.not_version_name);
        }
    }

    /**
     * 当天是否首次检查，并记录当天日期
     *
     * @return
     */
    public static boolean isUpDataStay() {

        // Only the day of the month is stored and compared, not the full date.
        int days = Calendar.getInstance().get(Calendar.DATE);

        SharedPreferences sp = mContext.getSharedPreferences(DATE_STAY, Context.MODE_PRIVATE);

        int day = sp.getInt(DATE_STAY, -1);

        // Returns false on a repeat call within the same day; otherwise it records today and
        // returns true, so only the first call each day sees true.
        if (days == day)
            return false;

        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(DATE_STAY, days);
        editor.commit();

        return true;
    }

    public static String getUserAccount() {
        User user = getCurrentUser();
        if (user == null)
            return "";

        return user.getUserAccount();
    }

    public static void exit() {
        // System.exit ends the process right after finish is requested, so code that depends on
        // later lifecycle callbacks may not get to run.
        if (mainActivity != null)
            mainActivity.finish();
        System.exit(0);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 3.0 gives
        // 30.5, truncated to 30.
        return (int) (dpValue * scale + 0.5f);


    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // 100 px at density 3.0 gives 33.33 plus 0.5, which truncates to 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static void showRedStripe(Context context) {
        // Parses the business-area setting from preferences again and passes its red logo value to
        // the async loader.
        RedStripeAsync.getInstance(context).startAsync(getBusinessAreaSetting().getRedGoLogo());
    }

    /**
     * 保存商家配置
     *
     * @param BusinessAreaSetting
     */
    public static void onSaveBusinessAreaSetting(JSONObject BusinessAreaSetting) {

        // Only persists the JSON and its save date; getBusinessAreaSetting parses it again on each
        // read.
        SharedPreferences.Editor editor = instance.getSharedPreferences("BusinessAreaSetting", Context.MODE_PRIVATE).edit();

        String time = sf.format(new Date());
        editor.putString("BusinessAreaSettingSaveTime", time);

        editor.putString("BusinessAreaSetting", BusinessAreaSetting.toString());

        editor.commit();
    }

    public static BusinessAreaSetting getBusinessAreaSetting() {

        try {
            String businessAreaSetting = mContext.getSharedPreferences
                    ("BusinessAreaSetting", Context.MODE_PRIVATE).getString("BusinessAreaSetting", "");
            // On JSONException a default-constructed setting is returned, so callers get an object
            // rather than null.
            bc = new BusinessAreaSetting(businessAreaSetting);
        } catch (JSONException e) {
            e.printStackTrace();
            bc = new BusinessAreaSetting();
        }
        return bc;
    }

    /**
     * 判断奖中奖是否可以进本联盟体的商家
     *
     * @return
     */
    public static String getUnionP2PSetting() {

        // Each getBusinessAreaSetting call here parses the preferences again; an empty P2P setting
        // becomes an empty string.
        if (getBusinessAreaSetting() == null) return "";
        if (StringUtil.isEmpty(getBusinessAreaSetting().getUnionP2PSetting())) return "";

        return getBusinessAreaSetting().getUnionP2PSetting();
    }

    public static String addImgStr() {

        return "p_" + "xxx" + "/";
    }

    // 判断图片要取的大小
    public static String getImgSize(int i) {

        // 0 selects "P_YS", 1 to 3 select fixed sizes, and any other value, negatives included,
        // falls through to 350x350; the sized names end with a backslash.
        if (i == 0)
            return "P_YS";
        else if (i == 1)
            return "P_" + "180x180" + "\\";
        else if (i == 2)
            return "P_" + "320x180" + "\\";
        else if (i == 3) {
            return "P_" + "320x320" + "\\";
        } else {
            return "P_" + "350x350" + "\\";
        }
    }
}
