/*
 * Fetches a product area list from MallApi for two location strings on a background task that is
 * built once and reused. The response goes to onResponse under the caller's tag.
 */
package com.teltalio.bean.union;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MallApi;

public class ScopeBean extends BeanBase{
	private CustomerAsyncTask getListTask;
	
	private String prov;
	private String city ;
	
	public ScopeBean(Context context, BeanListener listener) {
		super(context, listener);
	}
	
	public ScopeBean(Context context, BeanListener listener,String user) {
		super(context, listener,user);
	}
	
	public ScopeBean(Context context, BeanListener listener,String user,String url) {
		super(context, listener,user,url);
	}
	
	public void getList(final String tag,String p,String cty){
		// p and cty are kept in fields because the reused task reads prov and city each time it
		// runs, not the arguments of its first call.
		this.prov=p;
		this.city=cty;
		
		if(getListTask==null){
			getListTask = new CustomerAsyncTask(mContext) {
				Response res=null;
				@Override
				public void doInBack() {
					res=getMallApi().getProductArea(mContext,userAccount,prov,city);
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
	
	private MallApi getMallApi(){
    	return new MallApi(mContext, url);
    }
}
