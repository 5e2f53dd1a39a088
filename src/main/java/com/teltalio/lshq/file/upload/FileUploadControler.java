/*
 * Runs uploads on a fixed pool of three threads and passes FileUploader events to one
 * UploadListener on the thread that built the controller. uploadFile keeps one FileUploader per
 * file path and submits it to the pool. uploadListener turns each event into a Message with the
 * STATE as obj and the path in the Bundle. The Handler unpacks that Message and calls
 * mUploadListener if it is set. cancelTask closes the cached task and drops it from the cache.
 */
package com.teltalio.lshq.file.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 文件上传控制器
 *
 */
public class FileUploadControler
{
	public interface UploadListener
	{
		/**
		 *文件上传开始调用
		 * @param filePath
		 * @param fileSize
		 */
		void onStart(String filePath,long fileSize);
		
		
		void onError(String filePath,String err);
		/**
		 *文件上传过程中更新进度
		 * @param filePath
		 * @param transfered 上传的字节数
		 */
		void onTransferred(String filePath,long transfered);
		/**
		 * 文件上传结束后调用
		 * @param filePath
		 * @param result 服务器返回的数据
		 */
		void onCompelete(String filePath,String result);
	}
	public enum STATE{START,UPLOADING,COMPELETE,ERROR};
	
	private final int threadNum = 3;
	
	/**
	 * 更新UI界面的Handler
	 */
	private Handler handler;
	
	private final String UPLOADFILE_PATH="filepath";	

	private static FileUploadControler instance;
	
	/**
	 * Runs on pool threads, so it only posts Messages; the UploadListener itself is called from
	 * handleMessage.
	 */
	private FileUploader.FileUploadListener uploadListener=new FileUploader.FileUploadListener() {

		@Override
		public void onUploading(String filePath, long size) {
			Message message=new Message();
			message.obj=STATE.UPLOADING;
			message.getData().putLong("size", size);
			message.getData().putString(UPLOADFILE_PATH, filePath);
			handler.sendMessage(message);
		}

		@Override
		public void onStart(String filePath, long fileSize) {
			Message message = new Message();
			message.obj = STATE.START;
			message.getData().putLong("fileSize", fileSize);
			message.getData().putString(UPLOADFILE_PATH, filePath);
			handler.sendMessage(message);
		}

		@Override
		public void onError(String filePath, String error) {
			Message message=new Message();
			message.obj=STATE.ERROR;
			message.getData().putString(UPLOADFILE_PATH, filePath);
			message.getData().putString("error", error);
			handler.sendMessage(message);
		}

		@Override
		public void onCompelete(String filePath, String result) {
			Message message=new Message();
			message.obj=STATE.COMPELETE;
			message.getData().putString(UPLOADFILE_PATH, filePath);
			message.getData().putString("result", result);
			handler.sendMessage(message);
		}
		
	};
	
	{
		// The no-argument Handler binds to the creating thread's Looper, so the constructor must
		// run on a thread that has one.
		handler=new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				String filePath=msg.getData().getString(UPLOADFILE_PATH);
				switch ((STATE)msg.obj)
				{
				case START:
					long fileSize=msg.getData().getLong("fileSize");
					if(mUploadListener!=null)
						mUploadListener.onStart(filePath, fileSize);
					break;
				case UPLOADING:
					long size=msg.getData().getLong("size");
					if(mUploadListener!=null)
						mUploadListener.onTransferred(filePath, size);
					break;
				// Neither completion nor error removes the task from taskCache, so a later
				// uploadFile for this path reuses the same FileUploader object.
				case COMPELETE:
					String result=msg.getData().getString("result");
					if(mUploadListener!=null)
						mUploadListener.onCompelete(filePath, result);
					break;
				case ERROR:
					String error=msg.getData().getString("error");
					if(mUploadListener!=null)
						mUploadListener.onError(filePath, error);
					break;
				default:
					break;
				}
			}
		};
	}
	

	private Executor pool;

	private Map<String, FileUploader> taskCache = null;

	private UploadListener mUploadListener;
	
	private FileUploadControler(){
		this.pool = Executors.newFixedThreadPool(threadNum);
		taskCache = new HashMap<String, FileUploader>();
	}
	
	public FileUploadControler(Context context){
		this.pool = Executors.newFixedThreadPool(threadNum);
		taskCache = new HashMap<String, FileUploader>();
	}
	
	private FileUploadControler(UploadListener listener){
		this.pool = Executors.newFixedThreadPool(threadNum);
		taskCache = new HashMap<String, FileUploader>();
		mUploadListener = listener;
	}
	
	/**
	 * Lazily creates the shared instance through the Context constructor, which keeps neither the
	 * context nor a listener, so callers must call setUploadListener. The context passed to later
	 * calls is ignored.
	 */
	public static FileUploadControler getInstance(Context context){
		if(instance == null){
			instance = new FileUploadControler(context);
		}
		return instance;
	}

	public void setUploadListener(UploadListener listener){
		mUploadListener = listener;
	}
	
	/**
	 * 上传文件
	 * @param url
	 * @param filePath
	 * @param params
	 */
	public void uploadFile(final String url, final String filePath, Map<String, Object> params) {
		FileUploader task;
		// For a cached path, the existing task takes the new params and is submitted again. For
		// example, two calls with one path before the first run ends put that same task in the
		// pool queue twice.
		if (!taskCache.containsKey(filePath)) {
			task = new FileUploader(url, filePath, params, uploadListener);
			taskCache.put(filePath, task);
		} else {
			task = taskCache.get(filePath);
			task.setParams(params);
		}

		pool.execute(task);
	}

	public void cancelTask(final String filePath) {
		if (taskCache.containsKey(filePath)) {
			// close runs on the cached task before it is dropped, so the next uploadFile for this
			// path builds a new FileUploader.
			taskCache.get(filePath).close();
			taskCache.remove(filePath);
		}
	}

	
}
