/*
 * Fragment activity base that requests permissions through RequestPermissionResult, passing itself
 * as both context and callback. It has no layout (id 0) and no views. onRequest always asks for
 * the full RequestPermissionProcess.permissions list, with no first-run check.
 */
package com.teltalio.union.permission;

import com.teltalio.union.ui.BaseFragmentActivity;

public class FragmentPermissionController extends BaseFragmentActivity implements NeedCheckPermistionInterface {
    public static FragmentPermissionController instance;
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
        String[] permissiones  = RequestPermissionProcess.permissions;
        getRequestPermissionResult().requestPermissions(permissiones);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }
}
