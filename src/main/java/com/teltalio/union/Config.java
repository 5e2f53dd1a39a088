package com.teltalio.union;

/**
 * Process-wide static values: preference file names and keys, screen size and density, login
 * fields, and response codes. The non-final fields are plain mutable statics shared by every
 * reader in the process.
 */
public final class Config {

    /**
     * APK版本
     */
    public static String VERSION = "0.0";

    /**
     * 存放关于程序的一些配置
     */
    public static final String PRE_SETTING = "pre_setting";

    /**
     * 用来存放是用户数据
     */
    public static final String PRE_USERINFO = "userinfo";

    /**
     * 用来存放登陆状态
     */
    public static final String PRE_ISLOGIN = "isLogin";

    /**
     * 软件 信息
     */
    public static float _Density = 240;
    public static int _ScreenWidth;
    public static int _ScreenHeight;
    public static String PhoneNum;
    public static String Uname;
    public static String Pwd;
    public static String Uid;
    /**
     * 59 days, which the comment treats as two months of bookable dates.
     */
    public static int TicketMakDays = 59;// 默认两个月可购票
    public static final String PRODCUT_NAME = "weijin";
    /**
     * Response status codes: 1 for success, 0 for failure.
     */
    public static final int RESPONSE_SUCCESS = 1;
    public static final int RESPONSE_FAIL = 0;

}
