/*
 * Fetches a page of brand merchants, filtered by two type IDs and by member, account and business
 * area, through UnionApi on a background task and reports the Response through onResponse.
 * getBrands copies all its arguments into fields, calls onStart, builds the task on first use and
 * then retags and runs it. When its background step runs, the task reads those fields and converts
 * page and count to strings.
 */
package com.teltalio.bean.union;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.UnionApi;

public class BrandsBean extends BeanBase {
	
	private String PTypeID;
	private String typeId;
	/**
	 * Page number; it stays 1 until getBrands sets it.
	 */
	private int p = 1;
	/**
	 * Page size; it stays 10 until getBrands sets it.
	 */
	int c = 10;
	private String mMemberID; 
    private String mAccountID;
    private String mBusinessAreaID;
	 /** 品牌商异步操作 */
    private CustomerAsyncTask getBrandListTask;
    public BrandsBean(Context context, BeanListener listener) {
        super(context, listener);
    }

    public BrandsBean(Context context, BeanListener listener, String merchantID) {
        super(context, listener, merchantID);
    }

    public BrandsBean(Context context, BeanListener listener, String merchantID, String url) {
        super(context, listener, merchantID, url);
    }
    
    /**获取品牌商列表信息
     * @param TypeID1
     * @param TypeID2
     * @param mBusinessAreaID
     */
    public void getBrands(String tag,String TypeID1,String TypeID2, int p, int c, String mMemberID, String mAccountID, String mBusinessAreaID) {
        PTypeID = TypeID1;
        typeId = TypeID2;
        this.p = p;
        this.c = c;
        this.mMemberID = mMemberID;
        this.mAccountID = mAccountID;
        this.mBusinessAreaID = mBusinessAreaID;
        
        onStart(tag);
        if (getBrandListTask == null) {
            getBrandListTask = new CustomerAsyncTask(mContext) {
                Response res = null;

                @Override
                public void doInBack() {
                    // BrandsBean.this selects the fields, not the same-named parameters the
                    // anonymous class captured on the first call, so every reuse of the task sends
                    // the latest values; for example p=2 and c=10 are sent as "2" and "10".
                    res = getApi().getBrands(PTypeID, typeId, String.valueOf(BrandsBean.this.p),
                    		String.valueOf(BrandsBean.this.c), BrandsBean.this.mMemberID, BrandsBean.this.mAccountID,
                    		BrandsBean.this.mBusinessAreaID);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    onResponse(getTag(), res);
                }
            };
        }
        getBrandListTask.setTag(tag);
        getBrandListTask.excute();
    }
    
    
    /**
     * 初始化接口
     *
     * @return
     */
    private UnionApi getApi() {
        // Builds a new UnionApi per call from the current context and url.
        return new UnionApi(mContext, url);
    }


}
