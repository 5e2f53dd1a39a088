package com.teltalio.union.util;

import android.text.TextUtils;

/**
 * 图片地址规格: 服务器按规格目录保存缩略图 (.../P_宽x高/文件名, 原图在 P_O),
 * Get_Format 把图片地址换成所需规格的地址
 */
public class Picture_Address {

    // 首页
    public static final String Home_Listview = "P_180x180";// 首页商家列表
    public static final String Home_Carousel_Figure = "P_720x360";// 首页轮播图
    // 广告位
    public static final String Advertising_Picture_001 = "P_720x360";
    public static final String Advertising_Picture_002 = "P_720x360";
    public static final String Advertising_Picture_003 = "P_360x360";
    public static final String Advertising_Picture_004 = "P_360x180";
    public static final String Advertising_Picture_005 = "P_360x180";
    public static final String Advertising_Picture_006 = "P_360x360";
    public static final String Advertising_Picture_007 = "P_360x180";
    public static final String Advertising_Picture_008 = "P_360x180";
    public static final String Advertising_Picture_009 = "P_720x240";
    public static final String Advertising_Picture_010 = "P_720x240";
    public static final String Advertising_Picture_011 = "P_360x360";
    public static final String Advertising_Picture_012 = "P_360x360";
    // 商家照片墙
    public static final String Picture_Wall_List = "P_320x320";
    public static final String Picture_Wall_Details = "P_720x720";
    // 商城
    public static final String Shopping_Cart = "P_180x180";// 购物车
    public static final String Merchandise_In_The_Order_From_The_Mall = "P_180x180";// 订单中的商品
    public static final String Product_hengxiang = "P_320x320";// 商品列表
    public static final String Mall_Home_Promotion_Merchandise = "P_350x350";// 商城首页促销商品
    public static final String Product_Details_NEW = "P_720x720";// 商品详情参数图
    public static final String Product_Details_Display_Carousel_Figure = "P_720x720";// 商品详情轮播图
    public static final String Product_shanghu = "P_180x180";// 商品详情中的商户
    public static final String Shop_Recommendation = "P_350x350";// 店铺推荐
    public static final String Details_Of_The_Product_Introduction = "P_720x720";// 商品介绍图

    /**
     * @param url  图片地址
     * @param kind 规格, 本类的常量
     * @param name 图片名, 为空时不改地址
     * @return 该规格的图片地址
     */
    public static String Get_Format(String url, String kind, String name) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return url;
        }
        if (url.contains("/P_O/")) {
            return url.replace("/P_O/", "/" + kind + "/");
        }
        // 已经带规格目录
        if (url.matches(".*[/\\\\][Pp]_[^/\\\\]*[/\\\\][^/\\\\]*$")) {
            return url;
        }
        int index = url.lastIndexOf('/');
        return url.substring(0, index + 1) + kind + "/" + url.substring(index + 1);
    }
}
