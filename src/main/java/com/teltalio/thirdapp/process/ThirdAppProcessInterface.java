/*
 * Contract for handlers that act on a ThirdAppModel, such as launching it.
 */
package com.teltalio.thirdapp.process;

import android.content.Context;

import com.teltalio.thirdapp.model.ThirdAppModel;

/**
 * 调用第三方APP的接口定义
 */

public interface ThirdAppProcessInterface {

    public void doAction(Context context, ThirdAppModel thirdAppModel);
}
