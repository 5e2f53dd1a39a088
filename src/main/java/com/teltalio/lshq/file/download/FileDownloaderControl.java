/*
 * Runs file downloads on a fixed pool of three threads and passes their events to one listener on
 * the thread that built the controller. Queuing a URL reserves it in the loaders map. A pool task
 * then builds a FileDownloader, which reports through mDownLoadProgressListener. That listener
 * packs each event into a Message, and the Handler calls the listener if it is set. The Handler
 * drops the URL from loaders on completion or error, so that URL can be queued again.
 */
package com.teltalio.lshq.file.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloaderControl
{
	private ExecutorService pool;
	private FileService fileService;
	private final int threadNum = 3;
	private final String DOWNFILE_URL="fileUrl";
	/**
	 * Maps each queued or running URL to its downloader. The value is null from queuing until the
	 * pool thread builds the downloader, and the bulk operations skip such entries.
	 */
	private HashMap<String, FileDownloader> loaders = null;
	private static FileDownloaderControl instance;
	private boolean download=true;
	/**
	 * Static, so each construction overwrites the one context shared by every instance.
	 */
	public static Context context;
	
	class FileDownload{
		String url;
		File dir;
		String saveName;
	}
	// 文件在客户端的状态 开始下载 下载中 完成 有错误
	enum State
	{
		START,DOWNLOADING,COMPELETE,ERROR
	}
	
	private FileDownLoadListener listener;
	private Handler handler;
	
	public interface FileDownLoadListener
	{
		void onStart(String url,long fileSize);
		void onError(String url,String msg);
		void onDownloading(String url,long progress);
		void onComplete(String url);
	}
	
	public void setListener(FileDownLoadListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Called on pool threads. Each callback stores the State as obj and the URL under
	 * DOWNFILE_URL, so the Handler can dispatch on its own thread.
	 */
	private DownloadProgressListener mDownLoadProgressListener = new DownloadProgressListener() {
		
		@Override
		public void onStart(String fileUrl,long fileSize) {
			Message message = new Message();
			message.obj = State.START;
			message.getData().putLong("fileSize", fileSize);
			message.getData().putString(DOWNFILE_URL, fileUrl);
			Log.v("MAIN", "文件大小("+fileUrl+")"+fileSize);
			handler.sendMessage(message);
		}
		
		@Override
		public void onError(String fileUrl,String error) {
			Message message=new Message();
			message.obj=State.ERROR;
			message.getData().putString(DOWNFILE_URL, fileUrl);
			message.getData().putString("error", error);
			handler.sendMessage(message);
		}
		
		@Override
		public void onDownloadSize(String fileUrl,int size) {
			Message message = new Message();
			message.obj = State.DOWNLOADING;
			// The int is stored with putLong because handleMessage reads the same key back with
			// getLong.
			message.getData().putLong("size", size);
			message.getData().putString(DOWNFILE_URL, fileUrl);
			Log.v("MAIN", "下载的Size"+size);
			handler.sendMessage(message);
		}

		@Override
		public void onCompelete(String fileUrl) {
			Message message = new Message();
			message.obj = State.COMPELETE;
			message.getData().putString(DOWNFILE_URL, fileUrl);
			handler.sendMessage(message);
		}
	};
	
	{
		// A no-argument Handler binds to the Looper of the constructing thread, so listener calls
		// run there and that thread must have a Looper.
		handler = new Handler()
		{

			@Override
			public void handleMessage(Message msg)
			{
				String url=msg.getData().getString(DOWNFILE_URL);
				switch ((State) msg.obj)
				{
				case START:
					long fileSize=msg.getData().getLong("fileSize");
					if(listener!=null)
						listener.onStart(url,fileSize);
					break;
				case DOWNLOADING:
					long downloadSize=msg.getData().getLong("size");
					if(listener!=null)
						listener.onDownloading(url,downloadSize);
					break;
				case COMPELETE:
					if(listener!=null){
						listener.onComplete(url);
					}
					// Removing the entry lets a later queue call for this URL start a fresh
					// download instead of returning early.
					synchronized (loaders) { loaders.remove(url); }
					break;
				case ERROR:
					String error=msg.getData().getString("error");
					if(listener!=null){
						listener.onError(url, error);
					}
					synchronized (loaders) { loaders.remove(url); }
					break;
				default:
					break;
				}
			}

		};
	}
	
	public FileDownloaderControl(Context context, FileDownLoadListener listener)
	{
		this.pool = Executors.newFixedThreadPool(threadNum);
		loaders = new HashMap<String, FileDownloader>();
		fileService = new FileService(context);
		this.context=context;
		this.listener = listener;
	}

	public FileDownloaderControl(Context context) {
		this(context,null);
		this.context=context;
	}
	
	/**
	 * Lazily builds one shared instance whose listener is null until setListener is called; the
	 * context passed to later calls is ignored.
	 */
	public static FileDownloaderControl getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new FileDownloaderControl(context);
		}
		return instance;
	}

	//全部暂停
	public void pause()
	{
		synchronized (loaders) {
		for (Map.Entry<String, FileDownloader> entry : loaders.entrySet())
		{
			FileDownloader arrayLoader = entry.getValue();
			if (arrayLoader != null)
				arrayLoader.onPause();
		}
		}
	}

	//暂停指定下载
	public void pause(String url)
	{
		loaders.get(url).onPause();
	}

	// 重新启动下载
	public void restart()
	{
		synchronized (loaders) {
		for (Map.Entry<String, FileDownloader> entry : loaders.entrySet())
		{
			FileDownloader arrayLoader = entry.getValue();
			if (arrayLoader != null)
				arrayLoader.onReStart();
		}
		}
	}
	
	//重启指定的下载任务
	public void restart(String url){
		loaders.get(url).onReStart();
	}
	
	//取消指定的下载任务
	public void cancel(String url){
		FileDownloader fileDownloader=loaders.get(url);
		if(fileDownloader!=null)
			fileDownloader.cancel();
	}

	//全部取消下载
	public void cancelAll()
	{
		synchronized (loaders) {
		for (Map.Entry<String, FileDownloader> entry : loaders.entrySet())
		{
			FileDownloader arrayLoader = entry.getValue();
			if (arrayLoader != null)
				arrayLoader.cancel();
		}
		}
	}

	/**
	 * True also for a URL that is only queued, since its null placeholder key already exists.
	 */
	public boolean hasFileDownload(String fileUrl)
	{
		return loaders.containsKey(fileUrl);
	}
	
	public void close(){
		pool.shutdown();
		download=false;
	}

	/**
	 * 将需要下载的文件加入到下载队列之中
	 * @param url 文件下载地址
	 * @param dir 文件保存地址
	 */
	public void addFileToDownLoadQueue(final String url, final File dir){
		addFileToDownLoadQueue(url, dir,null);
	}
	
	/**
	 * 将需要下载的文件加入到下载队列之中
	 * @param url 文件下载地址
	 * @param dir 文件保存地址
	 * @param saveName 保存文件名
	 */
	public void addFileToDownLoadQueue(final String url, final File dir,final String saveName){
		addFileToDownLoadQueue(url, dir,saveName, null);
	}
	/**
	 * 将需要下载的文件加入到下载队列之中
	 * @param url 文件下载地址
	 * @param dir 文件保存地址
	 * @param saveName 保存文件名
	 * @param params 请求服务器参数
	 */
	public void addFileToDownLoadQueue(final String url, final File dir,final String saveName,final Map<String, Object> params){
		
		download(url, dir, saveName, params);
	}
	
	// 文件下载线程
	private void download(final String url, final File dir,final String saveName, final Map<String, Object> params)
	{
		// The check and the placeholder happen under one lock, so two calls for the same URL queue
		// it once; a second call made while the first still waits for a pool thread returns here.
		synchronized (loaders) {
			if (loaders.containsKey(url))
				return;
			loaders.put(url, null);
		}
		pool.execute(new Runnable()
		{
			@Override
			public void run()
			{
				FileDownloader loader = null;
				try
				{
					loader = new FileDownloader(fileService, url, dir,saveName,params);
					// Replaces the placeholder so pause, restart and cancel can reach this
					// downloader.
					synchronized (loaders) { loaders.put(url, loader); }
					loader.download(mDownLoadProgressListener);
				} 
				catch (Exception e)
				{
					// loader stays null if the constructor threw. Either way, the error message
					// that follows removes the URL from loaders.
					if (loader != null)
					{
						loader.cancel();
					}
					mDownLoadProgressListener.onError(url,e.getMessage());
				}
			}
		});
	}
	
}
