/*
 * Lists, adds, removes and updates shopping cart entries through MallApi. Each call reports
 * onStart, then runs a lazily built, reused background task whose result goes to onResponse under
 * the caller's tag. Arguments reach the tasks through fields: ids is shared by remove and update,
 * and number by add and update, so each call overwrites what the other last stored.
 */
package com.teltalio.bean.union;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MallApi;

public class ShoppingCartBean extends BeanBase{
	
	private CustomerAsyncTask getListTask = null;
	private CustomerAsyncTask addTask;
	private CustomerAsyncTask removeeTask;
	private CustomerAsyncTask updateTask;
	
	private String ids;
	private String detailPid;
	private String number;
	public ShoppingCartBean(Context context, BeanListener listener) {
		super(context, listener);
	}
	public ShoppingCartBean(Context context, BeanListener listener,String user) {
		super(context, listener,user);
	}
	public ShoppingCartBean(Context context, BeanListener listener,String user,String url) {
		super(context, listener,user,url);
	}
	
	public void getCarList(final String tag){
		onStart(tag);
		if(getListTask==null){
			getListTask = new CustomerAsyncTask(mContext) {
				Response res=null;
				@Override
				public void doInBack() {
					// Only the account is sent, so the cart list needs no stored arguments.
					res=getMallApi().getshopcart(mContext,userAccount);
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
	 * pid is stored as detailPid and sent with the quantity to addToShoppingCart.
	 */
	public void add(final String tag,String pid,String num){
		detailPid = pid;
		number = num;
		onStart(tag);
		if(addTask==null){
			addTask = new CustomerAsyncTask(mContext) {
				Response res=null;
				@Override
				public void doInBack() {
					res=getMallApi().addToShoppingCart(mContext,userAccount,detailPid,number);
				}
				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
				}
			};
		}
		addTask.setTag(tag);
		addTask.excute();
	}
	
	/**
	 * numbers holds the cart entry ids to remove and is stored in ids for the task.
	 */
	public void remove(final String tag,String numbers){
		ids = numbers;
		onStart(tag);
		if(removeeTask==null){
			removeeTask = new CustomerAsyncTask(mContext) {
				Response res=null;
				@Override
				public void doInBack() {
					res=getMallApi().removeshopcart(mContext,userAccount,ids);
				}
				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
				}
			};
		}
		removeeTask.setTag(tag);
		removeeTask.excute();
	}
	
	public void update(final String tag,String numbers,String num){
		ids = numbers;
		number = num;
		onStart(tag);
		if(updateTask==null){
			updateTask = new CustomerAsyncTask(mContext) {
				Response res=null;
				@Override
				public void doInBack() {
					// Sends the entry ids and the new quantity, both read from fields when the
					// background step runs.
					res=getMallApi().updateProductNumberFromShoppingCart(mContext,userAccount,ids,number);
				}
				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
				}
			};
		}
		updateTask.setTag(tag);
		updateTask.excute();
	}
	
	
	/**
	 * A new MallApi is made for each request.
	 */
	private MallApi getMallApi(){
		return new MallApi(mContext, url);
	}
}
