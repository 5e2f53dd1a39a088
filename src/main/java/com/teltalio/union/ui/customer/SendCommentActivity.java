/*
 * Lets the user type a comment about the customer whose ID comes in the launch intent, and send it
 * to the server. Sending starts from the header's right button or from the keyboard's Done action.
 * Both paths go through sendComment, which stores the text in commentContent and runs one lazily
 * created task. That task reads commentContent when it runs, so a repeated send reuses it with
 * fresh text. On success the screen closes; otherwise the server's error message is shown.
 */
package com.teltalio.union.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.BaseActivity;

public class SendCommentActivity extends BaseActivity {

	private String customerID;
	private CustomerAsyncTask mSendCommentTask;
	private EditText etContent;
	// text sent by the (reused) task on its next run
	private String commentContent;

	/**
	 * 启动入口
	 */
	public static void launch(Context context, String customerID) {
		Intent it = new Intent(context, SendCommentActivity.class);
		it.putExtra("customerID", customerID);
		context.startActivity(it);
	}

	@Override
	protected void initView() {
		setTitle("会员点评");
		setRight("发送", R.drawable.bg_header_right_login);

		// Read once here and captured by the task's doInBack; a launch without the extra leaves it
		// null.
		customerID = getIntent().getStringExtra("customerID");
		etContent = (EditText) findViewById(R.id.comment_content);
		etContent
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							sendComment();
						}
						// Returning false leaves the keyboard's own handling of the action in
						// place after the send has started.
						return false;
					}
				});
	}

	@Override
	protected void doRight() {
		super.doRight();
		sendComment();
	}

	private void sendComment() {
		final String content = etContent.getText().toString();
		
		// Only plain spaces are removed before the emptiness check, so "   " is rejected but text
		// made only of tabs or newlines passes.
		if(TextUtils.isEmpty(content.replace(" ", ""))){
			editTextShowError("发送的内容不能为空", etContent);
			return;
		}

		commentContent = content;

		// The task is built only on the first valid send and kept in the field; every later send
		// calls excute on the same instance.
		if (null == mSendCommentTask) {
			mSendCommentTask = new CustomerAsyncTask(this) {
				Response res = null;

				@Override
				public void doInBack() {
					res = getNewApi().sendComment(customerID, commentContent,
							UnionApplication.getMemberID(),
							UnionApplication.getBusinessAreaAccountID(),
							UnionApplication.getBusinessAreaID());
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					// Success closes the screen via doBack; any other flag keeps the typed text so
					// the user can try again.
					if (res.flag == Response.FLAG.SUCCESS) {
						showToastMessage("发送成功");
						doBack();
					}else{
						showToastMessage(res.errorMessage);
					}
				}
			}.setMessage("正在删除...");

		}
		
		mSendCommentTask.excute();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.send_comment;
	}

}
