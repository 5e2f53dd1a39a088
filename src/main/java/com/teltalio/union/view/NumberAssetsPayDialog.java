/*
 * Shows a full-screen payment chooser with the amount to pay and four tappable options. A tap
 * records the chosen payment type and passes it to the AssetTypeListener given to the constructor.
 * The amount text is filled in onCreate from the constructor string and can be changed later
 * through setMoeny. showProgress and cancelProgress manage one shared ProgressDialog. The
 * WeiXingApp, AliPayApp and FastPayment choices open that dialog, and the caller has to close it.
 */
package com.teltalio.union.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.teltalio.systemdefine.MallDefine;
import com.teltalio.union.R;

public class NumberAssetsPayDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	protected ProgressDialog mProgress;
	private View view;
    private TextView moeny;
	private String paymoeny;
	/**
	 * Starts as Coupons and keeps the last choice, so the default branch in onClick passes the
	 * previous type on unchanged.
	 */
	private int type = MallDefine.PayType.Coupons;
	private AssetTypeListener assetTypeListener;
	public interface AssetTypeListener {
        public boolean switchType(int type);
	}

    public NumberAssetsPayDialog(Context context, AssetTypeListener listner, String pay) {
        super(context);
        mContext = context;
		paymoeny = pay;
		assetTypeListener = listner;
    }
	
	/**
	 * Does nothing before onCreate, because the amount TextView is looked up there.
	 */
	public void setMoeny(String mon){
		if (moeny != null)
            moeny.setText("¥ " + mon);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        view = (LayoutInflater.from(mContext)).inflate(R.layout.normal_paytype, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
		// Stretches the window to the whole screen; the layout from normal_paytype decides what is
		// visible.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);  

		initView();
	}

	private void initView() {
		moeny = (TextView) view.findViewById(R.id.pay);

        TextView wxPay = (TextView) view.findViewById(R.id.wxPay);
        wxPay.setOnClickListener(this);
        wxPay.setSelected(false);

        TextView accountBalance = (TextView) view.findViewById(R.id.accountBalance);
        accountBalance.setOnClickListener(this);
        accountBalance.setSelected(false);

        TextView aliPay = (TextView) view.findViewById(R.id.aliPay);
        aliPay.setSelected(false);
		aliPay.setOnClickListener(this);

        TextView fastPay = (TextView) view.findViewById(R.id.fastPay);
		fastPay.setSelected(false);
		fastPay.setOnClickListener(this);

        moeny.setText("¥ " + paymoeny);

	}
	
	
	/**
	 * Creates the progress dialog once and reuses it; a null or empty message leaves the earlier
	 * text in place.
	 */
	public void showProgress(String content) {
		if (mProgress == null) {
			mProgress = new ProgressDialog(this.mContext);
			this.mProgress.setCanceledOnTouchOutside(false);
			this.mProgress.setCancelable(true);
		}
		this.mProgress.show();
		if (content != null && content.length() > 0) {
			this.mProgress.setMessage(content);
		}
	}

	public void cancelProgress() {
		if (this.mProgress != null) {
			this.mProgress.dismiss();
		}
	}

	/**
	 * Account balance changes the type without showing progress; the listener is called after
	 * every click and must not be null.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.wxPay:
			showProgress("正在加载");
			type = MallDefine.PayType.WeiXingApp;
	        break;
		case R.id.accountBalance:
			type = MallDefine.PayType.AccountBalance;
	        break;
		case R.id.aliPay:
			showProgress("正在加载");
			type = MallDefine.PayType.AliPayApp;
	        break;
		case R.id.fastPay:
			showProgress("正在加载");
			type = MallDefine.PayType.FastPayment;
	        break;

	    default:
	        break;
		}
        assetTypeListener.switchType(type);
	}
}
