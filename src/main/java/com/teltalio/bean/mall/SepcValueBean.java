/*
 * Requests the spec-value list for a set of spec IDs from the mall API in the background and
 * reports the result through onResponse. getList stores the IDs in a field, builds a single
 * CustomerAsyncTask on first use and reuses it on every later call, retagging it each time. The
 * task reads specIds and userAccount only when doInBack runs, so it sends the value stored by the
 * latest call.
 */
package com.teltalio.bean.mall;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MallApi;

/**
 * 规格值列表bean
 * 
 */
public class SepcValueBean extends BeanBase {
    /** 规格值列表异步任务 */
    private CustomerAsyncTask getListTask;
    /**
     * Read by the task during its background step, so getList must set it before calling excute.
     */
    private String specIds;

    public SepcValueBean(Context context, BeanListener listener) {
        super(context, listener);
    }

    public SepcValueBean(Context context, BeanListener listener, String url) {
        super(context, listener, url);
    }

    public SepcValueBean(Context context, BeanListener listener, String userAccount, String url) {
        super(context, listener, userAccount, url);
    }

    /**
     * 获取规格值列表
     * 
     * @param tag
     *            请求标识
     * @param specIds
     *            规格Id
     */
    public void getList(String tag, String specIds) {
        this.specIds = specIds;
        if (getListTask == null) {
            // Built only once; later calls reuse this task with the new tag and the newly stored
            // IDs.
            getListTask = new CustomerAsyncTask(mContext) {
                Response res = null;

                @Override
                public void doInBack() {
                    res = getMallApi().getSpecValue(userAccount, SepcValueBean.this.specIds);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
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
        // A fresh MallApi is made from the current context and url on each call, and none is kept.
        return new MallApi(mContext, url);
    }
}
