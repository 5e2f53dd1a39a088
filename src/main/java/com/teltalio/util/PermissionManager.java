/*
 * Checks runtime permissions and asks the system for the missing ones on behalf of an Activity.
 * getNeedApplyPeimissions reads the permissions the app's package declares and keeps those not yet
 * granted. That result can be passed to requestPermissions, which sends one request using
 * REQUEST_EXTERNAL_STORAGE as its code. The grant result arrives later at the Activity and is not
 * returned by these methods.
 */
package com.teltalio.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    public static final String TAG = "PermissionManager";

    /**
     * Request code used for every request sent here, whatever permissions the array holds.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 100;


    /**
     * The context must be an Activity, because a denied first permission leads to a request
     * through a cast.
     */
    public static boolean verifyStoragePermissions(Context context,String[] permissions) {
        // Only the first permission decides the result
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }
        boolean is_can_use = false;
        if(permissions!=null&&permissions.length>0) {
            int permission0 = ActivityCompat.checkSelfPermission(context, permissions[0]);

            if (permission0 != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions((Activity) context, permissions,
                        REQUEST_EXTERNAL_STORAGE);
            }
            // Returns true only when the first permission is already granted; a request sent just
            // above still gives false.
            if (permission0 == PackageManager.PERMISSION_GRANTED)
                is_can_use = true;
        }
        return is_can_use;
    }


    /**
     * True means a request was sent, not that anything was granted.
     */
    public static boolean requestPermissions(Context context,String[] permissions) {
        if(permissions!=null&&permissions.length>0) {
            ActivityCompat.requestPermissions((Activity) context, permissions,
                    REQUEST_EXTERNAL_STORAGE);
            return true;
        }
        return false;
    }

    public static String[] getNeedApplyPeimissions(Activity context){
        PackageManager pm = context.getPackageManager();
        String pkName = context.getPackageName();
        String[] permissions = null;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkName,PackageManager.GET_PERMISSIONS);
            String[] pis= packageInfo.requestedPermissions;
            if(pis!=null&&pis.length>0){
                // Copies the declared list and hands it to the filtering overload, so null means
                // nothing is declared, nothing is missing, or the package lookup failed.
                permissions = new String[pis.length];
                for(int i=0;i<permissions.length;i++){
                    permissions[i]=pis[i];
                }
                return getNeedApplyPeimissions(context,permissions);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Never returns an empty array: null means the input was empty or everything is granted. For
     * example, CAMERA and INTERNET with only INTERNET granted gives just CAMERA.
     */
    public static String[] getNeedApplyPeimissions(Activity context,String[] permissions){
        if(permissions!=null&&permissions.length>0){
            List<String> lst = new ArrayList<String>();
            for(String p:permissions) {
                int result = ActivityCompat.checkSelfPermission(context, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    lst.add(p);
                }
            }
            if(lst.size()>0){
                String[] strs = new String[lst.size()];
                for(int i=0;i<strs.length;i++){
                    strs[i] = lst.get(i);
                }
                return strs;
            }
        }
        return null;
    }

}
