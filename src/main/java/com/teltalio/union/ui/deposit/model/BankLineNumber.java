/*
 * Plain record pairing a bank and its city and province with its interbank line number and a
 * numeric bank id.
 */
package com.teltalio.union.ui.deposit.model;

public class BankLineNumber {
    public String Bank;
    public String City;           //城市
    public String Province;       //省份
    public String TogetherLineNumber;    //联行行号
    public String BankName;           //银行名称
    public int BankID;
}
