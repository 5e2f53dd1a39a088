/*
 * Activity base that inherits the permission-request behaviour and passes its parent's layout id
 * straight through.
 */
package com.teltalio.union.browser;

import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;

public class BaseBrowserActivity extends BaseFragmentRequestPermissionActivity {
    protected int getLayoutId(){
        return super.getLayoutId();
    }
}
