/*
 * Connects UI code to WeChat login and Alipay managers and returns their results through a
 * CallBack kept in a static field. into() must run first on the same instance: it creates the maps
 * and loads the BusinessAreaSetting that WeiXin() and getWXAppID() read. WeiXin() registers
 * mWxPayHandlerListener and starts an auth flow. ZhiFuBao() creates the Alipay manager once,
 * registers mAlipayListener and starts auth with the given pay string. Both listeners send success
 * data as strings and send error text to showToastMessage(). DestroyWeiXin() and DestroyZhifu()
 * unregister them, and two static helpers round amounts to two decimals.
 */
package com.teltalio.union.util;

import android.content.Context;
import android.util.Log;

import com.teltalio.model.BusinessAreaSetting;
import com.teltalio.thirdplat.alipay.AlipayListener;
import com.teltalio.thirdplat.alipay.AlipayManager;
import com.teltalio.thirdplat.alipay.AlipayParam;
import com.teltalio.thirdplat.weixin.WeiXinListener;
import com.teltalio.thirdplat.weixin.WeiXinManager;
import com.teltalio.union.application.UnionApplication;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class Fragment_Communication_Activity {
    public interface CallBack {
        void test(String a);
        public void WeiXinSuccess(String json);
        public void ZhifubaoSuccess(String json);
        public void showToastMessage(final String message);
    }
    private AlipayManager mAlipayManager = null;
    private Map<String, String> map = null;
    private Map<String, String> map_zhifubao = null;
    private WeiXinManager mWeiXinManager = null;
    private BusinessAreaSetting bs;
    private static Fragment_Communication_Activity instance;
    /**
     * Static, so the listener is shared by every instance and survives getInstance() creating a
     * new object.
     */
    private static CallBack listener;
    public void setListener(Fragment_Communication_Activity.CallBack listener) {
        this.listener = listener;
    }
    private Fragment_Communication_Activity(Context mContext) {
        this.mContext = mContext;
    }
    /**
     * Returns a new object each time, so state that into() or ZhiFuBao() set up on an earlier
     * instance is not carried over.
     */
    public static Fragment_Communication_Activity getInstance(Context mContext) {
        instance = new Fragment_Communication_Activity(mContext);
        instance.setListener(listener);
        return instance;
    }
    /**
     * Set once in the constructor and used as the Context for both auth calls.
     */
    private Context mContext;
    public void into(){

        Log.i("aasd", "------------------");
        map = new HashMap<String, String>();
        map_zhifubao = new HashMap<String, String>();
        // WeiXin() and getWXAppID() dereference bs, so into() must have run on this same instance
        // before them.
        bs = UnionApplication.getBusinessAreaSetting();
        listener.test("aaasd");
    }


    public void WeiXin(){
        Log.i("aasd", "------------------");
        //微信登入
        mWeiXinManager = WeiXinManager.getInstance(bs.getWXAppID());
        // registCallBack() returns the manager, so auth chains off it; the listener is registered
        // again on every WeiXin() call.
        mWeiXinManager.registCallBack(mWxPayHandlerListener).auth(mContext);

    }
    public String getWXAppID(){
        return bs.getWXAppID();
    }

    public void ZhiFuBao(String str,String id){
        Log.i("aasd", "------------------");
        AlipayParam param = new AlipayParam();
        param.payString = str;
        //创建管理器并初始化appid
        if (mAlipayManager == null) {
            mAlipayManager = AlipayManager.getInstance(id);
            mAlipayManager.registCallBack(mAlipayListener);
        }
        mAlipayManager.auth(mContext,param);

    }

    private WeiXinListener mWxPayHandlerListener = new WeiXinListener() {
        @Override
        public void onCompelete(Object data) {
            Log.i("aasd","data="+data);

            listener.WeiXinSuccess(data.toString());
        }

        @Override
        public void onError(int errorCode, String data) {
            listener.showToastMessage(data);
           Log.i("aasd","errorCode="+errorCode);
        }

        // A cancel sends nothing to the listener.
        @Override
        public void onCancel() {
        }
    };
    public void DestroyWeiXin(){
        // Any exception from unregistering is ignored, so teardown carries on.
        try {
            if(mWeiXinManager!=null) {
                mWeiXinManager.unRegistCallBack(mWxPayHandlerListener);
            }
        } catch (Exception e) {

        }
    }

    public void DestroyZhifu(){
        // Unregisters only when ZhiFuBao() has created a manager on this instance.
        if(mAlipayManager!=null&&mAlipayListener!=null){
            mAlipayManager.unRegistCallBack(mAlipayListener);
        }

    }
    private AlipayListener mAlipayListener = new AlipayListener() {
        @Override
        public void onCompelete(Object data) {
            Log.i("aasd","bbb="+data);
            try {
                // Exceptions from toString() or from the listener are caught and dropped here.
                listener.ZhifubaoSuccess(data.toString());
            } catch (Exception e) {

            }

        }


        @Override
        public void onError(int errorCode, String data) {
            listener.showToastMessage(data);
        }

        @Override
        public void onCancel() {
        }
    };
    /**
     * Always gives exactly two decimals with DecimalFormat's default half-even rounding, for
     * example 2 gives "2.00" and 0.125 gives "0.12".
     */
    public static String doubleToString(double num) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(num);
    }
    /**
     * Scales by 100, rounds half up with Math.round and scales back, for example 1.236 becomes
     * 123.6, then 124, then 1.24; the result is a double, so 1.2 stays 1.2.
     */
    public static double formatDouble1(double d) {
        return (double) Math.round(d * 100) / 100;
    }

}
