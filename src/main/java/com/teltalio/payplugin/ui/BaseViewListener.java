package com.teltalio.payplugin.ui;

/**
 * BaseView 的回调：出错、完成、取消
 */
public interface BaseViewListener {

	public void onError(Object errcontent);

	public void onCompelete(Object content);

	public void onCancel(Object content);
}
