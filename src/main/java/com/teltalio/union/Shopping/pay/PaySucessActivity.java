/*
 * Shows the success screen after an order payment. It registers itself with the process
 * controllers of its flow: "Buy" and "shopping" when type is "0", otherwise "red" if that
 * controller exists. Leaving the screen undoes that registration. Meanwhile it parses the order
 * JSON to show the amount paid and a recipient and address line. Its two buttons open the order
 * details or return home, and both clean up the flow's controllers.
 */
package com.teltalio.union.Shopping.pay;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.OrderDetailsActivity;
import com.teltalio.union.control.ProcessController;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySucessActivity extends BaseActivity  {

	private static final String TAG="PaySucessActivity";
	private TextView tvOrderInfo;
	private TextView tvOrderMoney;
	private JSONObject jsonObject=null;
	private String money;
	private String orderId;
	private String mConsigneeName;
	private String mConsigneeAddress;
	private String mConsigneePhone;
	private String mConsigneeArea;
	private String mConsigneeStreet;
	ImageView showPic;
	String type="";
	
	/**
	 * The same string is stored under both "data" and "datas"; "datas" is reread only as a
	 * fallback source for OrderPrice and OrderID.
	 */
	public static void lanuch(Context c, String data,String type) {
		Intent i = new Intent(c, PaySucessActivity.class);
		i.putExtra("data", data);
		i.putExtra("datas", data);
		i.putExtra("type", type);
		c.startActivity(i);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.mall_paysucess;
	}

	@Override
	protected void initView() {
		LogUtil.log(TAG, "initView---------");
		
		type = getIntent().getStringExtra("type");
		showPic=(ImageView)findViewById(R.id.showPic);
		showPic.setImageResource(R.drawable.red_ok_bj);
		// type must be non-null here, since equals is called on it directly.
		if(type.equals("0")){
			ProcessController.createController("Buy").addCache(this);
			ProcessController.getController("shopping").addCache(this);
			
		}else{
			if(ProcessController.getController("red")!=null){
				ProcessController.getController("red").addCache(this);
			}			
		}
		
		setCenter("支付成功");
		tvOrderInfo=(TextView)findViewById(R.id.orderInfo);
		tvOrderMoney=(TextView)findViewById(R.id.orderMoney);
		
		// Clicks from both buttons are handled by the onClick override below.
		findViewById(R.id.home).setOnClickListener(this);
		
		findViewById(R.id.orderDetail).setOnClickListener(this);
		String data = getIntent().getStringExtra("data");
		String datas = getIntent().getStringExtra("datas");
		try{
		    jsonObject = new JSONObject(data);
			
			JSONObject orderAddress=jsonObject.optJSONObject("OrderAddress");
			JSONObject orderInfo=jsonObject.optJSONObject("OrderInfo");
			
			if (orderAddress!=null){
				mConsigneeName = orderAddress.optString("ConsigneeName");
				mConsigneeAddress = orderAddress.optString("ConsigneeAddress");
				mConsigneePhone = orderAddress.optString("ConsigneePhone");
				mConsigneeArea = orderAddress.optString("ConsigneeArea");
				mConsigneeStreet = orderAddress.optString("ConsigneeStreet");
			}
			if (orderInfo!=null){
				money=orderInfo.optString("OrderPrice");
				orderId=orderInfo.optString("OrderID");
			}
			
			String address="";
			
			// Area and street are joined without a separator. Example: area "A", street "B",
			// address "C", phone "123" gives a line ending in "ABC".
			if (!StringUtil.isEmpty(mConsigneeArea)){
				address = address+mConsigneeArea;
			}
			if (!StringUtil.isEmpty(mConsigneeStreet)){
				address = address+mConsigneeStreet;
			}
			// Without a phone number the whole recipient line is blanked, even when other address
			// fields are present.
			if (!StringUtil.isEmpty(mConsigneePhone)){
				address = "收件人: "+mConsigneeName+"    电话: "+mConsigneePhone+"\n收货地址: "+address+mConsigneeAddress;
			}else{
				address="";
			}
			// money stays null only when OrderInfo is absent, because optString returns an empty
			// string rather than null. The fallback then reads OrderPrice and OrderID from the top
			// level of the same JSON.
			if(money == null){
				JSONObject json=new JSONObject(datas);
				
				money=json.optString("OrderPrice");
				
				orderId=json.optString("OrderID");
			}
			tvOrderMoney.setText("实付款: "+money+" 元");
			tvOrderInfo.setText(address);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	
		
	}
	@Override
	protected void doBack() {
		// The purchase flow clears the whole "Buy" controller, while other flows remove only this
		// activity from "red".
		if(type.equals("0")){
			ProcessController.clearController("Buy");
		}else if(ProcessController.getController("red")!=null){
			ProcessController.getController("red").removeCache(this);
		}
		
		super.doBack();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.orderDetail) {
			
			// The details screen is opened before doBack closes this one, so that the flow's
			// controller entries are released.
			OrderDetailsActivity.onpuseOrderDetailsActivity(PaySucessActivity.this,type,orderId);
			doBack();
		} else if (id == R.id.home) {
			if(type.equals("0")){
				// doBack runs before clearControllerHome so this activity's own cleanup happens
				// first.
				doBack();
				ProcessController.clearControllerHome("shopping");
			}else{
				doBack();
				ProcessController.clearControllerHome("red");
			}
		} else {
			// Any other id falls through to BaseActivity's click handling.
			super.onClick(v);
		}
	}

}
