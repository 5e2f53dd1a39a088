package com.teltalio.model.mall;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收货地址(商圈商城), 字段名与 addressadd/addressupd 上传的一致
 */
public class Address implements Serializable {
	private String Id;
	private String Name;//地址名称
	private String ContactName;//收货人
	private String ContactPhone;
	private String Area;
	private String Street;
	private String Address;//详细地址
	private String PostCode;
	private boolean Default;

	public Address() {
	}

	public Address(JSONObject json) {
		Id = json.optString("ReceiveGoodsID");
		Name = json.optString("ReceiveGoodsNickName");
		ContactName = json.optString("ReceiveGoodsName");
		ContactPhone = json.optString("ReceiGoodsPhone");
		Area = json.optString("ReceiGoodsArea");
		Street = json.optString("ReceiveGoodsStreet");
		Address = json.optString("ReceiGoodsAddress");
		PostCode = json.optString("ReceiveGoodsPostCode");
		Default = "1".equals(json.optString("IsDefault"));
	}

	public static List<Address> onParse(JSONArray array) {
		if (array == null || array.length() <= 0) {
			return null;
		}
		List<Address> ret = new ArrayList<Address>();
		for (int i = 0; i < array.length(); i++) {
			ret.add(new Address(array.optJSONObject(i)));
		}
		return ret;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getContactName() {
		return ContactName;
	}

	public void setContactName(String contactName) {
		ContactName = contactName;
	}

	public String getContactPhone() {
		return ContactPhone;
	}

	public void setContactPhone(String contactPhone) {
		ContactPhone = contactPhone;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getStreet() {
		return Street;
	}

	public void setStreet(String street) {
		Street = street;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getPostCode() {
		return PostCode;
	}

	public void setPostCode(String postCode) {
		PostCode = postCode;
	}

	public boolean isDefault() {
		return Default;
	}

	public void setDefault(boolean isDefault) {
		Default = isDefault;
	}
}
