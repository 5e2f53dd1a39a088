package com.teltalio.systemdefine;

/**
 * 行业数据公用定义类
 */
public class MallDefine {

    /**
     * 订单状态
     */
    public enum OrderStatus {
        All,
        WaitPay,
        Processing,
        Payed,
        Sended,
        Compelete,
        Canceled,
        Error,
        ApplicationReturn,
        Closed,
        MoneyReturned,//以上信息 订单状态

        Delete;
    }

    public static OrderStatus getOrderStatus(String status) {
        int orderStatus = -1;
        try {
            orderStatus = Integer.parseInt(status);
        } catch (Exception e) {
            orderStatus = -1;
        }

        OrderStatus state = OrderStatus.Delete;
        if (orderStatus > 0 && orderStatus < OrderStatus.values().length) {
            state = OrderStatus.values()[orderStatus];
        }
        return state;
    }

    public static int getOrderStatus(OrderStatus status) {
        switch (status) {
            case Delete:
                return -1;
            default:
                return status.ordinal();
        }
    }

    public static String getOrderStatusText(OrderStatus status) {
        switch (status) {
            case WaitPay:
                return "待付款";
            case Processing:
                return "处理中";
            case Payed:
                return "已付款";
            case Sended:
                return "已发货";
            case Compelete:
                return "已完成";
            case ApplicationReturn:
                return "申请退货";
            case Closed:
                return "交易关闭";
            case MoneyReturned:
                return "已回款";
            case Canceled:
                return "已取消";
            case Error:
                return "交易异常";
            default:
                return "已删除";
        }
    }

    /**
     * 状态定义
     */
    public static class ProductStatus {
        public static int Deleted = -1;
        public static int Forbide = 0;
        public static int WaitingRelease = 1;
        public static int Released = 2;
        public static int CaoGao = 3;
        public static int DaiShenHe = 4;
        public static int BoHui = 5;

        public static ProductModifyType getProductModifyType(int status) {
            ProductModifyType type = ProductModifyType.None;
            if (status == Released) {
                type = ProductModifyType.Price;
            } else if (status == CaoGao ||
                    status == WaitingRelease ||
                    status == BoHui) {
                type = ProductModifyType.AllInfo;
            }
            return type;
        }
    }

    /***产品编辑的模式*/
    public enum ProductModifyType {
        None,//不可编辑
        AllInfo,//全部编辑
        Price//只编辑价格
    }

    public enum PhotoType {
        List,
        Detail,
        Big
    }

    public static class Photo {
        public static String getPhotoPath(String baseUrl, PhotoType type) {
            if (baseUrl == null || baseUrl.length() <= 0) {
                return "";
            }
            String path = baseUrl;
            switch (type) {
                case Big:
                    path += "P_O/";
                    break;
                case Detail:
                    path += "P_XXX/";
                    break;
                case List:
                    path += "P_XXX/";
                    break;
            }
            return path;
        }

        public static String getPhoto(String url, PhotoType type) {
            if (url == null || url.length() <= 0) {
                return "";
            }
            switch (type) {
                case Big:
                    break;
                case Detail:
                    url = url.replace("P_O", "P_XXX");
                    break;
                case List:
                    url = url.replace("P_O", "P_XXX");
                    break;
            }
            return url;
        }
    }

    /** 默认支付方式*/
    public static class PayType{
        /**财富账户*/
        public static int AccountBalance = 0 ;
        /**微信服务号*/
        public static int WeiXingServerNumber = 1 ;
        /**白条*/
        public static int SoloCredit = 2 ;
        /**优惠券*/
        public static int Coupons = 3 ;
        /**快捷支付*/
        public static int FastPayment = 4 ;
        /**微信APP*/
        public static int WeiXingApp = 5 ;
        /**支付宝扫码*/
        public static int AliScan = 6 ;
        /**支付宝app*/
        public static int AliPayApp = 8 ;
        /**绑卡*/
        public static int BindCard = 10 ;
        /**免息券 */
        public static int MianXiQia = 11 ;
    }

}
