/*
 * Shows a full-screen splash layout and moves on to MainActivity only after two separate events
 * have both reported in: a two-second CountDownTimer and the background fetch of the system
 * configuration. Both paths call end(), which uses the isEnd flag as a two-step gate. The first
 * caller only arms it; the second starts MainActivity and finishes the splash. On success the
 * configuration is stored through UnionApplication, but a failure still counts as an arrival, so a
 * network error does not keep the user on this screen.
 */
package com.teltalio.union.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

import com.teltalio.bean.union.ForcePromotionBean;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.union.R;
import com.teltalio.union.application.AsyncServer;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.permission.BaseRequestPermissionActivity;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.util.NumberProgressBar;
import com.teltalio.util.LogUtil;

import org.json.JSONObject;

public class WelcomeActivity extends BaseRequestPermissionActivity {

    /**
     * Minimum splash time in milliseconds. It is passed as both the total and the tick interval,
     * so MyCounter reaches onFinish once after 2000 ms, and nothing is done per tick.
     */
    private final int minTime = 2*1000 ;//每次间隔时间
    /**
     * Stays false until the first end() caller arrives, and is set back to false when navigation
     * happens.
     */
    private boolean isEnd=false;  //本次结束
    private CountDownTimer  timer=null;
    private ForcePromotionBean forcePromotionBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before super.onCreate, because Android
        // rejects requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        NumberProgressBar.setWindowStatusBarColor(this, R.color.color_button_bg);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The timer starts before the config request, so the two-second floor is measured from
        // activity creation.
        timer=new MyCounter(minTime,minTime);
        timer.start();

        initSystemConfig();
    }

    CustomerAsyncTask task = null;
    private void initSystemConfig() {
        // The task is built once and reused if this method runs again.
        if (task == null) {
            task = new CustomerAsyncTask(this) {
                Response res;

                @Override
                public void doInBack() {
                    res = new UnionApi(WelcomeActivity.this, UnionApplication
                            .baseUrl, UnionApplication.getUserAccount(), UnionApplication.getBusinessAreaAccountID()).getSystemConfig();
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    // Both branches finish in end(). A failed request is only logged, while a
                    // successful one first saves res.data, cast to JSONObject.
                    if (res.flag == Response.FLAG.FAIL) {

                        LogUtil.log("SystemConfig", "error-----" + res.errorMessage);
                        WelcomeActivity.this.end();
                    } else {
                        LogUtil.log("SystemConfig", "SystemConfig-----" + res.data);
                        UnionApplication.onSaveSystemConfig((JSONObject) res.data);
                        WelcomeActivity.this.end();
                    }

                }
            };

        }
        task.excute();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from calling end() after the activity is destroyed.
        timer.cancel();
        super.onDestroy();

    }

    /**
     * The first call only sets isEnd; the second resets it, opens MainActivity and finishes. For
     * example, if config returns at 500 ms the gate is armed, and the timer navigates at 2000 ms.
     * If config returns at 3000 ms instead, the timer arms the gate at 2000 ms and config
     * navigates at 3000 ms. The lock keeps the check and the flip together as one step.
     */
    private void end() {
        synchronized (this) {
            if (isEnd) {
                isEnd = false;
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                isEnd = true;
            }
        }
    }



    class MyCounter extends CountDownTimer {
        public MyCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {}
        @Override
        public void onFinish() {
            end();
        }
    }

    /**
     * Error and completion both count as an end() arrival, sharing the same two-call gate as the
     * timer and the config task.
     */
    AsyncServer.AsyncServerListener mAsyncServerListener = new AsyncServer.AsyncServerListener() {
        @Override
        public void onError(String message) {
           WelcomeActivity.this.end();
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onCompelete() {
            WelcomeActivity.this.end();
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.welcome;
    }


}
