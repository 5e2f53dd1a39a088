/*
 * Fetches the settings of one business area through UnionApi on a background task and hands the
 * response to the shared onResponse handler. getForcePromotion stores the area id, reports a
 * start, then runs a task that is built once and reused; the task reads the id field when its
 * background step runs. The UnionApi instance is created lazily and kept, so stop can cancel it.
 */
package com.teltalio.bean.union;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.util.LogUtil;

/**
 * 获取强制推广信息
 */
public class ForcePromotionBean extends BeanBase {

    String tag = "ForcePromotionBean";
    private UnionApi api = null;
    private String mBusinessAreaID;
    private CustomerAsyncTask mGetAdvertisingTask;

    public ForcePromotionBean(Context context, BeanListener listener,
                              String user, String url) {
        super(context, listener, user, url);
    }

    public void getForcePromotion(String id) {
        mBusinessAreaID = id;
        initTask();
        mGetAdvertisingTask.excute();
    }

    private void initTask() {
        // Start is reported on every call with an empty tag, before the task is built or run.
        listener.onStart("");
        if (mGetAdvertisingTask == null) {
            mGetAdvertisingTask = new CustomerAsyncTask(mContext) {
                Response res = null;

                @Override
                public void doInBack() {
                    res = getApi().getBusinessAreaSetting(mBusinessAreaID);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    // If res or res.flag is null, the log line throws, the catch logs the message,
                    // and onResponse is not called for that run.
                    try {
                        LogUtil.log(ForcePromotionBean.this.tag,
                                "res.flag " + res.flag.toString());
                        onResponse(getTag(), res);
                    } catch (Exception e) {
                        LogUtil.log(ForcePromotionBean.this.tag, e.getMessage());
                    }
                }
            };
        }

    }

    @Override
    public void stop() {
        super.stop();
        if (api != null) {
            api.cancel();
        }
    }

    private UnionApi getApi() {
        if (api == null) {
            api = new UnionApi(mContext, url);
        }
        return api;
    }
}
