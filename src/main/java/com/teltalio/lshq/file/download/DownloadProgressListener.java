/*
 * Callbacks a downloader uses to report start, errors, size updates and completion for one URL.
 */
package com.teltalio.lshq.file.download;

public interface DownloadProgressListener 
{
	public void onStart(String fileUrl,long fileSize);
	public void onError(String fileUrl,String error);
	public void onDownloadSize(String fileUrl,int size);
	public void onCompelete(String fileUrl);
}
