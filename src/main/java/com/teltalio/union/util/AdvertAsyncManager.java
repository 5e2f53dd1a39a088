/*
 * Keeps a private app directory of advert image files in step with a list of URLs, where each file
 * is named by EncrptUtil.getMd5String of its URL. startDownFromServer stores the listener and
 * hands the URLs to dealCache, which deletes files that match no URL and starts a DownThread for
 * URLs that have no file yet. The thread downloads one URL at a time and posts progress messages
 * to mHandler, which turns them into listener calls on the Handler's thread. needDownLoadUrls is
 * written by dealCache and then read by both the thread and the Handler, so it must stay unchanged
 * while a download run is in progress.
 */
package com.teltalio.union.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.teltalio.util.EncrptUtil;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdvertAsyncManager {

	/**
	 * Single shared instance; the Context given on the first getInstance call is kept for every
	 * later call.
	 */
	private static AdvertAsyncManager instance;

	private Context mContext;

	private AdvertAsyncManagerListener listener;

	private String advertDir = "advert_home";

	private AdvertAsyncManager(Context context) {
		this.mContext = context;
	}

	public static AdvertAsyncManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdvertAsyncManager(context);
		}
		return instance;
	}

	public void clearLocalCache() {
		File[] fileArray = getLocalCacheForFile();
		if (fileArray != null && fileArray.length > 0) {
			for (int i = 0; i < fileArray.length; i++) {
				fileArray[i].delete();
			}
		}
	}

	/**
	 * Returns the absolute cache path for the URL if that file exists, otherwise null; an empty
	 * URL also gives null.
	 */
	public String getLocalCache(String url) {
		String str = null;
		if (StringUtil.isEmpty(url)) {
			return str;

		}
		String filenamePrefx = getFileParentPath();
		final String filename = GenerateFileName(url);

		filenamePrefx = filenamePrefx + filename;
		File f = new File(filenamePrefx);
		if (f.exists()) {
			return filenamePrefx;
		}
		filenamePrefx = null;
		return filenamePrefx;
	}

	/**
	 * Returns null rather than an empty list when the directory has no entries.
	 */
	public List<String> getLocalCache() {
		File[] fileArray = getLocalCacheForFile();
		if (fileArray != null && fileArray.length > 0) {
			List<String> list = new ArrayList<String>();
			for (File f : fileArray) {
				list.add(f.getAbsolutePath());
			}
			return list;
		}
		return null;

	}

	/**
	 * Creates the advert directory if it is missing, then returns the entries that listFiles gives
	 * for it.
	 */
	public File[] getLocalCacheForFile() {
		File filesPath = mContext.getFilesDir();
		File parentFile = new File(filesPath, advertDir);
		if (!(parentFile.exists() && parentFile.isDirectory())) {
			parentFile.mkdir();
		}
		FilenameFilter filenameFilter = new FilenameFilter() {

			@Override
			public boolean accept(File dir, String filename) {
				if (filename != null
						&& (filename.toLowerCase().endsWith(".png") || filename
								.toLowerCase().endsWith(".jpg")
								|| filename.toLowerCase().endsWith(".jpeg") || filename
									.toLowerCase().endsWith(".bmp")))
					return true;
				return false;
			}
		};
		return parentFile.listFiles();

	}

	/**
	 * URLs still to fetch, in download order; listener indexes refer to positions in this list,
	 * not in the list passed to startDownFromServer.
	 */
	private List<String> needDownLoadUrls = null;

	/**
	 * For example, with URLs [a, b] and files [name(a), x], b is queued for download and x is
	 * deleted; if nothing is queued, onAllDownloadCompelete is called at once on the caller's
	 * thread.
	 */
	private void dealCache(List<String> urls) {
		File[] fileArray = getLocalCacheForFile();
		List<File> needDeleteFile = new ArrayList<File>();
		needDownLoadUrls = new ArrayList<String>();
		needDownLoadUrls.addAll(urls);
		for (String url : urls) {
			String filename = GenerateFileName(url);
			for (File f : fileArray) {
				String filePath = f.getName();
				if (filename.equals(filePath)) {
					needDownLoadUrls.remove(url);
				}
			}
		}
		for (File f : fileArray) {
			String tempPath = f.getName();
			boolean flag = true;
			for (String url : urls) {
				String filePath = GenerateFileName(url);
				if (filePath.equals(tempPath)) {
					flag = false;
				}
			}
			if (flag) {
				needDeleteFile.add(f);
			}
		}
		for (File f : needDeleteFile) {
			f.delete();
		}
		// need downloads....
		if (needDownLoadUrls != null && needDownLoadUrls.size() > 0) {

			DownThread downThread = new DownThread();
			downThread.start();
		} else {// no data need to be reDownload;
			if (listener != null)
				listener.onAllDownloadCompelete();
		}

	}

	private class DownThread extends Thread {

		@Override
		public void run() {
			File filePath = mContext.getFilesDir();
			String path = new File(filePath, advertDir).getAbsolutePath();
			// Each URL sends code 0 before its download, then code 1 on success or code 2 with the
			// error text; the partly written file is removed on error so a later dealCache will
			// queue that URL again.
			for (int i = 0; i < needDownLoadUrls.size(); i++) {
				String url = needDownLoadUrls.get(i);
				sendHandlerMessage(i, 0);
				String target = getFileParentPath() + GenerateFileName(url);
				downLoadFile(url, target);
				if (downloadError != null) {
					new File(target).delete();
					Message msg = new Message();
					msg.arg1 = i;
					msg.arg2 = 2;
					msg.obj = downloadError;
					mHandler.sendMessage(msg);
				} else {
					sendHandlerMessage(i, 1);
				}
			}
		}

		/**
		 * Opens a GET connection with 30-second connect and read timeouts and response caching
		 * turned off; connect() is called before returning, so the caller can read the response
		 * code right away.
		 */
		private HttpURLConnection getConnection(String urlString)
				throws IOException {
			URL url = new URL(urlString);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoInput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
			urlConnection.setReadTimeout(CONNECTION_TIMEOUT);
			urlConnection
					.setRequestProperty(
							"Accept",
							"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			urlConnection.setRequestProperty("Accept-Language", "zh-CN");
			urlConnection.setRequestProperty("Referer", urlString);
			urlConnection.setRequestProperty("Charset", "UTF-8");
			urlConnection
					.setRequestProperty(
							"User-Agent",
							"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			urlConnection.setRequestProperty("Connection", "Keep-Alive");
			urlConnection.setRequestProperty("Charset", "UTF-8");
			urlConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded" + "*****");
			urlConnection.connect();
			return urlConnection;
		}

		/**
		 * Thirty seconds, given in milliseconds as 30000.
		 */
		private final static int CONNECTION_TIMEOUT = 30 * 1000;

		/**
		 * Error text for the most recent download, or null if it succeeded; run() reads it right
		 * after each downLoadFile call.
		 */
		private String downloadError;

		public void downLoadFile(String urlStr, String pathPrefix) {
			InputStream bitmapIs = null;
			HttpURLConnection urlConnection = null;
			try {
				// Cleared first so an error from the previous URL is not reported for this one.
				downloadError = null;
				LogUtil.log("AdverManager", "start down" + pathPrefix);
				urlConnection = getConnection(urlStr);
				// On a non-200 status the method returns before any file is created, and the
				// message records the status code.
				if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					downloadError = "response code "
							+ urlConnection.getResponseCode();
					return;
				}
				File iconFile = new File(pathPrefix);
				iconFile.deleteOnExit();
				iconFile.createNewFile();
				FileOutputStream outputStream = new FileOutputStream(iconFile);
				byte[] buffer = new byte[2048];
				bitmapIs = urlConnection.getInputStream();
				// Copies the body in 2048-byte chunks until read returns -1 at end of stream.
				for (int bitmapLength = 0; (bitmapLength = bitmapIs.read(buffer,
						0, buffer.length)) != -1;) {
					outputStream.write(buffer, 0, bitmapLength);
				}
				outputStream.flush();
				outputStream.close();
				bitmapIs.close();
				LogUtil.log("AdverManager", pathPrefix + " is downed ");
			} catch (MalformedURLException e) {
				downloadError = e.toString();
				e.printStackTrace();
			} catch (IOException e) {
				downloadError = e.toString();
				e.printStackTrace();
			} finally {
				try {
					if (bitmapIs != null) {
						bitmapIs.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}

		}

	}

	/**
	 * Codes in arg2: 0 gives onStart with the list size, 2 gives onDownloadError with the text in
	 * obj, and any other value gives onDownloadCompelete. After a code 1 or 2 for the last index,
	 * onAllDownloadCompelete follows; for example, with three URLs this happens on the result for
	 * index 2.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final int index = msg.arg1;
			final int next = msg.arg2;
			if (listener != null) {
				if (next == 0) {
					listener.onStart(index, needDownLoadUrls.size());
				} else {
					if (next == 2) {
						listener.onDownloadError(index, (String) msg.obj);
					} else {
						listener.onDownloadCompelete(index);
					}
					if (index == needDownLoadUrls.size() - 1) {
						listener.onAllDownloadCompelete();
					}
				}
			}
		}
	};

	private void sendHandlerMessage(int index, int update) {
		Message msg = new Message();
		msg.arg1 = index;
		msg.arg2 = update;
		mHandler.sendMessage(msg);
	}

	private String getFileParentPath() {
		File filesPath = mContext.getFilesDir();
		File file = new File(filesPath, advertDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Ends with a separator so that a generated file name can be appended directly.
		return file.getAbsolutePath() + "/";
	}

	private String GenerateFileName(String url) {
		String key = EncrptUtil.getMd5String(url);
		return key;
	}

	/**
	 * Replaces any earlier listener. A null list starts nothing and produces no callback.
	 */
	public void startDownFromServer(List<String> urls,
			AdvertAsyncManagerListener listener) {
		this.listener = listener;
		if (urls != null && urls instanceof List) {
			dealCache(urls);
		}
	}

	public static interface AdvertAsyncManagerListener {

		public void onStart(int index, int total);

		public void onDownloadCompelete(int index);

		public void onAllDownloadCompelete();

		public void onDownloadError(int index, String msg);

	}

}
