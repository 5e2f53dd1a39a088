/*
 * Launches runtime permission requests through a shared instance whose Context is replaced on
 * every getInstance call.
 */
package com.teltalio.union.permission;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

public class RequestPermissionResult {

    private Context context;

    /**
     * The interface argument is not stored, so this behaves exactly like the one-argument
     * overload.
     */
    public static RequestPermissionResult getInstance(Context context, NeedCheckPermistionInterface needCheckPermistionInterface) {
        if (instance == null) {
            instance = new RequestPermissionResult(context);
        }
        instance.context = context;
        return instance;
    }

    public static RequestPermissionResult getInstance(Context context) {
        if (instance == null) {
            instance = new RequestPermissionResult(context);
        }
        instance.context = context;
        return instance;
    }

    public static RequestPermissionResult instance;

    public RequestPermissionResult(Context context) {
        this.context = context;
    }

    //还没获得权限时需要先去请求权限
    public void requestPermissions(String[] permissions) {
        // The context must be an Activity or the cast throws ClassCastException; null or empty
        // arrays are skipped, and results arrive with PERMISSION_REQUESTCODE.
        if (permissions != null && permissions.length > 0) {
            ActivityCompat.requestPermissions((Activity) context, permissions, RequestPermissionProcess.PERMISSION_REQUESTCODE);
        }
    }


}
