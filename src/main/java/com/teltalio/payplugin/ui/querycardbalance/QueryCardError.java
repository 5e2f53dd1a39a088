/*
 * Shows a balance query error page. The text given to setErrorMsg is appended, after three spaces,
 * to the reason label from the layout. Confirm reports completion with an empty string, and redo
 * calls the optional sub-listener's onReDo.
 */
package com.teltalio.payplugin.ui.querycardbalance;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teltalio.payplugin.R;
import com.teltalio.payplugin.ui.BaseView;
import com.teltalio.payplugin.ui.BaseViewSubListener;

public class QueryCardError extends BaseView implements View.OnClickListener{
	private String errorMsg;
	public QueryCardError(Context ct) {
		super(ct);
	}
	private BaseViewSubListener mBaseViewSubListener;

	@Override
	public void init() {
		getContentView().findViewById(R.id.confirm).setOnClickListener(this);
		getContentView().findViewById(R.id.redo).setOnClickListener(this);
		// errorMsg must be set before init; when it is null, the reason label keeps only its
		// layout text.
		setContent(R.id.error_reason, errorMsg);
	}
	
	private void setContent(int viewId,String text){
		if(text!=null){
			TextView tv=(TextView) getContentView().findViewById(viewId);
			tv.setText(tv.getText().toString()+"   "+text);
		}
	}
	
	public void setErrorMsg(String msg){
		errorMsg=msg;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.plugin_querycardbalace_error;
	}
	
	public void setBaseViewSubListener(BaseViewSubListener listener){
		mBaseViewSubListener=listener;
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if (id == R.id.confirm) {
			if(mBaseViewListener!=null){
				mBaseViewListener.onCompelete("");
			}
		} else if (id == R.id.redo) {
        	if(mBaseViewSubListener!=null){
				mBaseViewSubListener.onReDo();
        	}
		}
	}
}
