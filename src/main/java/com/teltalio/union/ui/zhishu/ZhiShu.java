/*
 * Decides whether to query today's receivable balance, runs that query through a
 * CustomerAsyncTask, and shows a dialog when the returned amount is positive. process calls
 * needShow, which requires a business-area account id and a stored "ZhiShu" timestamp whose day
 * distance from now is nonzero, or no stored value, or one that cannot be parsed. The timestamp is
 * written only on a successful response, so a failed query is tried again on the next process
 * call. The activity is held only weakly, and each step that needs it returns quietly once it is
 * gone.
 */
package com.teltalio.union.ui.zhishu;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.teltalio.model.response.Response;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.util.SharedPreferencesUtil;
import com.teltalio.util.DateUtil;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *    每天查询一次今日可领取的余额，金额大于0时弹框展示，查询成功后在sp中记录查询时间
 */
public class ZhiShu {

    WeakReference<FragmentActivity> mAcivityWeakReference;
    private SharedPreferencesUtil mSharedPreferencesUtil;
    /**
     * The same formatter both writes and parses the stored timestamp, so the two stay consistent
     * with each other.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmms");
    /**
     * Created on the first query and reused, so every later process call calls excute on this same
     * instance.
     */
    private CustomerAsyncTask task = null;


    public ZhiShu(@NonNull FragmentActivity activity) {
        mAcivityWeakReference = new WeakReference<FragmentActivity>(activity);
        mSharedPreferencesUtil = SharedPreferencesUtil.getInstance(activity.getApplicationContext());
    }

    /**
     * 主要流程入口，直接调用该接口发起请求
     */
    public void process() {
        if (needShow()) {
            getZhiShuInfo();
        }
    }

    /**
     * 根据上次查询的时间判断是否需要查询
     * 与上次查询日期相差不为0即可查询
     * @return 是否需要查询
     */
    private boolean needShow() {
        // With no business-area account id, no query is made at all.
        if (TextUtils.isEmpty(UnionApplication.getBusinessAreaAccountID())){
            return false;
        }
        String sp = mSharedPreferencesUtil.getSP("ZhiShu");
        if (TextUtils.isEmpty(sp)) {
            return true;
        }


        try {
            Date latestQuery = sf.parse(sp);
            Date now = new Date();
            // Any nonzero distance returned by DateUtil.getDayDistance triggers a query, and only
            // a zero result suppresses it.
            int day = DateUtil.getDayDistance(now, latestQuery);
            if (day != 0) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // A stored value that cannot be parsed counts as needing a query, so a bad value never
            // blocks the check for good.
            return true;
        }

        return false;
    }

    /**
     * 从服务器请求今日可领取的余额
     */
    private void getZhiShuInfo() {
        final Activity activity = mAcivityWeakReference.get();
        if (activity == null) {
            return;
        }
        if (task == null) {
            // Built only when first needed, using the activity taken from the weak reference at
            // that moment.
            task = new CustomerAsyncTask(activity) {
                Response res;

                @Override
                public void doInBack() {
                    UnionApi unionApi = new UnionApi(getContext(), UnionApplication.baseUrl);
                    res = unionApi.queryTodayReceiveSoloCreditToBalance(UnionApplication.getMemberID(),UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID());
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    if (res.flag == Response.FLAG.SUCCESS) {
                        // The timestamp is saved before the amount is read, so a success with
                        // amount zero, or with data that fails to parse, still counts as today's
                        // query.
                        mSharedPreferencesUtil.putSP("ZhiShu", sf.format(new Date()));
                        // The string form of res.data must be a number, or parseDouble throws a
                        // NumberFormatException.
                        double amount = Double.parseDouble(res.data.toString());
                        // 金额大于0时显示弹框
                        if (amount > 0) {
                            showZhiShu(amount);
                        }

                    }
                }
            };
        }
        task.excute();
    }

    /**
     * 弹框的展示
     * @param amount 可领取的金额
     */
    private void showZhiShu(double amount) {
        final Activity activity = mAcivityWeakReference.get();
        if (activity == null) {
            return;
        }
        ZhiShuDialogFragment dialogFragment = ZhiShuDialogFragment.newInstance(amount);
        // The cast holds because the weak reference is only ever filled with a FragmentActivity,
        // and the tag "ZhiShu" names the dialog in the fragment manager.
        dialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "ZhiShu");
    }
}
