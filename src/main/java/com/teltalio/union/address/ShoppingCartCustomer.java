package com.teltalio.union.address;

/**
 * 购物车中的商家分组标题
 */
public class ShoppingCartCustomer {
	private String CustomerId;
	private String CustomerName;
	public boolean isChoosed;//该商家的商品是否全部选中

	public String getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}
}
