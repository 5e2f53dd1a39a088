/*
 * Runs doInBack on a new thread and posts onPrepare and onPosExcute through a Handler, so those
 * two run on the Looper thread the Handler was created on. excute() flags any earlier thread of
 * the same task to stop, so only the newest run delivers onPosExcute. When a message is set,
 * onPrepare shows a progress dialog and onPosExcute dismisses it.
 */
package com.teltalio.bean;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public abstract class CustomerAsyncTask {

	private final int STATE_PREPARE = 0X1;
	private final int STATE_INBACK = 0X2;
	private final int STATE_POSTEXCUTE = 0X3;

	private ExcuteThread mExcuteThread;
	private Context mContext;
	private String msg;
	private ProgressDialog Pdialog;
	private String tag;

	public CustomerAsyncTask(Context ctx){
		this.mContext=ctx;
	}

	public void setTag(String tag){
		this.tag=tag;
	}

	public String getTag(){
		return this.tag;
	}

	public abstract void doInBack();
	public void onPrepare(){
		if(msg!=null){
			showDialog();
		}
	}
	public void onPosExcute(){
		if(Pdialog!=null)
			Pdialog.dismiss();
	}
	public void excute(){
		sendState(STATE_PREPARE);
		// The old thread is only flagged, not interrupted: its doInBack still runs to the end, but
		// it posts no result.
		if(mExcuteThread!=null){
			mExcuteThread.setStop(true);
		}
		mExcuteThread = null;
		mExcuteThread = new ExcuteThread();
		mExcuteThread.start();
	}
	public Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			int state = msg.what;
			switch (state) {
			case STATE_PREPARE:
				onPrepare();
				break;
			case STATE_POSTEXCUTE:
				onPosExcute();
				break;
			default:
				break;
			}
		};
	};

	private void sendState(int i) {
		sendState(i, null);
	}

	private void sendState(int i,Object d) {
		Message m = new Message();
		m.what = i;
		m.obj=d;
		mHandler.sendMessage(m);
	}

	private class ExcuteThread extends Thread{
		boolean stop=false;
		@Override
		public void run() {
			sendState(STATE_INBACK);
			doInBack();
			// Checked after doInBack, so a run replaced by a later excute() does not post
			// onPosExcute.
			if(stop)return;
			sendState(STATE_POSTEXCUTE);
		}
		public void setStop(boolean stop){
			this.stop=stop;
		}
	}
	private void getDialog(){
		if(Pdialog==null){
			Pdialog=new ProgressDialog(mContext);
			// The back button can cancel the dialog; a touch outside it cannot.
			Pdialog.setCancelable(true);
			Pdialog.setCanceledOnTouchOutside(false);
		}
		if(msg!=null&&msg.length()>0){
			Pdialog.setMessage(msg);
		}
	}
	private void showDialog(){
		getDialog();
		try{
			Pdialog.show();
		}catch(Exception e){

		}
	}
	
	public void setMessage(String msg){
		this.msg=msg;
	}
}
