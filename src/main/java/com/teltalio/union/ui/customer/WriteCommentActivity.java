/*
 * Writes a review for the customer whose ID comes in the launch intent. A text watcher keeps a
 * hint showing how many characters are still needed to reach 15, or how many remain of 100.
 * Publishing checks for empty text and a trimmed length of at least 15, drops fast repeat taps,
 * and runs one lazily created task that reads commentText when it runs. Success opens a dialog
 * whose OK leaves the screen; failure shows the error code in a toast. Cancelling with text typed
 * asks for confirmation through CommentCancelDialog, whose ok and cancel callbacks are implemented
 * here.
 */
package com.teltalio.union.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltalio.model.response.Response;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.BaseFragmentActivity;
import com.teltalio.union.view.CommentCancelDialog;
import com.teltalio.union.view.CommentSucessDialog;
import com.teltalio.util.ButtonUtils;
import com.teltalio.util.StringUtil;

public class WriteCommentActivity extends BaseFragmentActivity implements CommentCancelDialog.CommentCancelDialogListener {
	private EditText content;
	private TextView hint,cancel,comment_public;
	private CommentCancelDialog commentCancelDialog;
	private CommentSucessDialog mCommentSucessDialog;

	private String customerID;
	// text sent by the (reused) task on its next run
	private String commentText;

	/**
	 * 启动入口
	 */
	public static void launch(Context context, String customerID) {
		Intent it = new Intent(context, WriteCommentActivity.class);
		it.putExtra("customerID", customerID);
		context.startActivity(it);
	}

	TextWatcher contentWatch = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Counts raw length, spaces included. For example, 10 characters shows 15-10 = 5 still
			// needed, and 40 characters shows 100-40 = 60 left.
			if(s.length()<15){
				hint.setText("加油还差"+(15-s.length())+"个字就可以发布");
			}else{
				hint.setText("你还可以输入"+(100-s.length())+"字");
			}
			
		}
		
	};
	
	
	@Override
	protected void initView() {
		setTitle("写评论");
		customerID = getIntent().getStringExtra("customerID");
		
		content=(EditText) findViewById(R.id.comment_content);
		content.addTextChangedListener(contentWatch);
		hint=(TextView) findViewById(R.id.comment_hint);
		cancel=(TextView) findViewById(R.id.cancel);
		comment_public=(TextView) findViewById(R.id.comment_public);
		
		// Both views route to onClick below, which first passes the click to the base class.
		comment_public.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.cancel:
			// Only non-empty text leads to the confirmation. The dialog is created once, with this
			// activity as its listener, so ok and cancel below handle its buttons.
			if(content.getText().toString().length()>0){
				if(commentCancelDialog==null){
					commentCancelDialog = new CommentCancelDialog();
					commentCancelDialog.setListener(this);
				}
				commentCancelDialog.show(getSupportFragmentManager(), "dialog");
			}else{
				finish();
			}
			break;
			
		case R.id.comment_public:
			if(StringUtil.isEmpty(content.getText().toString())){
				showToastMessage("您还没有输入评价");
			}else if(content.getText().toString().trim().length()<15){
				showToastMessage("请输入15个字以上");
			}else{
				// Repeat taps that ButtonUtils reports as too quick for this button's id are
				// dropped.
				if(!ButtonUtils.isFastDoubleClick(R.id.comment_public)){
					publicComment(content.getText().toString());
				}
				
			}
			
			break;
		}
	}
	
	
	private void showSucessTip(){
		// The dialog is built once and reused; its OK dismisses it and leaves through doBack.
		if(mCommentSucessDialog==null){
			mCommentSucessDialog=new CommentSucessDialog();
			mCommentSucessDialog.setListener(new CommentSucessDialog.Listener() {
				
				@Override
				public void ok() {
					mCommentSucessDialog.dismiss();
					doBack();
				}
			});
		}
		mCommentSucessDialog.show(getSupportFragmentManager(),"sucess");
	}
	
	CustomerAsyncTask task=null;
	private void publicComment(final String content){
		commentText = content;
		// The task is created on the first publish only; later publishes rerun the same instance
		// with the updated commentText.
		if (task == null) {
			
			task=new CustomerAsyncTask(this) {
				Response res;
				
				@Override
				public void doInBack() {
					// A new UnionApi is built on each run from UnionApplication.baseUrl, and the
					// member ID comes from getBusinessAreaMemberID.
					res=new UnionApi(WriteCommentActivity.this, UnionApplication.baseUrl).sendComment(customerID,commentText,UnionApplication.getBusinessAreaMemberID(),
							UnionApplication.getBusinessAreaAccountID(),UnionApplication.getBusinessAreaID());
				}
				
				@Override
				public void onPosExcute() {
					super.onPosExcute();
					// Only the FAIL flag counts as failure; any other flag shows the success
					// dialog.
					if(res.flag==Response.FLAG.FAIL) {
						showToastMessage(res.errorCode);
					}
				else {
					showSucessTip();
				}
				};
			};
		}
		
		task.excute();
		
	}
	
	

	@Override
	public void ok() {
		// Discards the draft, then closes both the dialog and the screen.
		content.setText("");
		commentCancelDialog.dismiss();
		finish();
		
	}

	@Override
	public void cancel() {
		// Dismisses only, so the typed text and the screen stay as they were.
		commentCancelDialog.dismiss();
	}


	@Override
	protected int getLayoutId() {
		return R.layout.write_commect;
	}

}
