/*
 * Edits or deletes one delivery address that arrives as the "address" extra, and reports the
 * outcome to the caller through setResult. initView fills the form from that address. edit
 * validates the fields, writes them into the same Address object and sends it with tag "Add",
 * while del sends the address id with tag "Del". AddressBean calls back onStart, onCompelete or
 * onError with that tag. On completion an "Add" result returns the updated address, any other tag
 * returns an empty intent, and the screen then closes through doBack.
 */
package com.teltalio.union.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.AddressBean;
import com.teltalio.model.mall.Address;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

public class AddressEditActivity extends BaseActivity implements BeanListener {

    private Address address;
    Context context;
    private EditText etAddress;
    private EditText goodsAddress;
    private CheckBox Isdefault;
    private EditText ephone,eName,earea,postcode,street;
    AddressBean mAddressBean;
    /**
     * The context is cast to Activity so the result can come back to it, so callers must pass an
     * Activity.
     */
    public static void lanuch(Context context, Address address, int REQUEST_CODE) {

        Intent intent = new Intent(context, AddressEditActivity.class);
        intent.putExtra("address", address);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void initView() {
        (findViewById(R.id.edit)).setOnClickListener(this);
        (findViewById(R.id.del)).setOnClickListener(this);
        // The extra must be present, because its fields are read straight into the form below.
        address = (Address) getIntent().getSerializableExtra("address");
        context=this;
        setTitle("修改收件地址");
        etAddress = (EditText) findViewById(R.id.addressName1);
        eName = (EditText) findViewById(R.id.Name1);
        ephone = (EditText)findViewById(R.id.Phone1);
        earea = (EditText) findViewById(R.id.area1);
        goodsAddress = (EditText) findViewById(R.id.goodsAddress1);
        Isdefault = (CheckBox) findViewById(R.id.isdefault1);
        postcode = (EditText)findViewById(R.id.postcode1);
        street = (EditText)findViewById(R.id.street1);
        etAddress.setText(address.getName());
        eName.setText(address.getContactName());
        ephone.setText(address.getContactPhone());
        earea.setText(address.getArea());
        goodsAddress.setText(address.getAddress());
        postcode.setText(address.getPostCode());
        street.setText(address.getStreet());
        if(address.isDefault()){
            Isdefault.setChecked(true);
        }else{
            Isdefault.setChecked(false);
        }
        // The bean is created after the form is filled, and its callbacks come to this activity.
        mAddressBean = new AddressBean(this,this,UnionApplication.getBusinessAreaAccountID(),UnionApplication.mallUrl);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del:
                del();
                break;
            case R.id.edit:
                edit();
                break;
            default:
                break;
        }
        // The base class handles the click after this activity's own cases.
        super.onClick(v);
    }
    private void del(){
        mAddressBean.del("Del",address.getId());
    }
    private void edit() {
        String addressName = etAddress.getText().toString();
        String nameContact = eName.getText().toString();
        String phone = ephone.getText().toString().trim();
        String city=earea.getText().toString();
        String addressDet = goodsAddress.getText().toString();
        String code = postcode.getText().toString();
        String str = street.getText().toString();
        boolean isdefa = Isdefault.isChecked();
        // Checks run in order and stop at the first failure with a toast, and nothing is sent
        // until all of them pass. Example: a phone that fails isPhoneNumber shows the format
        // toast, and the address is left unchanged.
        if(StringUtil.isEmpty(addressName)) {
            showToastMessage("收货地址名称不能为空");
            return;
        } else if(StringUtil.isEmpty(nameContact)) {
            showToastMessage("收货人姓名不能为空");
            return;
        }else if(!StringUtil.isPhoneNumber(phone)) {
            showToastMessage("手机号码格式不正确");
            return;
        }else if(StringUtil.isEmpty(code)) {
            showToastMessage("邮编不能为空");
            return;
        }else if(code.length()<6) {
            showToastMessage("邮编编码长度不足6位");
            return;
        }else if(StringUtil.isEmpty(city)){
            showToastMessage("省、市、区不能为空");
            return;
        }else if(StringUtil.isEmpty(addressName)) {
            showToastMessage("收货地址不能为空");
            return;
        }else if(StringUtil.isEmpty(str)) {
            showToastMessage("街道不能为空");
            return;
        }else if(StringUtil.isEmpty(addressDet)){
            showToastMessage("详细地址不能为空");
            return;
        }else{
            // The values are written into the same object that was received, and onCompelete
            // returns that object to the caller.
            address.setStreet(str);
            address.setPostCode(code);
            address.setDefault(isdefa);
            address.setArea(city);
            address.setName(addressName);
            address.setContactName(nameContact);
            address.setAddress(addressDet);
            address.setContactPhone(phone);
            // Saving an edit uses the tag "Add", and both onStart and onCompelete branch on it.
            mAddressBean.edit("Add", UnionApplication.getBusinessAreaAccountID(),address);
        }
    }


    @Override
    public void onCompelete(String tag, Object o) {
        // The tag must not be null, since equals is called on it.
        if(tag.equals("Add")){
            LogUtil.log("editddress","返回结果成功");
            Intent intent = new Intent();
            intent.putExtra("address", address);
            setResult(Activity.RESULT_OK, intent);
        }else{
            // An intent without an address tells the caller to remove the entry.
            setResult(Activity.RESULT_OK, new Intent());
        }
        finish_progress();
        doBack();
    }

    @Override
    public void onError(String tag, String errorCode, String errorMessage) {
        // On error the screen stays open so the user can retry, and both progress indicators are
        // closed.
        showToastMessage(errorMessage);
        cancelProgress();
        finish_progress();
        LogUtil.log("editaddress","返回结果失败");
    }

    @Override
    public void onStart(String tag) {
        // A save shows a progress dialog with a message, and any other tag, such as the delete,
        // uses start() instead.
        if(tag.equals("Add")) {
            showProgress("正在提交地址信息");
        }else{
            start();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.address_edit;
    }
}
