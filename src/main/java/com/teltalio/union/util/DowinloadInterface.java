/*
 * Downloads a zip archive into a folder on external storage, unpacks it there, and reports each
 * stage through a CallBack held in a static field. into() reports through authority() whether the
 * coarse location permission is granted. ster() creates the download folder, then either reports
 * Plugin_exists() when a "dist" entry is already there or starts download(). download() sends
 * progress through Downloading(), then sends Download_Successful() followed by an install result
 * after unzipping, or sends Download_Failed(). A listener must be set before into() or ster()
 * runs, because the callbacks are invoked on it with no null check.
 */
package com.teltalio.union.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.teltalio.union.R;
import com.teltalio.union.permission.RequestPermissionProcess;
import com.teltalio.util.ZipUtil;

import java.io.File;

public class DowinloadInterface {
	private File sdDir = null;
	String download = "";
	private Context mContext;
	    public interface CallBack {
	    	void Downloading(long total, long current);
	    	void Plugin_Installation_Successful();
	    	void Download_Failed();
	    	void Download_Successful();
	    	void authority(boolean isHasPermission);
	    	void Plugin_exists();
	    	void Plugin_Installation_Failed();
	    	void callback(int arg);
	    }
	    public static final String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
	private static DowinloadInterface instance;
	/**
	 * Static, so a listener set through any instance is shared by all of them and is kept when
	 * getInstance() builds a new object.
	 */
	private static CallBack listener;
	public void setListener(CallBack listener) {
		this.listener = listener;
	}
    private DowinloadInterface(Context mContext) {
    	this.mContext = mContext;
	}

	/**
	 * Builds a fresh object on every call instead of reusing the cached one, and passes in the
	 * static listener so the callback already set still applies.
	 */
	public static DowinloadInterface getInstance(Context mContext) {
			instance = new DowinloadInterface(mContext);
			instance.setListener(listener);
		return instance;
	}
    private void init() {
    	
    }
	public void into(){
		Log.i("aasd", "------------------");
		  boolean checkPermission = RequestPermissionProcess.getInstance(mContext).checkPermission(ACCESS_COARSE_LOCATION);
	        if(checkPermission){
	        	listener.authority(true);
	        }else{
	        	listener.authority(false);
	        }

	}

	public void ster(){
		sdDir=Environment.getExternalStorageDirectory();//获取外存目录
		// The relative path starts with "/", so appending it straight to the storage root gives a
		// valid path.
		download = "/union/"+mContext.getString(R.string.download);
		//判断下载目录是否存在 不存在则创建
		Exist(sdDir+download);
		//判断解压插件是否存在
		String parentfile = "dist";
		// Only the presence of "dist" is checked, not its contents; the archive is saved as
		// test.zip and unpacked into the download folder itself.
		if(!isExist(sdDir+download+"/"+parentfile)){
		download(sdDir+download+"/"+"test.zip",sdDir+download+"/");
		}else{
			listener.Plugin_exists();
		}
	}
	/**
	 * 判断文件存不存在，不存在则创建
	 * @param path
	 */
	public void Exist(String path){
		File file1=new File(path);
		if(!file1.exists()){
			file1.mkdir();
		}
	}
	/**
	 * 判断文件是否存在
	 * @param path
	 */
	public boolean isExist(String path){
		File file1=new File(path);
		if(!file1.exists()){
			//文件不存在 返回false
			return false;
		}else{
			//文件存在 返回true
			return true;
		}
	}

	/**
	 * anzhuang is the local file the archive is written to and later unzipped from; dizhi is the
	 * folder it is unpacked into.
	 */
	protected void download(final String anzhuang, final String dizhi) {

		System.out.println("下载开始！！！！！！！！！！");
HttpUtils http=new HttpUtils();
		http.download("https://api.download-host.example/apk/dist.zip",anzhuang ,new RequestCallBack<File>(){
			@Override
			public void onSuccess(ResponseInfo<File> arg0) {
				// Download success is reported before unzipping, so the listener always sees this
				// first and then one of the two install outcomes.
				listener.Download_Successful();
				try {
					ZipUtil nzip = new ZipUtil();
					nzip.upZipFile(anzhuang,dizhi);
					listener.Plugin_Installation_Successful();
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("aasd","e="+e.toString());
					Log.i("aasd","解压异常！");
					listener.Plugin_Installation_Failed();
				}

			}
			@Override
			public void onFailure(HttpException e, String arg1) {
				Log.i("aasd","arg1="+arg1+"  e="+e.toString());
						listener.Download_Failed();
			}
			@Override
			public void onLoading(long total, long current,
								  boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// Progress values are passed on unchanged from the HttpUtils callback.
				listener.Downloading(total,current);

			}

		});
    }
public void Destroy(){

}
}
