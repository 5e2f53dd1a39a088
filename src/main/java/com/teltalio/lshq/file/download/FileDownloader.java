package com.teltalio.lshq.file.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 单个文件的下载, 支持断点续传: 已下载的字节数记在 FileService 中,
 * 再次下载同一地址时从断点继续 (HTTP Range); onPause() 断开连接等待, onReStart() 从断点继续, cancel() 结束下载
 */
public class FileDownloader
{
	private static final int CONNECTION_TIMEOUT = 30 * 1000;
	private static final int REPORT_SIZE = 64 * 1024;
	private FileService fileService;
	private String url;
	private String requestUrl;
	private File saveFile;
	private long downloadSize = 0;
	private long fileSize = -1;
	private volatile boolean pause = false;
	private volatile boolean cancel = false;

	/**
	 * @param fileService 下载记录
	 * @param url 文件下载地址
	 * @param dir 文件保存目录
	 * @param saveName 保存文件名, 为空时取地址中的文件名
	 * @param params 请求服务器参数, 附在地址后
	 */
	public FileDownloader(FileService fileService, String url, File dir, String saveName, Map<String, Object> params) throws IOException
	{
		this.fileService = fileService;
		this.url = url;
		if (dir != null && !dir.exists())
		{
			dir.mkdirs();
		}
		if (saveName == null || saveName.length() == 0)
		{
			String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
			saveName = path.substring(path.lastIndexOf('/') + 1);
		}
		this.saveFile = new File(dir, saveName);
		if (params != null && !params.isEmpty())
		{
			StringBuilder sb = new StringBuilder(url);
			sb.append(url.contains("?") ? "&" : "?");
			for (Map.Entry<String, Object> entry : params.entrySet())
			{
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append('&');
			}
			this.requestUrl = sb.substring(0, sb.length() - 1);
		}
		else
		{
			this.requestUrl = url;
		}
	}

	/**
	 * 下载文件, 下载结束 (或被取消) 后返回
	 */
	public void download(DownloadProgressListener listener) throws Exception
	{
		long saved = fileService.getData(url);
		downloadSize = saveFile.exists() ? Math.min(saved, saveFile.length()) : 0;
		boolean started = false;
		while (!cancel)
		{
			synchronized (this)
			{
				while (pause && !cancel)
				{
					wait();
				}
			}
			if (cancel)
			{
				break;
			}
			if (transfer(listener, !started))
			{
				fileService.delete(url);
				break;
			}
			started = true;
		}
		listener.onCompelete(url);
	}

	/**
	 * 从断点下载到结束或暂停
	 *
	 * @return 文件是否已下载完
	 */
	private boolean transfer(DownloadProgressListener listener, boolean first) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
		RandomAccessFile file = null;
		InputStream in = null;
		try
		{
			conn.setConnectTimeout(CONNECTION_TIMEOUT);
			conn.setReadTimeout(CONNECTION_TIMEOUT);
			conn.setRequestMethod("GET");
			if (downloadSize > 0)
			{
				conn.setRequestProperty("Range", "bytes=" + downloadSize + "-");
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK)
			{
				// 服务器不支持断点, 从头下载
				downloadSize = 0;
			}
			else if (code != HttpURLConnection.HTTP_PARTIAL)
			{
				throw new IOException("下载失败: HTTP " + code);
			}
			long length = conn.getContentLengthLong();
			fileSize = length < 0 ? -1 : downloadSize + length;
			if (first)
			{
				listener.onStart(url, fileSize);
			}
			file = new RandomAccessFile(saveFile, "rw");
			file.setLength(downloadSize);
			file.seek(downloadSize);
			in = conn.getInputStream();
			byte[] buffer = new byte[8192];
			long reported = downloadSize;
			int len;
			while (!pause && !cancel && (len = in.read(buffer)) != -1)
			{
				file.write(buffer, 0, len);
				downloadSize += len;
				if (downloadSize - reported >= REPORT_SIZE)
				{
					reported = downloadSize;
					fileService.update(url, downloadSize);
					listener.onDownloadSize(url, (int) downloadSize);
				}
			}
			fileService.update(url, downloadSize);
			if (pause || cancel)
			{
				return false;
			}
			listener.onDownloadSize(url, (int) downloadSize);
			return true;
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
				}
			}
			if (file != null)
			{
				file.close();
			}
			conn.disconnect();
		}
	}

	// 暂停下载
	public synchronized void onPause()
	{
		pause = true;
	}

	// 从断点继续下载
	public synchronized void onReStart()
	{
		pause = false;
		notifyAll();
	}

	// 取消下载
	public synchronized void cancel()
	{
		cancel = true;
		notifyAll();
	}
}
