package com.teltalio.model.mall;

import com.teltalio.systemdefine.MallDefine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商圈商城订单列表中的一个订单
 */
public class ShoppingMyOrderBean implements Serializable {
	String OrderID;
	String CustomerName;
	String Amount;//商品件数
	String Price;//商品金额
	String ExpressMoney;//运费
	String PayedSoloCredit;//已抵扣的积分
	String Status;
	String StatusText;
	List<Product> list;//订单中的商品

	public static List<ShoppingMyOrderBean> getShoppingMyOrderBeanAll(JSONObject json) {
		List<ShoppingMyOrderBean> ret = new ArrayList<ShoppingMyOrderBean>();
		String facePhotoPath = json.optString("FacePhotoPath");
		JSONArray array = json.optJSONArray("list");
		if (array == null)
			array = json.optJSONArray("List");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				ret.add(onpase(array.optJSONObject(i), facePhotoPath));
			}
		}
		return ret;
	}

	private static ShoppingMyOrderBean onpase(JSONObject json, String facePhotoPath) {
		ShoppingMyOrderBean bean = new ShoppingMyOrderBean();
		bean.OrderID = json.optString("OrderID");
		bean.CustomerName = json.optString("CustomerName");
		bean.Amount = json.optString("Amount");
		bean.Price = json.optString("Price");
		bean.ExpressMoney = json.optString("ExpressMoney");
		bean.PayedSoloCredit = json.optString("PayedSoloCredit");
		bean.Status = json.optString("Status");
		bean.StatusText = json.optString("StatusText");
		bean.list = Product.onParse(json.optJSONArray("Items"), facePhotoPath);
		if (bean.list == null) {
			bean.list = new ArrayList<Product>();
		}
		return bean;
	}

	public String getOrderID() {
		return OrderID;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public String getAmount() {
		return Amount;
	}

	public String getPrice() {
		return Price;
	}

	public String getExpressMoney() {
		return ExpressMoney;
	}

	public String getPayedSoloCredit() {
		return PayedSoloCredit;
	}

	public String getStatusText() {
		return StatusText;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public List<Product> getList() {
		return list;
	}

	public MallDefine.OrderStatus getState() {
		return MallDefine.getOrderStatus(Status);
	}
}
