/*
 * Fetches the brand-merchant category list for a member, account and business area through
 * UnionApi on a background task, and reports the Response through onResponse. getBrandCustomerType
 * stores its three IDs, calls onStart, creates the task once, retags it and runs it. The task
 * reads the stored IDs when its background step runs.
 */
package com.teltalio.bean.union;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.UnionApi;

public class CustomerTypeBean extends BeanBase {
	
	private String mMemberID; 
    private String mAccountID;
    private String mBusinessAreaID;
	 /** 品牌商分类异步操作 */
    private CustomerAsyncTask getBrandTypeListTask;
    public CustomerTypeBean(Context context, BeanListener listener) {
        super(context, listener);
    }

    public CustomerTypeBean(Context context, BeanListener listener, String merchantID) {
        super(context, listener, merchantID);
    }

    public CustomerTypeBean(Context context, BeanListener listener, String merchantID, String url) {
        super(context, listener, merchantID, url);
    }
    
    /**获取品牌商户分类列表信息
     * @param mBusinessAreaID
     */
    public void getBrandCustomerType(String tag, String mMemberID, String mAccountID, String mBusinessAreaID) {
        // this. is needed because the parameters share the fields' names; without it the
        // assignments would change only the parameters.
        this.mMemberID = mMemberID;
        this.mAccountID = mAccountID;
        this.mBusinessAreaID = mBusinessAreaID;
        onStart(tag);
        if (getBrandTypeListTask == null) {
            getBrandTypeListTask = new CustomerAsyncTask(mContext) {
                Response res = null;

                @Override
                public void doInBack() {
                    // The CustomerTypeBean.this qualifier reads the fields set by the latest call
                    // rather than the parameters the anonymous class captured on the first call.
                    res = getApi().getBrandTypeList(CustomerTypeBean.this.mMemberID, CustomerTypeBean.this.mAccountID,
                            CustomerTypeBean.this.mBusinessAreaID);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    onResponse(getTag(), res);
                }
            };
        }
        // Retagging makes the result report under this call's tag rather than the tag of the call
        // that created the task.
        getBrandTypeListTask.setTag(tag);
        getBrandTypeListTask.excute();
    }
    
    /**
     * 初始化接口
     *
     * @return
     */
    private UnionApi getApi() {
        // Builds a new UnionApi from the context and url on every request.
        return new UnionApi(mContext, url);
    }


}
