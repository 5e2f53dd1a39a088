/*
 * Loads a merchant's storefront data for the customer ID given at construction: its profile,
 * comments, all products, new products, promotions and home page. Each public method stores its
 * inputs in shared fields, calls onStart, builds its own task on first use, retags it and runs it.
 * Each task calls UnionApi or MallApi in the background and passes the result to onResponse,
 * except the getCustomerInfo task, which hands a plain string straight to the listener.
 * getProducts, getNewProducts and getComments share page and count, so overlapping calls read the
 * last values stored.
 */
package com.teltalio.bean.union;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.model.response.MallResponse;
import com.teltalio.model.response.Response;
import com.teltalio.model.response.UnionResponse;
import com.teltalio.pay.http.MallApi;
import com.teltalio.pay.http.UnionApi;

public class CustomerBean extends BeanBase {
    /** 客户资料 */
    private CustomerAsyncTask getCustomerInfoTask = null;
    /** 订单评论异步任务 */
    private CustomerAsyncTask getCommentTask = null;
    /** 所有商品异步任务 */
    private CustomerAsyncTask getAllProductsTask = null;
    /** 新品异步任务 */
    private CustomerAsyncTask getNewProductsTask = null;
    /** 促销异步任务 */
    private CustomerAsyncTask getPromotionProductsTask = null;
    /** 商家首页异步任务 */
    private CustomerAsyncTask mGetIndexInfoTask = null;
    
    /** 经度 */
    private String longitude;
    /** 纬度 */
    private String latitude;
    /**
     * Set only by the five-argument constructor, and sent by every request in this class.
     */
    private String customerId;
    
    /**
     * Page and page size shared by getProducts, getNewProducts and getComments; each task reads
     * them when it runs.
     */
    private int page;
    private int count;
    
    /** 标示 */
    private String mMemberID;
    /** 账户号 */
    private String mAccountID;
    /** 商圈 */
    private String mBussinessID;

    public CustomerBean(Context context, BeanListener listener) {
        super(context, listener);
    }

    public CustomerBean(Context context, BeanListener listener, String merchantID) {
        super(context, listener, merchantID);
    }

    public CustomerBean(Context context, BeanListener listener, String merchantID, String url) {
        super(context, listener, merchantID, url);
    }
    
    /**
     * Delegates to the four-argument constructor, then records which merchant every request
     * targets.
     */
    public CustomerBean(Context context, BeanListener listener, String merchantID,
    		String url, String CustomerId) {
    	this(context, listener, merchantID, url);
        customerId = CustomerId;
    }

    /**
     * 获取商家资料信息
     * @param tag
     * @param longitude
     * @param latitude
     * @param MemberID
     * @param AccountID
     * @param BussinessID
     */
    public void getCustomerInfo(String tag,
            String longitude, String latitude, String MemberID, String AccountID, String BussinessID) {
        // The coordinates are kept as strings and passed on unchanged.
        this.longitude = longitude;
        this.latitude = latitude;
        mMemberID = MemberID;
        mAccountID = AccountID;
        mBussinessID = BussinessID;
        
        onStart(tag);
        if (getCustomerInfoTask == null) {
            getCustomerInfoTask = new CustomerAsyncTask(mContext) {
                String res = "";

                @Override
                public void doInBack() {
                	// This call returns a plain String rather than a Response object.
                	res = getApi().getCustomerInfo(customerId, CustomerBean.this.longitude,
                			CustomerBean.this.latitude, mMemberID, mBussinessID);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    // Hands the string to listener.onCompelete directly, instead of going through
                    // onResponse as the other methods here do.
                    listener.onCompelete(getTag(), res);
                }
            };
        }
        getCustomerInfoTask.setTag(tag);
        getCustomerInfoTask.excute();
    }
    
    /**获取所有商品
     * 
     * @param tag
     */
    public void getProducts(String tag, int p, int c) {
        onStart(tag);
        // Stored before the task starts so doInBack formats this call's values; for example page 3
        // with count 20 is sent as "3" and "20".
        page = p;
        count = c;
        if (getAllProductsTask == null) {
        	getAllProductsTask = new CustomerAsyncTask(mContext) {
        		// The cast in doInBack expects getCustomerProducts to return a MallResponse.
        		MallResponse res = null;
                @Override
                public void doInBack() {
                    // 所有商品列表
                    res = (MallResponse) getMallApi().getCustomerProducts(mContext, userAccount,
                    		customerId, String.valueOf(page), String.valueOf(count));
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    onResponse(getTag(), res);
                }
            };
        }
        getAllProductsTask.setTag(tag);
        getAllProductsTask.excute();
    }
    
    /**获取新品列表
     * 
     * @param tag
     */
    public void getNewProducts(String tag, int p, int c) {
        onStart(tag);
        // Writes the same shared page and count as getProducts, so a getProducts call made before
        // this task runs changes what it sends.
        page = p;
        count = c;
        if (getNewProductsTask == null) {
        	getNewProductsTask = new CustomerAsyncTask(mContext) {
        		MallResponse res = null;
                @Override
                public void doInBack() {
                    // 新品列表
                    res = (MallResponse) getMallApi().getCustomerNewProducts(mContext, userAccount,
                    		customerId, String.valueOf(page), String.valueOf(count));
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    onResponse(getTag(), res);
                }
            };
        }
        getNewProductsTask.setTag(tag);
        getNewProductsTask.excute();
    }

    /**
     * Comments come from a UnionApi built on the Url argument rather than on the bean's url field,
     * and page and count are passed as ints.
     */
    public void getComments(String tag, String Url, int p, int c, 
    		String MemberID, String AccountID, String BussinessID) {
        page = p;
        count = c;
        
        /** 标示 */
        mMemberID = MemberID;
        /** 账户号 */
        mAccountID = AccountID;
        /** 商圈 */
        mBussinessID = BussinessID;
        
        onStart(tag);
        if (getCommentTask == null) {
            getCommentTask = new CustomerAsyncTask(mContext) {
            	// Holds the result of getCommentes, which doInBack casts to UnionResponse.
            	UnionResponse res = null;
                @Override
                public void doInBack() {
                    // 商家评论列表
                    res = (UnionResponse) new UnionApi(mContext, Url).getCommentes(
                    		customerId, page, count,
                    		mMemberID, mAccountID, mBussinessID);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    onResponse(getTag(), res);
                }
            };
        }
        getCommentTask.setTag(tag);
        getCommentTask.excute();
    }
    
    /**
     * 获取商家首页数据
     * 
     * @param tag
     */
    public void getIndexInfo(String tag) {
        // The home-page request needs only userAccount and the stored customer ID, so nothing is
        // stored before it starts.
        onStart(tag);
        if (mGetIndexInfoTask == null) {
            mGetIndexInfoTask = new CustomerAsyncTask(mContext) {
                MallResponse res = null;

                @Override
                public void doInBack() {
                    res = (MallResponse) getMallApi().getCustomerIndexInfo(mContext,
                            userAccount, customerId);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    onResponse(getTag(), res);
                }
            };
        }
        mGetIndexInfoTask.setTag(tag);
        mGetIndexInfoTask.excute();
    }
 
    /**获取商家促销
     * 
     * @param tag
     */
    public void getPromotionProducts(String tag) {
        // Promotion products take no paging; the request sends only userAccount and customerId.
        onStart(tag);
        if (getPromotionProductsTask == null) {
        	getPromotionProductsTask = new CustomerAsyncTask(mContext) {
        		Response res = null;
                @Override
                public void doInBack() {
                    // 活动产品列表
                	res = getMallApi().getCustomerPromotionProducts(mContext, userAccount,
                    		customerId);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    onResponse(getTag(), res);
                }
            };
        }
        getPromotionProductsTask.setTag(tag);
        getPromotionProductsTask.excute();
    }
    
    /**
     * 初始化接口
     *
     * @return
     */
    private UnionApi getApi() {
        // Fresh UnionApi per call; getCustomerInfo uses it.
        return new UnionApi(mContext, url);
    }
    
    /**
     * 初始化商城接口
     *
     * @return
     */
    private MallApi getMallApi() {
        // Fresh MallApi per call; the product, promotion and home-page requests use it.
        return new MallApi(mContext, url);
    }
}
