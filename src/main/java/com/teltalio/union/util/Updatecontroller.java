/*
 * Runs the app-update flow. A version check runs on a CustomerAsyncTask when
 * UnionApplication.checkNewVersionIsToday() is false, and is skipped otherwise; either way
 * loadFilter then reads the stored UpdateVerion state. From that state it offers a download, shows
 * the install dialog, or clears the record. Downloads start directly on Wi-Fi and otherwise only
 * after a confirmation dialog. One FileDownloaderControl per instance writes status codes 1, 2 and
 * 3 into UpdateVerion and drives the shared progress dialog, using the fields filesize and
 * downLoadCancel. Choosing cancel in a prompt calls forceExit.
 */
package com.teltalio.union.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;

import com.teltalio.lshq.file.download.FileDownloaderControl;
import com.teltalio.lshq.file.download.FileDownloaderControl.FileDownLoadListener;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.util.Update.UpdateVerion;
import com.teltalio.union.util.Update.Version;
import com.teltalio.union.view.CommomDialog;
import com.teltalio.union.view.UpdateProgressDialog;
import com.teltalio.union.view.UpdateProgressDialog.UpdateCancelListener;
import com.teltalio.util.StringUtil;

import java.io.File;

public class Updatecontroller {
	private Updatecontroller updatecontroller;
	private Context mContext;
	private UpdateProgressDialog updateProgressDialog;
	private long filesize;
	private FileDownloaderControl fdc = null;
	private FileDownLoadListener mFileDownLoadListener;
	public Updatecontroller(Context context){
		this.mContext = context;
	}
	/**
	 * The cache is an instance field, so each Updatecontroller keeps its own copy, and the context
	 * passed on later calls is ignored once one exists.
	 */
	public Updatecontroller getInstance(Context context){
		if(updatecontroller == null){
			updatecontroller = new Updatecontroller(context);
		}
		return updatecontroller;
	}
	public void Upate(){

	}
	public void stopUpate(){
		Update.cancelLoad();
	}
	public void CheckNewVersionIsToday(){
		//判斷當日是否有更新檢查
		if(!UnionApplication.checkNewVersionIsToday()){
			// The check runs in doInBack and wraps the fetched Version in an UpdateVerion;
			// onPosExcute then calls loadFilter, which reads the state back through
			// UpdateVerion.get().
			CustomerAsyncTask.commit(new CustomerAsyncTask(mContext) {

				@Override
				public void doInBack() {
					Version version = Update.checkVersion();
					new UpdateVerion(version);

				}

				@Override
				public void onPosExcute() {
					loadFilter();
				}

			});
		}else{
			loadFilter();
		}
	}
	/**
	 * Nothing happens when no UpdateVerion is stored. A pending download takes priority over isOk,
	 * which shows the install dialog. When no update is needed, the stored record is cleaned.
	 */
	private void loadFilter(){
		UpdateVerion m = UpdateVerion.get();
		if(m != null){
			Update.getInstance(mContext);
			if(Update.needUpdate(m.ver)){
				if(m.needDownload()){
					String title ;
					if(m.ver.isForce()){
						title = "当前版本过低，已影响正常功能使用";
					}else{
						title = "当前网络环境是否下载新的版本？";
					}
					downLoad(m.ver.getUrl(),m.ver.getVersion(),m.ver.isForce(),title);
					Log.i("aasd", " m.ver.getVersion()="+m.ver.isForce());
				}else if(m.isOk()){
					Update update = new Update(mContext);
					update.showsDownLoadDialog();
				}
			}else{
				m.clean();
			}
		}
	}

	/**
	 * Returns null when external storage is not mounted.
	 */
	public File getSDPath(){
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); //判断sd卡是否存在
		if(sdCardExist)
		{
			sdDir = Environment.getExternalStorageDirectory();        //获取根目录
		}
		return sdDir;
	}


	/**
	 * Consumes only the first back press, so a dialog using this listener cannot be dismissed with
	 * back; repeated key events return false.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
	};
	private boolean downLoadCancel = false;
	/**
	 * Does nothing without a network. Off Wi-Fi, confirming shows the progress dialog before
	 * starting the download. The cancel flag exits the app, and any other choice only dismisses
	 * the dialog.
	 */
	private void downLoad(final String url, final String version, final boolean isForce, String content){
		if (UnionApplication.NetWorkIsAlive(mContext)){
			if(NetworkUtils.getNetworkType(mContext) == ConnectivityManager.TYPE_WIFI){
				startDownLoad(url, version, isForce);
			}else{
				CommomDialog.OnCloseListener listener = new CommomDialog.OnCloseListener() {
					@Override
					public void onClick(Dialog dialog, boolean confirm,boolean cancel) {
						dialog.dismiss();
						if(confirm){
							showProgress(url,version);
							startDownLoad(url, version, isForce);
						}else{
							if(cancel){
								forceExit();
							}
						}
					}
				};
				CommomDialog dialog = new CommomDialog(mContext,
						R.style.dialog, content,isForce, listener);
				dialog.setTitle("提示");
				dialog.show();
				dialog.setCancelable(false);
				dialog.setOnKeyListener(keylistener);

			}

		}
	}
	public static void forceExit(){
		ExitClient.exitClient();
		ExitClient.exitClientMianxika();
		UnionApplication.exit();
	}

	/**
	 * The dialog is built once and reused, so its cancel handler keeps the url from the first
	 * call. That handler sets downLoadCancel, which onComplete checks to treat the finish as a
	 * cancellation.
	 */
	private void showProgress(final String url,final String version){
		if (updateProgressDialog == null) {
			updateProgressDialog = new UpdateProgressDialog(
					mContext,R.style.dialog,new UpdateCancelListener() {

						@Override
						public void onCancel(Dialog dialog) {
							if (fdc != null) {
								fdc.cancel(url);
								downLoadCancel = true;
							}
						}
					});
		}
		updateProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});

		updateProgressDialog.setCancelable(false);
		updateProgressDialog.setOnKeyListener(keylistener);
		updateProgressDialog.show();
	}
	/**
	 * The listener and fdc are created only on the first call, so the callbacks keep the url,
	 * version and isForce captured then. Any old version file is deleted before the download is
	 * queued, so the new one is written fresh to the same path.
	 */
	private void startDownLoad(final String url, final String version, final boolean isForce){
		if(fdc == null){
			mFileDownLoadListener = new FileDownLoadListener() {
				@Override
				public void onStart(String fileName, long total) {
					filesize = total;
				}
				@Override
				public void onError(String path, String msg) {
					UpdateVerion.get().save(3);
					// On the Wi-Fi path no progress dialog has been shown, so these callbacks skip
					// their dialog steps while updateProgressDialog is still null.
					if (updateProgressDialog != null) {
						updateProgressDialog.dismiss();
						Log.i("aasd", "test="+isForce);
						showReDownLoad(url,version,"下载失败,是否重新下载？",isForce);
					}
				}
				@Override
				public void onDownloading(String path, long currentSize) {
					UpdateVerion.get().save(1);
					if (updateProgressDialog != null) {
						// Expects onStart to have set filesize above zero; 512000 of 2048000 bytes
						// gives 51200000/2048000 = 25 percent.
						updateProgressDialog.updateProgree((int) ((currentSize * 100) / filesize));
					}
				}
				@Override
				public void onComplete(String arg0) {
					if (updateProgressDialog != null) {
						updateProgressDialog.dismiss();
					}
					// A cancelled download is recorded as status 3, the flag is reset for the next
					// attempt, and a re-download prompt follows when needDownload still holds.
					if(downLoadCancel){
						downLoadCancel = false;
						UpdateVerion.get().save(3);
						if(UpdateVerion.get().needDownload()){
							showReDownLoad(url,version,"",isForce);
						}
						return;
					}
					UpdateVerion.get().save(2);
					if (updateProgressDialog != null) {
						Update update = new Update(mContext);
						update.showsDownLoadDialog();
					}
				}
			};
			fdc = new FileDownloaderControl(mContext, mFileDownLoadListener);
		}
		File versionFile = UpdateVerion.get().getVersionFile();
		if(versionFile.exists()){
			versionFile.delete();
		}
		fdc.addFileToDownLoadQueue(url, versionFile.getParentFile(), versionFile.getName());
	}
	/**
	 * An empty content falls back to the default question; confirm restarts the download with the
	 * progress dialog, and cancel exits the app.
	 */
	private void showReDownLoad(final String url, final String version, final String content, final boolean isForce){
		String message = "是否重新下载新的版本？";
		if(!StringUtil.isEmpty(content)){
			message = content;
		}
		CommomDialog.OnCloseListener listener = new CommomDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog, boolean confirm,boolean cancel) {
				if(confirm){
					showProgress(url,version);
					startDownLoad(url, version, isForce);
				}else if(!confirm){
					if(cancel){
						forceExit();
					}
				}
				dialog.dismiss();
			}
		};
		CommomDialog dialog = new CommomDialog(mContext,
				R.style.dialog, message, isForce,listener);
		dialog.setTitle("提示").show();
	}
}
