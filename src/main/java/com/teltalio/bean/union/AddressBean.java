/*
 * Runs four shipping-address operations (add, edit, delete and list), each on its own lazily built
 * CustomerAsyncTask that calls MallApi in the background and hands the Response to onResponse
 * under the caller's tag. Each public method first stores its inputs in fields, calls onStart,
 * creates its task if needed, retags it and starts it. Add and edit share mAddress and maccountID,
 * so overlapping add and edit calls read whichever values were stored last.
 */
package com.teltalio.bean.union;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.model.mall.Address;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MallApi;
import com.teltalio.util.LogUtil;

/**
 * 收货地址bean
 * 
 */
public class AddressBean extends BeanBase {
    /** 添加异步任务 */
    public CustomerAsyncTask addTask = null;
    /** 编辑异步任务 */
    public CustomerAsyncTask editTask = null;
    /** 删除异步任务 */
    public CustomerAsyncTask delTask = null;
    /** 地址列表异步任务 */
    private CustomerAsyncTask getListTask = null;
    /**
     * Set by add and edit, and read only when their tasks run in the background.
     */
    private Address mAddress;
    private String maccountID;
    /**
     * Set by del before its task runs.
     */
    private String receiveGoodsID;

    public AddressBean(Context context, BeanListener listener) {
        super(context, listener);
    }

    public AddressBean(Context context, BeanListener listener, String url) {
        super(context, listener, url);
    }

    public AddressBean(Context context, BeanListener listener, String userAccount, String url) {
        super(context, listener, userAccount, url);
    }

    /** 添加收货地址 */
    public void add(String tag, String accountId, Address address) {
        mAddress = address;
        maccountID = accountId;
        onStart(tag);
        // The task is created on the first add and reused afterwards; the anonymous class reads
        // the fields rather than the parameters, so the inputs of later calls take effect.
        if (addTask == null) {
            addTask = new CustomerAsyncTask(mContext) {
                Response res = null;

                @Override
                public void doInBack() {
                    // 添加收货地址
                    res = getMallApi().addAddress(mContext, maccountID, mAddress);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    // Logs the Response text before passing it on.
                    LogUtil.log("addressbean", res.toString());
                    onResponse(getTag(), res);
                }
            };
        }
        // Retagging on every call makes onResponse report under this call's tag rather than the
        // tag of the call that created the task.
        addTask.setTag(tag);
        addTask.excute();
    }

    /** 编辑收货地址 */
    public void edit(String tag, String accountId, Address address) {
        mAddress = address;
        maccountID = accountId;
        onStart(tag);
        if (editTask == null) {
            editTask = new CustomerAsyncTask(mContext) {
                Response res = null;

                @Override
                public void doInBack() {
                    // 编辑收货地址
                    res = getMallApi().editAddress(mContext, maccountID, mAddress);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    LogUtil.log("addressbean", res.toString());
                    onResponse(getTag(), res);
                }
            };
        }
        editTask.setTag(tag);
        editTask.excute();
    }

    /** 删除收货地址 */
    public void del(String tag, String ReceiveGoodsID) {
        // Stored before the task starts so the background step sees this call's ID.
        receiveGoodsID = ReceiveGoodsID;
        onStart(tag);
        if (delTask == null) {
            delTask = new CustomerAsyncTask(mContext) {
                Response res = null;

                @Override
                public void doInBack() {
                    // 删除收货地址
                    res = getMallApi().del(mContext, receiveGoodsID);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    LogUtil.log("addressbean", res.toString());
                    onResponse(getTag(), res);
                }
            };
        }
        delTask.setTag(tag);
        delTask.excute();
    }

    /**
     * 获取地址列表
     * 
     * @param tag
     *            请求标识
     */
    public void getList(String tag) {
        onStart(tag);
        if (getListTask == null) {
            getListTask = new CustomerAsyncTask(mContext) {
                Response res = null;

                @Override
                public void doInBack() {
                    // The list is fetched for the userAccount given to the constructor, not for an
                    // ID passed in here.
                    res = getMallApi().getAddressList(mContext, userAccount);
                }

                @Override
                public void onPosExcute() {
                    onResponse(getTag(), res);
                }
            };
        }
        getListTask.setTag(tag);
        getListTask.excute();
    }

    /**
     * 初始化接口
     * 
     * @return
     */
    private MallApi getMallApi() {
        // Each call makes a new MallApi from the context and url, and none is kept between calls.
        return new MallApi(mContext, url);
    }
}
