package com.teltalio.systemdefine;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础信息的一些枚举和数据
 */
public class Define {
    /**
     * 银行卡类型数据
     *
     * @return
     */
    public static List<Object> getBankCardTypes() {
        List<Object> list = new ArrayList<Object>();
        list.add(new Item(BankCardType.CREDIT, "信用卡"));
        list.add(new Item(BankCardType.DEBIT, "储蓄卡"));
        list.add(new Item(BankCardType.UNKNOW, "未知卡"));
        return list;
    }

    /**
     * 获取银行账户类型
     *
     * @return
     */
    public static List<Object> getAccountTypes() {
        List<Object> list = new ArrayList<Object>();
        list.add(new Item(AccountType.PUBLIC, "对公账户"));
        list.add(new Item(AccountType.PRIVATE, "对私账户"));
        return list;
    }


    /**
     * 银行卡类型
     */
    public enum BankCardType {
        DEBIT,//借记卡
        CREDIT,//信用卡
        UNKNOW//未知卡
    }

    /**
     * 获取银行卡类型
     *
     * @param key
     * @return
     */
    public static BankCardType getBankCardType(String key) {
        if (key == null) {
            return BankCardType.UNKNOW;
        } else if (key.length() <= 0) {
            return BankCardType.UNKNOW;
        } else {
            if (key.equals("1")) {
                return BankCardType.DEBIT;
            } else if (key.equals("2")) {
                return BankCardType.CREDIT;
            } else {
                return BankCardType.UNKNOW;
            }
        }
    }

    /**
     * 获取银行卡类型 key
     *
     * @param type
     * @return
     */
    public static String getBankCardType(BankCardType type) {
        if (type == null) {
            return "0";
        } else {
            switch (type) {
                case DEBIT:
                    return "1";
                case CREDIT:
                    return "2";
                default:
                    return "0";
            }
        }
    }

    /**
     * 账户类型枚举
     */
    public enum AccountType {
        PUBLIC,//对公账户
        PRIVATE,//对私账户
        UNKONW//未知账户
    }

    public static AccountType getBankAccountType(String key) {
        if (key == null)
            return AccountType.UNKONW;
        else if (key.length() <= 0)
            return AccountType.UNKONW;
        else if (key.equals("1"))
            return AccountType.PUBLIC;
        else if (key.equals("2"))
            return AccountType.PRIVATE;
        else
            return AccountType.UNKONW;
    }

    public static String getBankAccountType(AccountType type) {
        if (type == null)
            return "0";
        else {
            switch (type) {
                case PUBLIC:
                    return "1";
                case PRIVATE:
                    return "2";
                default:
                    return "0";
            }
        }
    }

    /**
     * 分享模板类型
     */
    public enum ShareModelType {
        Customer,//用户分享
        Activity,//活动分享
        Promertion//促销分享
    }

    public static ShareModelType getShareModelType(String key) {
        if ("0".equals(key)) {
            return ShareModelType.Customer;
        } else if ("1".equals(key)) {
            return ShareModelType.Activity;
        } else {
            return ShareModelType.Promertion;
        }
    }

    public static String getShareModelType(ShareModelType type) {
        switch (type) {
            case Customer:
                return "0";
            case Activity:
                return "1";
            default:
                return "2";
        }
    }

    //创建文件分享模板来源渠道
    public enum ShareModelSource {
        System,//系统
        Custoemr//用户自定义
    }

    /**
     * 交易类型
     */
    public enum TRANS_ORDER_TYPE {
        Default, //普通支付
        ReturnMoneyOrder, //退款支付
        FinancelReversal, //冲正
        BuyCoupon,//购买优惠券
        P2PAccountRecharge,//p2p账户充值
        P2PAccountOut,//p2p账户提现
        SoloCredit,//扫码
        MoneyCredit,//刷卡
        YuEBaoIn,//余额宝转入
        YuEBaoOut,//余额宝转出
        YuEBaoProfit,//余额宝收益
        RedOrderMoneyBack // 红包退款订单

    }

    public static TRANS_ORDER_TYPE getTRANS_ORDER_TYPE(int index) {
        return TRANS_ORDER_TYPE.values()[index];
    }

    public static int getTRANS_ORDER_TYPE(TRANS_ORDER_TYPE type) {
        return type.ordinal();
    }

    public static class OrderStatus {
        public static final int UnKonw = -1;
        public static final int UnDef = -2;
        public static final int Submited = 1;//已提交
        public static final int Processing = 2;//交易处理中
        public static final int TPFail = 3;//交易失败等待系统自动退款
        public static final int Complete = 4;//交易成功
        public static final int Canceled = 5;//交易取消
        public static final int Error = 7;//异常失败
        public static final int Querying = 8;//查询延时

        public static final int Closed = 9;//订单关闭

        public static String getOrderStatusName(int status) {
            switch (status) {
                case Submited:
                    return "待支付";
                case Processing:
                    return "处理中";
                case TPFail:
                    return "交易失败";
                case Complete:
                    return "交易成功";
                case Querying:
                    return "未支付";
                case Canceled:
                case Error:
                    return "交易取消";
                case Closed:
                    return "已关闭";
                case UnDef:
                case UnKonw:
                    return "订单出错";
                default:
                    return "未知状态";
            }
        }

    }

    /**
     * 信息类型
     */
    public enum MSG_TYPE {
        Normal,
        Password,
        CardNumber,
        PhoneNumber,
        Ids,
        Money,
        Number
    }

    public enum ACTION_TYPE {
        INPUT,
        SWIPE,
        SEND,
        BankCardPWD
    }

    /**
     * 增值业务编号
     */
    public static class ProductCode {
        public static final String SHOP = "a";

        public static final String USER = "b";

        public static final String VISITOR = "c";
        //充值编号
        public static final String RechargeCode = "1";
        //存款编号
        public static final String DepositCode = "2";
        //话费缴纳编号
        public static final String PhoneRechargeCode = "4";
        //pos充值编号
        public static final String PosRechargeCode = "5";
        //公共缴费
        public static final String PublicServiceRecharge = "11";
        //机票
        public static final String FlightTicketCode = "14";
        //火车票
        public static final String TrainTicketCode = "15";
        //二维码支付
        public static final String QRcodePayCode = "89";
        //实名认证码
        public static final String RealNameCode = "25";

        //二维码支付（其他）
        public static final String QRcodePayCodeOther = "90";
        //转账
        public static final String TransferCode = "62";
        //银行卡转账
        public static final String BankCarTransferAccount = "6";
        //信用卡还款
        public static final String CreditCardPayment = "7";

        /**
         * 实名商家版注册成功后自动生成的超级pos机编号
         */
        public static final String ShiMingSuperPos = "80";

        /**
         * 实名制中间版充值缴费编号
         */
        public static final String ShiMingZhiPosRechargeCode = "10";
        /**
         * 加入客户会员卡
         */
        public static final String JoinCustomerMemberConsume = "13";
        /**
         * 快捷支付充值
         */
        public static final String FastPaymentRecharge = "17";
        /**
         * 快捷支付消费
         */
        public static final String FastPaymentConsume = "18";
        /**
         * 会员消费
         */
        public static final String JoinMemberConsume = "19";
        /**
         * 微付通扫一扫支付
         */
        public static final String MicropayCode = "22";
        /**
         * 零钱充值编码
         */
        public static final String DepositTheOneCode = "72";
        /**
         * QQ支付
         */
        public static final String QQPay = "26";
        /**
         * 游戏充值编码
         */
        public static final String GameRecharge = "3";
        /**
         * 银行卡查询
         */
        public static final String BankCardQuery = "8";
        /**
         * 账户转账编号
         */
        public static final String AccountTransfer = "2147483647";

    }

    public enum AdvertisingType {//广告类型
        Product,//上架商品
        Customer,//商品专区
        Shop,//商家
        P2P,//P2P
        Union//联盟商家

    }

    public static String getAdvertisingType(AdvertisingType type) {
        switch (type) {
            case Shop:
                return "2";
            case Customer:
                return "1";
            case Union:
                return "4";
            default:
                return "3";
        }
    }

    public static AdvertisingType getAdvertisingType(String type) {
        if ("1".equals(type)) {
            return AdvertisingType.Customer;
        } else if ("2".equals(type)) {
            return AdvertisingType.Shop;
        } else if ("4".equals(type)) {
            return AdvertisingType.Union;
        }
        return AdvertisingType.P2P;
    }

}
