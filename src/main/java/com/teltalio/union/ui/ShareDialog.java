/*
 * Bottom-anchored, full-width dialog listing share channels. Each of four buttons maps to a
 * Channel constant passed to the listener, and any other view using this click handler, such as
 * the cancel button, dismisses the dialog. A channel tap leaves the dialog open, so closing it is
 * up to the listener.
 */
package com.teltalio.union.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.IntDef;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.teltalio.union.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private ShareDialogListener listener;
	Button btMsg,btSina;

	public ShareDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * This constructor sets neither context nor listener, so channel taps are ignored.
	 */
	public ShareDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public ShareDialog(Context context, int theme, ShareDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.share_share);
		WindowManager.LayoutParams wl = this.getWindow().getAttributes();
		wl.gravity = Gravity.BOTTOM;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		this.getWindow().setAttributes(wl);
		findViewById(R.id.share_cancel).setOnClickListener(this);
		btMsg = (Button)findViewById(R.id.share_message);
		btMsg.setOnClickListener(this);
		btSina = (Button)findViewById(R.id.share_sina);
		btSina.setOnClickListener(this);
		findViewById(R.id.share_wechat0).setOnClickListener(this);
		findViewById(R.id.share_wechat1).setOnClickListener(this);
	}

	/**
	 * Limits ints to the four CHANNEL constants at compile time only, because SOURCE retention
	 * drops the annotation from the built class.
	 */
	@IntDef({CHANNEL_WXCHART, CHANNEL_WXSHARE, CHANNEL_SINA,
			CHANNEL_SMS})
	@Retention(RetentionPolicy.SOURCE)
	public @interface Channel {
	}

	public static final int CHANNEL_WXCHART = 0;
	public static final int CHANNEL_WXSHARE = 1;
	public static final int CHANNEL_SINA = 2;
	public static final int CHANNEL_SMS = 3;

	public interface ShareDialogListener {
		public void onClick(@Channel int tag);
	}
	
	/**
	 * btSina and btMsg are assigned in onCreate, so these methods need the dialog to have been
	 * created first.
	 */
	public void setSinaGone(){
		btSina.setVisibility(View.GONE);
	}
	public void setMsgGone(){
		btMsg.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.share_wechat1) {
			@ShareDialog.Channel int tag = CHANNEL_WXSHARE;
			if (listener != null)
				listener.onClick(tag);

		} else if (id == R.id.share_sina) {
			@ShareDialog.Channel int tag = CHANNEL_SINA;
			if (listener != null)
				listener.onClick(tag);

		} else if (id == R.id.share_message) {
			@ShareDialog.Channel int tag = CHANNEL_SMS;
			if (listener != null)
				listener.onClick(tag);

		} else if (id == R.id.share_wechat0) {
			@ShareDialog.Channel int tag = CHANNEL_WXCHART;
			if (listener != null)
				listener.onClick(tag);

		} else {
			this.dismiss();
		}
	}


}
