/*
 * Manages the native map engine for one Application context. init creates the engine, registers a
 * message handler with the native message proxy, starts permission checking, registers a
 * connectivity receiver and starts the engine; destroy stops and releases these in roughly reverse
 * order. Permission failures reach the handler as message 2012, and handleManagerMessage turns
 * such messages into calls on the static listener, which every instance shares.
 */
package com.baidu.mapapi;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.mapapi.utils.PermissionCheck;
import com.baidu.platform.comapi.MapEngine;
import com.baidu.platform.comapi.support.AuthResultHandler;
import com.baidu.platform.comapi.support.ContextInitializer;

public class BMapManager implements PermissionCheck.PermissionCheckListener {
    /**
     * 地图引擎
     */
    private MapEngine mapEngine = null;
    /**
     * Shared by all instances; each init replaces it and any destroy sets it to null.
     */
    static MKGeneralListener generalListener;

    /**
     * Application 上下文
     */
    private Context context;

    /**
     * Handler消息函数
     */
    private Handler managerHandler = null;

    /**
     * 网络状态广播接收者
     */
    private NetworkStateReceiver networkReceiver = null;
    /**
     * Lets unregisterNetworkReceiver skip a receiver that was never registered, which Android
     * would reject with IllegalArgumentException.
     */
    private boolean receiverRegistered = false;

    /***************************************************************************
     *
     * Function 创建地图引擎管理器
     *
     * @param context
     *            : Application context 引用
     *
     **************************************************************************/
    public BMapManager(Context context) {
        /** 只接受 Application context */
        if (context instanceof Application) {
            this.context = context;
            networkReceiver = new NetworkStateReceiver();
        } else
            throw new IllegalArgumentException(
                    "BMapManager is a Globle object , context should be a Application context");
    }

    /**
     * Function 注册网络监听广播类
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        // After destroy both are null, so a later init on this instance skips registration and
        // leaves the flag false.
        if (context == null || networkReceiver == null) {
            return;
        }
        context.registerReceiver(networkReceiver, intentFilter);
        receiverRegistered = true;
    }

    /**
     * Function 注销网络广播监听类
     */
    private void unregisterNetworkReceiver() {
        if (receiverRegistered && networkReceiver != null && context != null) {
            context.unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
    }

    static {
        // Loads the native library once, when the class is first initialised.
        System.loadLibrary("BaiduMapSDK_v2_4_1");
    }

    /***************************************************************************
     *
     * Function 反初始化地图引擎管理器
     *
     **************************************************************************/
    public void destroy() {
        stop();
        // Unregistered under the same number 2000 that init registered it with, so the two calls
        // must stay in step.
        if (managerHandler != null) {
            // 2000：管理器消息处理器的注册编号
            com.baidu.platform.comjni.engine.MessageProxy.unregister(
                    2000,
                    managerHandler);
            managerHandler = null;
        }
        PermissionCheck.destory();
        unregisterNetworkReceiver();
        if (mapEngine != null) {
            mapEngine.release();
        }
        generalListener = null;
        networkReceiver = null;
        context = null;
    }

    /***************************************************************************
     *
     * Function 返回当前 context 引用
     *
     * @return 当前 context 引用
     *
     **************************************************************************/
    public Context getContext() {
        return context;
    }

    /***************************************************************************
     *
     * Function 获取Appkey验证，网络状态变化结果Handler，该方法为方法内部调用
     *
     * @param msg
     *            : 消息内容
     *
     **************************************************************************/
    public void handleManagerMessage(Message msg) {
        // Messages are dropped until this instance has an engine and the static
        // MapEngine.initialized flag is true.
        if (mapEngine == null)
            return;
        if (MapEngine.initialized) {
            // 2012：权限验证结果消息
            if (msg.what == 2012) {
                if (generalListener != null) {
                    generalListener.onGetPermissionState(msg.arg2);
                }
            } else {
                // Any other what is read as a network notice keyed on arg2: 3 passes through as
                // state 3, while 2, 404 and 5 all map to state 2, so arg2 404 gives
                // onGetNetworkState(2); other values are dropped.
                if (msg.arg2 == 3) {
                    if (generalListener != null) {
                        generalListener.onGetNetworkState(3);
                    }
                }
                if (msg.arg2 == 2
                        || msg.arg2 == 404
                        || msg.arg2 == 5) {
                    if (generalListener != null) {
                        generalListener.onGetNetworkState(2);
                    }
                }

            }
        }

    }

    /**
     * 初始化地图引擎管理器 参数：通用事件监听（权限验证结果、网络状态变化）
     *
     * @return 引擎初始化成功返回true，否则返回false
     */
    public boolean init(MKGeneralListener generalListener) {
        // Repeated calls reuse the engine but still replace the static listener and register a
        // fresh handler under number 2000.
        if (mapEngine == null) {
            mapEngine = new MapEngine();
        }
        BMapManager.generalListener = generalListener;

        managerHandler = new ManagerMessageHandler(this);
        com.baidu.platform.comjni.engine.MessageProxy.register(
                2000, managerHandler);

        // On failure this returns before permission checking, receiver registration and start,
        // while the handler registered above remains registered.
        if (mapEngine.init(context) == false) {
            return false;
        }

        PermissionCheck.init(context);
        PermissionCheck.setPermissionCheckResultListener(this);

        // 注册网络监听广播类
        registerNetworkReceiver();

        // 启动地图引擎
        start();


        ContextInitializer.init(context);
        // 刷新当前网络状态
        if (networkReceiver != null) {
            networkReceiver.updateNetworkState(context);
        }
        return true;
    }

    /*
     *
     * 权限认证接口回调
     */
    @Override
    public void onGetPermissionCheckResult(PermissionCheck.PermissionCheckResult permissionCheckResult) {
        if (permissionCheckResult == null) {
            return;
        }

        // Only failures are posted, and only while a handler exists; the error code goes into both
        // arg1 and arg2 and handleManagerMessage reads arg2. An errorCode of 0 posts nothing and
        // goes to onAuthSuccess, and after destroy a failure is only logged.
        if (managerHandler != null && permissionCheckResult.errorCode != 0) {
            Message msg;
            msg = Message.obtain(managerHandler,
                    2012,
                    permissionCheckResult.errorCode,
                    permissionCheckResult.errorCode,
                    null);
            msg.sendToTarget();

        }

        if (permissionCheckResult.errorCode == 0) {
            AuthResultHandler.onAuthSuccess(permissionCheckResult.authInfo, permissionCheckResult.authExtra);
        }else{
            Log.e("baidumapsdk","Authentication Error " + permissionCheckResult.toString());
        }

    }

    /***************************************************************************
     *
     * Function 地图引擎开始服务
     *
     * @return 地图开启是否成功
     *
     **************************************************************************/
    public boolean start() {
        // Requires init to have created mapEngine first.
        return mapEngine.start();
    }

    /***************************************************************************
     *
     * Function 地图引擎停止服务
     *
     * @return 停止地图服务是否成功
     *
     **************************************************************************/
    public boolean stop() {
        // Returns false when there is no engine, so destroy works even before init.
        if (mapEngine != null) {
            return mapEngine.stop();
        }
        return false;
    }

}
