/*
 * Lets the user enter a new delivery address, checks each field in turn, and submits it through
 * AddressBean as an "Add" request. Callers start it with onpuseNewAddress, which uses
 * startActivityForResult. On success the activity returns the submitted Address under the
 * "address" extra with RESULT_OK. The BeanListener callbacks drive the progress display: onStart
 * begins it, and onCompelete and onError end it.
 */
package com.teltalio.union.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.AddressBean;
import com.teltalio.model.mall.Address;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import org.json.JSONObject;

public class NewAddress extends BaseActivity implements BeanListener {
	Context context;
	TextView text;
    private EditText etAddress;
	private EditText postcode;
	private EditText earea;
	private EditText eName;
	private EditText ephone;
	private EditText goodsAddress;
	private EditText street;

	private String userAccount;

	/**
	 * Built fresh in add() and read again in onCompelete, so a completion callback assumes add()
	 * has already run.
	 */
	private Address address;
	AddressBean mAddressBean;
    int code;
    public static void onpuseNewAddress(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, NewAddress.class), requestCode);
    }
	@Override
	protected void initView() {
		setTitle("新增收货地址");
        context = this;
        // When no user is signed in, userAccount stays null and is still handed to AddressBean.
        User user = UnionApplication.getCurrentUser();
        if (user != null) {
            userAccount = user.getUserAccount();
        }
        mAddressBean=new AddressBean(this,this,userAccount, UnionApplication.mallUrl);
		initTagView();
	}

	private void initTagView() {
		text = (TextView) findViewById(R.id.head_address_add);
		text.setText("确认");
		text.setTextSize(15);
		text.setVisibility(View.VISIBLE);
		// The confirm text reports its clicks to this activity's onClick, which runs add().
		text.setOnClickListener(this);
		etAddress = (EditText) findViewById(R.id.addressName);
        eName = (EditText) findViewById(R.id.Name);
        ephone = (EditText) findViewById(R.id.Phone);
		earea = (EditText) findViewById(R.id.area);
		goodsAddress = (EditText) findViewById(R.id.goodsAddress);
		postcode = (EditText) findViewById(R.id.postcode);
		street = (EditText) findViewById(R.id.street);
	}
	/**
	 * Reads every field and stops at the first failed check with a toast, so no request is sent
	 * until all of them pass.
	 */
	private void add(){
		address = new Address();
		String mAddress = etAddress.getText().toString();
        String mName = eName.getText().toString();
        String mPhone = ephone.getText().toString();
        String mArea = earea.getText().toString();
        String mGoodsAddress = goodsAddress.getText().toString();
		String mPostcode = postcode.getText().toString();
		String mStreet = street.getText().toString();

		if (StringUtil.isEmpty(mAddress)){
			showToastMessage("收货地址不能为空");
			return;
		}else if (StringUtil.isEmpty(mName)){
			showToastMessage("收货人姓名不能为空");
			return;
		}else if (StringUtil.isEmpty(mPhone)){
			showToastMessage("手机号码不能为空");
			return;
		}
		// Format is checked only after the empty check, so an empty phone number gets the
		// empty-field message.
		if (!StringUtil.isPhoneNumber(mPhone)){
			showToastMessage("手机号码格式不正确");
			return;
		}
		if (StringUtil.isEmpty(mPostcode)){
			showToastMessage("邮编不能为空");
			return;
		}else if (mPostcode.length() < 6){
			showToastMessage("邮编编码长度不足6位");
			return;
		}
		if (StringUtil.isEmpty(mArea)) {
			showToastMessage("省、市、区不能为空");
			return;
		}else if (StringUtil.isEmpty(mStreet)) {
			showToastMessage("街道不能为空");
			return;
		}
        if (StringUtil.isEmpty(mGoodsAddress)) {
            showToastMessage("详细地址不能为空");
            return;
        }
		address.setStreet(mStreet);
		address.setPostCode(mPostcode);
		address.setArea(mArea);
        // The address-name field goes into name, and the detailed address field goes into address.
        address.setName(mAddress);
		address.setContactName(mName);
		address.setAddress(mGoodsAddress);
		address.setContactPhone(mPhone);

		mAddressBean.add("Add", UnionApplication.getBusinessAreaAccountID(), address);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_address_add:
			add();
			break;

		}
		// Every click, including the confirm text, is then passed to the base class.
		super.onClick(view);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.address_add;
	}

    @Override
    public void onCompelete(String method, Object t) {
        LogUtil.log("newaddress","返回结果成功");
        JSONObject result = (JSONObject)t;
		if(result != null){
			Address addressaa = new Address(result);
			address.setId(addressaa.getId());
		}
        Intent intent = new Intent();
        intent.putExtra("address",address);
        setResult(RESULT_OK,intent);
		finish_progress();
		doBack();
    }

    @Override
    public void onError(String method, String errorCode, String message) {
		showToastMessage(message);
		finish_progress();
        LogUtil.log("newaddress","返回结果失败");
    }

    @Override
    public void onStart(String method) {
		start();
    }
}
