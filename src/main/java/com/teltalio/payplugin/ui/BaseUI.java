package com.teltalio.payplugin.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltalio.util.LogUtil;

/**
 * 插件界面基类：在调用方给的 ViewGroup 中放一个标题栏和内容区，
 * 内容区显示 BaseView 栈顶的界面
 */
public abstract class BaseUI {
	private final String TAG = "BaseUI";

	protected Context mContext;
	/** 当前显示的界面 **/
	protected BaseView currentView;
	/** 交易结果，结束时回调给调用方 **/
	protected Object result;

	private ViewGroup mParentView;
	private LinearLayout mRootView;
	private FrameLayout mContentView;
	private StackInterface mViewStack = new ViewTaskStack();
	private ProgressDialog mProgressDialog;
	private BaseUiListener mBaseUiListener;
	private SwipView.SwipViewInterface mSwipViewInterface;
	/** 已结束，不再回调 **/
	private boolean mFinished = false;

	public BaseUI(Context context, ViewGroup parentView, BaseUiListener listener) {
		this(context, parentView);
		this.mBaseUiListener = listener;
	}

	public BaseUI(Context context, ViewGroup parentView, SwipView.SwipViewInterface listener) {
		this(context, parentView);
		this.mSwipViewInterface = listener;
	}

	private BaseUI(Context context, ViewGroup parentView) {
		this.mContext = context;
		this.mParentView = parentView;
		mRootView = new LinearLayout(context);
		mRootView.setOrientation(LinearLayout.VERTICAL);
		TextView tvHeaderCenter = new TextView(context);
		tvHeaderCenter.setTag("tvHeaderCenter");
		tvHeaderCenter.setGravity(Gravity.CENTER);
		tvHeaderCenter.setTextSize(18);
		tvHeaderCenter.setTextColor(Color.BLACK);
		mRootView.addView(tvHeaderCenter, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mContentView = new FrameLayout(context);
		mRootView.addView(mContentView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		if (parentView != null) {
			parentView.addView(mRootView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * 内容区，它的父 View 中有标题 (tag 为 tvHeaderCenter)
	 */
	public View getContentView() {
		return mContentView;
	}

	/**
	 * 显示一个新界面，压入栈顶
	 */
	protected void addView(BaseView view) {
		mViewStack.push(view);
		show(view);
	}

	/**
	 * 移除栈顶界面，显示下一层
	 */
	protected void removeView() {
		BaseView view = (BaseView) mViewStack.pop();
		if (view != null) {
			view.onDestory();
		}
		BaseView top = (BaseView) mViewStack.pop();
		if (top != null) {
			mViewStack.push(top);
		}
		show(top);
	}

	private void show(BaseView view) {
		currentView = view;
		mContentView.removeAllViews();
		if (view != null) {
			View content = view.getContentView();
			if (content.getParent() instanceof ViewGroup) {
				((ViewGroup) content.getParent()).removeView(content);
			}
			mContentView.addView(content, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	protected void showProgress(String msg) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.setMessage(msg);
		try {
			mProgressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void cancelProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	protected void showErrorMsg(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 结束界面，把结果回调给调用方
	 */
	protected void doBack() {
		if (mFinished) {
			return;
		}
		mFinished = true;
		LogUtil.log(TAG, "doBack, result: " + result);
		onDestroy();
		if (mParentView != null) {
			mParentView.removeView(mRootView);
		}
		if (mBaseUiListener != null) {
			mBaseUiListener.finish(result);
		}
		if (mSwipViewInterface != null) {
			mSwipViewInterface.finish(result);
		}
	}

	/**
	 * 销毁栈中所有界面
	 */
	protected void onDestroy() {
		cancelProgress();
		while (!mViewStack.isEmpty()) {
			BaseView view = (BaseView) mViewStack.pop();
			if (view != null) {
				view.onDestory();
			}
		}
		show(null);
	}
}
