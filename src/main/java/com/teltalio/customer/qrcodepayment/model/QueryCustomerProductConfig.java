/*
 * Holds five product-configuration values, each exposed by a getter; no constructor or setter here
 * assigns them, so they keep Java defaults unless filled by other means.
 */
package com.teltalio.customer.qrcodepayment.model;

public class QueryCustomerProductConfig {
	private double ReturnCredit;
	private double SoloCreditPercent;
	private double CustomerProfit;
	private String PID;
	private int RegistType;
	public double getReturnCredit() {
		return ReturnCredit;
	}

	public double getSoloCreditPercent() {
		return SoloCreditPercent;
	}

	public double getCustomerProfit() {
		return CustomerProfit;
	}

	public String getPID() {
		return PID;
	}

	public int getRegistType() {
		return RegistType;
	}
}
