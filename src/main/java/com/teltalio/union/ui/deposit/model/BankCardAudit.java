/*
 * Plain record of a bank card's audit outcome for an account, with an int status code and a
 * failure message.
 */
package com.teltalio.union.ui.deposit.model;

public class BankCardAudit {
    public String AccountID;
    public String BankCard;
    public int Status;
    public String FailInfo;
}
