/*
 * Activity base that requests permissions through RequestPermissionResult, with itself as both
 * context and callback, and has no layout or views of its own.
 */
package com.teltalio.union.permission;

import com.teltalio.union.ui.BaseActivity;

public class PermissionController extends BaseActivity  implements NeedCheckPermistionInterface{
   public static PermissionController instance;
    public static final int GO_SETTING = 0;
    public static final int GO_NOTIFICATION = 1;
    private RequestPermissionResult getRequestPermissionResult() {
        return RequestPermissionResult.getInstance(this, this);
    }

    @Override
    public void onCheckResult(int tag, String permissiones) {

    }

    @Override
    public void onRequest() {
        RequestPermissionProcess requestPermissionProcess = RequestPermissionProcess.getInstance(this);
        // On the first run, every permission in the list is requested and the flag is then saved
        // as false. Afterwards, only the set returned by getNeedHomePermissiones is requested, and
        // nothing is asked when that set is null or empty.
        if(requestPermissionProcess.getFirstRequestPeimission()){//首次进入主界面
            getRequestPermissionResult().requestPermissions(RequestPermissionProcess.permissions);
            RequestPermissionProcess.getInstance(this).saveFirstRequestPeimission(false);
        }else{
            String[] permissiones  = RequestPermissionProcess.getInstance(this).getNeedHomePermissiones();
            if(permissiones != null && permissiones.length > 0){
                getRequestPermissionResult().requestPermissions(permissiones);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }
}
