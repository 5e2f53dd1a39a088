/*
 * Shared base for fragments. onCreateView inflates getLayoutId unless it is 0, and
 * onActivityCreated then calls initView. Helpers provide toasts, a reusable ProgressDialog, a
 * cached UnionApi and confirm or alert dialogs. Unlike BaseActivity, the API client is built once
 * per fragment and reused.
 */
package com.teltalio.union.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.teltalio.pay.http.UnionApi;
import com.teltalio.union.AlertDialog;
import com.teltalio.union.ConfirmDialogFragment;
import com.teltalio.union.application.UnionApplication;

public abstract class BaseFragment extends Fragment {

	protected ProgressDialog mProgress;
	private UnionApi api;
	/**
	 * Captured in onCreate, so it is null before then.
	 */
	protected Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layoutId = getLayoutId();
		// 0 means no layout, and the default Fragment view is returned instead.
		if(layoutId == 0){
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		// Inflated without a parent, so the root element's layout params are not resolved against
		// the container.
		return inflater.inflate(layoutId, null);
	}
	
	protected abstract int getLayoutId();
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs once the host activity exists, so views reached through findViewById below can be
		// found.
		initView();
	}

	protected abstract void initView();

	protected void showToastMessage(String message) {
		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		}
	}

	protected void showProgress(String message) {
		try {
			// One ProgressDialog is created on first use and reused, and tapping outside does not
			// cancel it.
			if (mProgress == null) {
				mProgress = new ProgressDialog(getActivity());
				mProgress.setCanceledOnTouchOutside(false);
			}
			mProgress.show();
			// An empty message leaves the previous text in place.
			if (message != null && message.length() > 0)
				mProgress.setMessage(message);
		} catch (Exception e) {

		}

	}

	protected void cancelProgress() {
		if (mProgress != null)
			mProgress.dismiss();
	}

	protected UnionApi getNewApi() {
		// Built on first use with the account values current then, and later calls return the same
		// client.
		if (api == null) {
			api = new UnionApi(getActivity(), UnionApplication.baseUrl, UnionApplication.getUserAccount(), UnionApplication.getBusinessAreaAccountID());
		}
		api.setCheckSignIn(true);
		return api;
	}



	/**
	 * Searches the host activity's whole view tree and returns null when the fragment is detached.
	 */
	protected View findViewById(int id) {
		if (getActivity() != null)
			return getActivity().findViewById(id);
		return null;
	}

	protected void confirm(String message, View.OnClickListener onClickCancel, View.OnClickListener onClickOk) {
		new ConfirmDialogFragment(message, onClickCancel, onClickOk)
				.show(getFragmentManager(), "ConfirmDialogFragment");
	}

	protected void confirm(String message, View.OnClickListener onClickOk) {
		confirm(message, null, onClickOk);
	}

	protected void alert(String message, View.OnClickListener onClickOk) {
		new AlertDialog(message, onClickOk)
				.show(getFragmentManager(), "AlertDialog");
	}
}
