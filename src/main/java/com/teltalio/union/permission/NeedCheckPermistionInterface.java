/*
 * Permission contract: onRequest starts a request, and onCheckResult receives a tag and a message
 * back.
 */
package com.teltalio.union.permission;

/**
 * 申请权限的业务
 *
 */

public interface NeedCheckPermistionInterface {

    //申请权限
    void onRequest();

    void onCheckResult(int tag, String permissiones);
}
