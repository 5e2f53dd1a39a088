/*
 * Shows a signature image in a scrolling view and uploads it as PNG bytes through PayManager as
 * soon as init runs. The caller must set the URL, account, order ID, card number and bitmap, and
 * attach a listener, before init, because the background upload reads those fields. On success the
 * bitmap goes back to the listener. If the server says the bank card is not authenticated, a
 * confirm dialog opens instead. Any other failure only shows the error message.
 */
package com.teltalio.payplugin.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;

import com.teltalio.model.response.PayResponse;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.PayException;
import com.teltalio.payplugin.PayManager;
import com.teltalio.payplugin.task.CustomerAsyncTask;
import com.teltalio.payplugin.view.AuthenConfirmDialog;
import com.teltalio.systemdefine.ExceptionCode;
import com.teltalio.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TicketView extends BaseView {

	private String userAccount;
	private String url;
	private String orderId;
	private String cardNumber;
	private Bitmap bitmap;
	private AuthenConfirmDialog mCancelDialog;
	private static final String BankCard_Authentication_CODE = "200";

	public TicketView(Context context) {
		super(context);
	}
	
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}


	/**
	 * Keeps the bitmap for the later upload and adds an ImageView showing it to the ScrollView
	 * made by generateContentView, so a tall image can scroll.
	 */
	public void setTicketBitmap(Bitmap bitmap){
		this.bitmap=bitmap;
		ImageView img= new ImageView(getContext());
		img.setImageBitmap(bitmap);
		((ViewGroup)this.getContentView()).addView(img);
	}


	public void uploadTicket() {
		// The anonymous task's res field carries the outcome from doInBack to onPosExcute, and
		// onPosExcute reads its flag.
		final CustomerAsyncTask task = new CustomerAsyncTask(this.getContext()) {
					Response res = null;
					@Override
					public void onPrepare() {
						super.onPrepare();
						setMessage("正在上传签名");
					}
				
					@Override
					public void doInBack() {
						try {
							ByteArrayOutputStream out =new ByteArrayOutputStream();
							// PNG is lossless, so Android ignores the quality value of 90 here.
							bitmap.compress(Bitmap.CompressFormat.PNG,90,out);
							byte[] bytes= out.toByteArray();
							out.close();
							res = PayManager.getInstance(url).uploadSignData(TicketView.this.getContext(),userAccount,orderId, bytes);
						} catch (PayException e) {
							e.printStackTrace();
							// Each caught exception is turned into a FAIL response, so onPosExcute
							// always finds a non-null res with an error message.
							res = new PayResponse();
							res.flag = Response.FLAG.FAIL;
							res.errorMessage = e.getMessage();
						} catch (IOException e) {
							e.printStackTrace();
							res = new PayResponse();
							res.flag = Response.FLAG.FAIL;
							res.errorMessage = "上传失败";
						}
					}
					@Override
					public void onPosExcute() {
						super.onPosExcute();
						// With no listener attached, the result is not shown to the user and the
						// bitmap is not handed back.
						if (mBaseViewListener != null) {
							if (res.flag.equals(Response.FLAG.FAIL)) {
								// Only the BankCardNotAuthen code opens the confirm dialog with
								// this order and card; every other failure shows just the text.
								if (res.mExceptionCode != null && res.mExceptionCode.equals(ExceptionCode.BankCardNotAuthen)) {
									showMallCancelDialog(res.errorMessage, orderId, cardNumber);
								} else {
									showMessage(res.errorMessage);
								}
							} else {
								showMessage(res.errorMessage);
								mBaseViewListener.onCompelete(bitmap);
								LogUtil.log("SCXP", "res" + res.data);
							}
						}
					}

				};
		task.excute();
	}
	
	/**
	 * One dialog instance is reused: its content, order and card number are refreshed on each
	 * call, and show is skipped while it is already added, so a second failure does not stack
	 * another copy. mContext must be a FragmentActivity, or the cast throws.
	 */
	private void showMallCancelDialog(String msg, String orderId, String cardNumber) {
		if (mCancelDialog == null) {
			mCancelDialog = new AuthenConfirmDialog();
		}
		mCancelDialog.setContent(msg);
		mCancelDialog.setOrderId(orderId);
		mCancelDialog.setCardNumber(cardNumber);
        if (mCancelDialog.isAdded()) {
        	return;
        }
		mCancelDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "dialog");
	}
	
	@Override
	public void init() {
		uploadTicket();
	}

	@Override
	protected int getLayoutId() {
		// No layout resource is given here; the content view is the ScrollView built in
		// generateContentView.
		return -1;
	}

	@Override
	protected View generateContentView() {
		return new ScrollView(getContext());
	}
}
