package com.teltalio.payplugin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * 插件中的一个界面：由布局生成内容 View，通过 BaseViewListener 回调结果
 */
public abstract class BaseView {

	protected Context mContext;
	protected BaseViewListener mBaseViewListener;
	private View mContentView;

	public BaseView(Context context) {
		this.mContext = context;
	}

	/**
	 * 初始化控件，设置好参数后调用
	 */
	public abstract void init();

	/**
	 * 内容布局，-1 表示由 generateContentView 生成
	 */
	protected abstract int getLayoutId();

	protected View generateContentView() {
		return LayoutInflater.from(mContext).inflate(getLayoutId(), null);
	}

	public View getContentView() {
		if (mContentView == null) {
			mContentView = generateContentView();
		}
		return mContentView;
	}

	public Context getContext() {
		return mContext;
	}

	public void setBaseViewListener(BaseViewListener listener) {
		this.mBaseViewListener = listener;
	}

	public void showMessage(String msg) {
		if (msg != null && msg.length() > 0) {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 界面销毁，从所在的容器中移除
	 */
	public void onDestory() {
		if (mContentView != null && mContentView.getParent() instanceof ViewGroup) {
			((ViewGroup) mContentView.getParent()).removeView(mContentView);
		}
	}
}
