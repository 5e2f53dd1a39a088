/*
 * Checks runtime permissions and notification access, builds prompt text for permission dialogs,
 * and stores a flag for whether permissions have been requested before. A single shared instance
 * from getInstance holds the Context that every check and preference read uses. The list methods
 * filter the static permission arrays through checkPermission(String). Below API 23 that method
 * treats every permission except the camera as granted, and it tests the camera by actually
 * opening it. Notification state is read by reflection on AppOpsManager, and the first-request
 * flag lives in a private SharedPreferences file.
 */
package com.teltalio.union.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RequestPermissionProcess {
    public final static String ACCESS_COARSE_LOCATION = Manifest.
            permission.ACCESS_COARSE_LOCATION;
    public final static String CAMERA = Manifest.permission.CAMERA;
    public final static String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public final static String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public final static String CHECK_OP_NO_THROW = "checkOpNoThrow";
    public final static String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    /**
     * Request code that RequestPermissionResult passes to ActivityCompat.requestPermissions, so
     * the activity's onRequestPermissionsResult must compare against this value.
     */
    public final static int PERMISSION_REQUESTCODE = 100;
    public final static int PERMISSION_ACTIVITYRESLUTCODE = 6;
    public final static String PERMISSION_CAMERA_HINT = "前往授权管理中开启相机权限";
    public final static String PERMISSION_STORAGE_HINT = "前往授权管理中开启储存权限";
    public final static String PERMISSION_LOCATION_HINT = "前往授权管理中开启定位权限";
    public final static String NPTIFYCATION_HINT = "前往通知管理中开启通知,否则接收不到推送消息";
    public final static String UPDTE_HINT = "应用存在新版本,点击安装";
    private Context context;
    public static RequestPermissionProcess instance;
    /**
     * Full set filtered by getNeedRequestPermissiones(); HOME_PERMISSION is the same set without
     * the camera.
     */
    public static String[] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    public static String[] HOME_PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    public RequestPermissionProcess(Context context) {
        this.context = context;
    }

    /**
     * The instance is created only once, from the first Context passed in; later calls ignore
     * their argument, and the static field keeps a reference to that first Context.
     */
    public static RequestPermissionProcess getInstance(Context context) {
        if (instance == null) {
            instance = new RequestPermissionProcess(context);
        }
        return instance;
    }

    /**
     * Keeps the entries of permissions that checkPermission reports as not granted, in array
     * order; for example, with only the camera denied the result is {CAMERA}, and it is an empty
     * array when all are granted.
     */
    public String[] getNeedRequestPermissiones() {
        List<String> requestPermissions = new ArrayList<>();
        List<String> permissionList = Arrays.asList(permissions);
        if (permissionList == null) {
            return null;
        }
        for (int i = 0; i < permissionList.size(); i++) {
            if (!checkPermission(permissionList.get(i))) {
                requestPermissions.add(permissionList.get(i));
            }
        }
        return requestPermissions.toArray(new String[requestPermissions.size()]);
    }

    public String[] getNeedHomePermissiones() {
        List<String> requestPermissions = new ArrayList<>();
        List<String> permissionList = Arrays.asList(HOME_PERMISSION);
        if (permissionList == null) {
            return null;
        }
        for (int i = 0; i < permissionList.size(); i++) {
            if (!checkPermission(permissionList.get(i))) {
                requestPermissions.add(permissionList.get(i));
            }
        }
        return requestPermissions.toArray(new String[requestPermissions.size()]);
    }

    /**
     * Reads only the coarse-location grant, and when it is missing adds the element at index 1 of
     * the given array, so the array must hold at least two entries or get(1) throws
     * IndexOutOfBoundsException.
     */
    public List<String> getNeedRequestPermissiones(String[] permissions) {
        List<String> requestPermissions = new ArrayList<>();
        List<String> permissionList = Arrays.asList(permissions);
        if (permissionList == null) {
            return requestPermissions;
        }
        if (ActivityCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions.add(permissionList.get(1));
        }
        return requestPermissions;
    }

    /**
     * Below API 23 one generic message is returned for any permission; otherwise read and write
     * storage share one message, an unmatched permission gives an empty string, and a null
     * permission throws on equals.
     */
    public String getDialogHintContext(String permission) {
        if (android.os.Build.VERSION.SDK_INT < 23) {
            return "该功能缺少权限,请在系统中开启权限";
        }
        if (permission.equals(CAMERA)) {
            return "是否到(权限管理)中开启相机权限,否则无法正常运行程序";
        } else if (permission.equals(WRITE_EXTERNAL_STORAGE) || permission.equals(READ_EXTERNAL_STORAGE)) {
            return "是否到(权限管理)中开启手机储存权限,否则无法正常运行程序";
        } else if (permission.equals(ACCESS_COARSE_LOCATION)) {
            return "是否到(权限管理)中开启定位权限,否则无法正常运行程序";
        }
        return "";
    }

    /**
     * Reports true below API 23 without checking; otherwise it reflects checkOpNoThrow(int, int,
     * String) and the static OP_POST_NOTIFICATION code, and compares the result with MODE_ALLOWED.
     */
    @SuppressLint("NewApi")
    public boolean isNotificationEnabled() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW,
                    Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // The field is static, so the object passed to get is ignored, and the boxed value is
            // unboxed to the op code.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only after a reflection failure has been printed, so a failed lookup reports
        // notifications as disabled.
        return false;
    }

    /**
     * Below M, permissions are granted at install time, so only the camera is probed at runtime;
     * from M onward the result is the ActivityCompat grant check.
     */
    public boolean checkPermission(String permission) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            if (CAMERA.equals(permission)) {
                return cameraIsCanUse();
            } else {
                return true;
            }
        } else {
            boolean result = false;
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                result = false;
            } else {
                result = true;
            }
            return result;
        }
    }

    /**
     * Opens the default camera and writes its parameters back; any exception, including the
     * NullPointerException when Camera.open returns null, means unusable.
     */
    public static boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        // Releasing lets later callers open the camera again; if release itself fails, the result
        // from the open attempt is still returned.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

    /**
     * All-of check that returns false at the first denied entry, so {CAMERA,
     * ACCESS_COARSE_LOCATION} with the camera denied returns false after one check. On M or later
     * an empty array returns false, because result starts false.
     */
    public boolean checkPermission(String[] permissions) {
        boolean result = false;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return true;
        } else {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
                if (!result) {
                    return result;
                }
            }
            return result;
        }
    }

    /**
     * commit writes synchronously, and the file name and key must match those read in
     * getFirstRequestPeimission.
     */
    public void saveFirstRequestPeimission(boolean isFirstRequest) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PermissionSystemConfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String key = "FirstRequestPeimission";
        editor.putBoolean(key, isFirstRequest);
        editor.commit();
    }

    public boolean getFirstRequestPeimission() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PermissionSystemConfig", Context.MODE_PRIVATE);
        // Defaults to true until saveFirstRequestPeimission has stored a value.
        return sharedPreferences.getBoolean("FirstRequestPeimission", true);
    }
}
