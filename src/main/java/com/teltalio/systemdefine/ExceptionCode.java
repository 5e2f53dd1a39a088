package com.teltalio.systemdefine;

/**
 * 错误码、异常枚举类
 */
public enum ExceptionCode {
    BankCardNotAuthen(200),//银行卡未认证
    BankCardAuthened(201),//银行卡已认证
    UNKNOW(-2),//未知错误
    SYSTEMERROR(9000);//系统错误
    private int value = 0;

    ExceptionCode(int value) {
        this.value = value;
    }

    public static ExceptionCode valueOf(int value) {
        for (ExceptionCode e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
