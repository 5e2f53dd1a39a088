/*
 * Plugin endpoint client for AndroidDeviceJar.ashx. config posts a config request for a device
 * model, while download queues a file fetch through a FileDownloaderControl instead of calling
 * Http. Both add the device manufacturer and CPU name to the parameters in dealParams.
 */
package com.teltalio.pay.http;

import android.content.Context;
import android.os.Build;

import com.teltalio.lshq.file.download.FileDownloaderControl;
import com.teltalio.model.response.Response;
import com.teltalio.model.response.Response.FLAG;
import com.teltalio.model.response.UnionResponse;
import com.teltalio.util.ApplicationUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ApiPlugin extends Api {
	FileDownloaderControl fs = null;
	public ApiPlugin(Context context,String baseUrl) {
	
		this.mContext = context;
		this.baseUrl = baseUrl;
		this.http = new Http();	
		ashx = "AndroidDeviceJar.ashx";
		
	}

	public void setFileDownloaderControl(FileDownloaderControl fs)
	{
		this.fs = fs;
	}
	
	public Response config(String model) {
		
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "config");
		params.put("DeviceModel", model);
		return doPost(dealParams(params));

	}
	/**
	 * Completes baseUrl the same way doPost does, because this path bypasses doPost. A downloader
	 * is created from mContext only when none was set through setFileDownloaderControl.
	 */
	public void download(String model,File filePath,String fileName,FileDownloaderControl.FileDownLoadListener listener) {
		if(!baseUrl.contains("ashx"))
		{
			baseUrl += "/"+ashx+"?";
		}
		if(fs == null)
		{
			fs =new FileDownloaderControl(mContext);
		}
		fs.setListener(listener);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "DOWNLOAD");
		params.put("DeviceModel", model);
		params = dealParams(params);
		
		// Http.dealParams turns the parameters into a query string that is appended to the
		// completed base URL, so the download is addressed entirely by its URL.
		String newUrl = baseUrl+Http.dealParams((Map) params);
		
		fs.addFileToDownLoadQueue(newUrl,filePath,fileName,null);
	}

	private Map<String, Object> dealParams(Map<String, Object> params) {
		if (params == null) {
			params = new HashMap<String, Object>();
		}

		// Every request from this class carries BuildName and CPU, overwriting any values the
		// caller put under those keys.
		params.put("BuildName", Build.MANUFACTURER);
		params.put("CPU",ApplicationUtil.getCpuName());
		return params;

	}

	@Override
	protected Response onParseResponse(String result) {
		UnionResponse r = new UnionResponse();
		r.onParse(result);
		return r;
	}

	@Override
	protected Response getFailResponse(String msg) {
		UnionResponse r = new UnionResponse();
		r.flag = FLAG.FAIL;
		r.errorMessage = msg;
		return r;
	}

}
