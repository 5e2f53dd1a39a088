/*
 * Groups activities under string tags so that a whole flow of screens can be finished at once. A
 * static map holds one controller per tag, created lazily on first lookup. Each controller keeps
 * its activities in the order they were added. exitProcess finishes them newest first and clears
 * the list, while exitProcessHome finishes all but the first one added. The static clear methods
 * finish the activities and then drop the tag, so a later lookup creates a fresh, empty
 * controller.
 */
package com.teltalio.union.control;

import android.app.Activity;

import com.teltalio.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动流程化管理
 * 按标签管理一组Activity，控制栈的销毁
 */

public class ProcessController {
    String TAG = "ProcessController";

    private List<Activity> ProcessCache;

    public ProcessController() {
        ProcessCache = new ArrayList<>();
    }

    //------------------流程管理---------------------//
    public void addCache(Activity activity) {
        ProcessCache.add(activity);
        LogUtil.log(TAG, "addCache: "+activity);
    }

    /**
     * Removes the first matching entry, then finishes the activity even if it was never added.
     */
    public void removeCache(Activity activity) {
        ProcessCache.remove(activity);
        activity.finish();
        LogUtil.log(TAG, "removeCache: "+activity);
    }

    public void exitProcess() {
        for (int i = ProcessCache.size() - 1; i >= 0; i--) {
            ProcessCache.get(i).finish();
        }
        ProcessCache.clear();
    }

    public void exitProcessHome() {
        // Stops at index 1 so the first activity added survives; the finished ones stay in the
        // list.
        for (int i = ProcessCache.size() - 1; i >= 1; i--) {
            ProcessCache.get(i).finish();
        }
    }

    private static Map<String, ProcessController> mProcessControllerCache;

    public static ProcessController createController(String btag) {
        if (mProcessControllerCache == null) {
            mProcessControllerCache = new HashMap<>();
        }
        if (mProcessControllerCache.containsKey(btag)) {
            return mProcessControllerCache.get(btag);
        }

        ProcessController controller = new ProcessController();
        mProcessControllerCache.put(btag, controller);
        return controller;
    }

    //清空进程栈
    public static void clearController(String btag) {
        // getController creates an empty controller for an unknown tag, so this check always
        // passes and an unknown tag only adds and then removes a map entry.
        ProcessController controller = getController(btag);
        if (controller != null) {
            controller.exitProcess();
            mProcessControllerCache.remove(btag);
        }

    }

    //清空进程栈，保留第一个Activity
    public static void clearControllerHome(String btag) {
        ProcessController controller = getController(btag);
        if (controller != null) {
            controller.exitProcessHome();
            mProcessControllerCache.remove(btag);
        }
    }

    //获取进程栈
    public static ProcessController getController(String btag) {
        if (mProcessControllerCache == null) {
            return createController(btag);
        } else {
            if (mProcessControllerCache.containsKey(btag)) {
                return mProcessControllerCache.get(btag);
            } else {
                return createController(btag);
            }
        }


    }
}
