/*
 * Holds one mall order parsed from a JSON object, with nearly every value kept as the raw string
 * the server sent. The static onpase builds the whole object in one pass. Scalar fields come
 * straight from optString. The address and SesntBpCustomer objects go to their own parsers, and
 * the Items array goes to OrderProduct.getOrderProductAll. The other members are accessors over
 * those fields.
 */
package com.teltalio.model.mall;

import com.teltalio.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class OrderDetails implements Serializable {
	String OrderID;
	String Price;
	String ExpressMoney;
	String InMoneyCredit;
	String InSoloCredit;
	String CustomerName;
	String Status;
	String StatusText;
	String EntryTime;
	/**
	 * Null rather than an empty list when the JSON has no Items array or the array is empty.
	 */
	ArrayList<OrderProduct> orderProduct;
	OrderAddress address;
	String Amount;
	String SesntOrderID;//押金单Id
	String BuyersMessage;
	String payedMoney;
	SesntBpCustomerBean sesntBpCustomerBean;
	/**
	 * Unlike the string fields, which become "" when their key is missing, this stays null unless
	 * a BuyPlan object is present.
	 */
	String ReturnTime;
	String PayedSoloCredit;

	public OrderAddress getAddress() {
		return address;
	}

	public SesntBpCustomerBean getSesntBpCustomerBean() {
		return sesntBpCustomerBean;
	}

	public void setSesntBpCustomerBean(SesntBpCustomerBean sesntBpCustomerBean) {
		this.sesntBpCustomerBean = sesntBpCustomerBean;
	}
	/**
	 * Builds an order from the server JSON. The argument must be non-null, because the log call
	 * dereferences it before the try block. Any exception thrown later, including one from the
	 * nested parsers, is logged and turns into a null result, so callers must check for null.
	 * Missing keys give empty strings, since optString returns "" for absent keys.
	 */
	public static OrderDetails onpase(JSONObject json){
		LogUtil.log("OrderDetails", "json:"+json.toString());
		try {
			OrderDetails bean =new OrderDetails();
			// optJSONObject returns null when SesntBpCustomer is absent, and that null is passed
			// to the SesntBpCustomerBean constructor unchanged.
			bean.sesntBpCustomerBean = new SesntBpCustomerBean(json.optJSONObject("SesntBpCustomer"));
			bean.OrderID = json.optString("OrderID");
			bean.Price = json.optString("Price");
			bean.ExpressMoney = json.optString("ExpressMoney");
			bean.CustomerName = json.optString("CustomerName");
			bean.CustomerName = json.optString("CustomerName");
			bean.InMoneyCredit = json.optString("InMoneyCredit");
			bean.InSoloCredit = json.optString("InSoloCredit");
			bean.Status = json.optString("Status");
			bean.StatusText = json.optString("StatusText");
			bean.EntryTime = json.optString("EntryTime");
			bean.BuyersMessage = json.optString("BuyersMessage");
			bean.Amount = json.optString("Amount");
			// Address is looked up the same way; a missing object reaches OrderAddress.onpase as
			// null.
			bean.address = OrderAddress.onpase(json.optJSONObject("Address"));
			// The cast holds because getOrderProductAll builds an ArrayList. It returns null, not
			// an empty list, for a missing or empty Items array.
			bean.orderProduct = (ArrayList<OrderProduct>) OrderProduct.getOrderProductAll(json.optJSONArray("Items"));
			bean.SesntOrderID = json.optString("SesntOrderID");
			bean.payedMoney = json.optString("PayedMoney");
			bean.PayedSoloCredit = json.optString("PayedSoloCredit");
			// ReturnTime lives inside the nested BuyPlan object rather than at the top level.
			JSONObject job = json.optJSONObject("BuyPlan");
			if (job!=null)bean.ReturnTime = job.optString("ReturnTime");
			return bean;
		} catch (Exception e) {
			LogUtil.log("OrderDetails", e.getMessage());
		}
		return null;
	}
	public String getReturnTime() {
		return ReturnTime;
	}
	public void setReturnTime(String returnTime) {
		ReturnTime = returnTime;
	}

	public String getPayedSoloCredit() {
		return PayedSoloCredit;
	}

	public void setPayedSoloCredit(String payedSoloCredit) {
		PayedSoloCredit = payedSoloCredit;
	}
	public void setAddress(OrderAddress address) {
		this.address = address;
	}
	public String getOrderID() {
		return OrderID;
	}
	public String getSesntOrderID() {
		return SesntOrderID;
	}
	public void setSesntOrderID(String sesntOrderID) {
		SesntOrderID = sesntOrderID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getExpressMoney() {
		return ExpressMoney;
	}
	public void setExpressMoney(String expressMoney) {
		ExpressMoney = expressMoney;
	}
	public String getInMoneyCredit() {
		return InMoneyCredit;
	}
	public void setInMoneyCredit(String inMoneyCredit) {
		InMoneyCredit = inMoneyCredit;
	}
	public String getInSoloCredit() {
		return InSoloCredit;
	}
	public void setInSoloCredit(String inSoloCredit) {
		InSoloCredit = inSoloCredit;
	}
	public String getCustomerName() {
		return CustomerName;
	}
	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getStatusText() {
		return StatusText;
	}
	public void setStatusText(String statusText) {
		StatusText = statusText;
	}
	public String getEntryTime() {
		return EntryTime;
	}
	public void setEntryTime(String entryTime) {
		EntryTime = entryTime;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public ArrayList<OrderProduct> getOrderProduct() {
		return orderProduct;
	}
	public void setOrderProduct(ArrayList<OrderProduct> orderProduct) {
		this.orderProduct = orderProduct;
	}
	public String getPayedMoney() {
		return payedMoney;
	}
	public void setPayedMoney(String payedMoney) {
		this.payedMoney = payedMoney;
	}
	public String getBuyersMessage() {
		return BuyersMessage;
	}
	public void setBuyersMessage(String buyersMessage) {
		BuyersMessage = buyersMessage;
	}
	
	
}
