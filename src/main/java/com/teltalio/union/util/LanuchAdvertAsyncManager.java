package com.teltalio.union.util;

import android.content.Context;
import android.text.TextUtils;

import com.teltalio.model.HomeAdvertising;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.request.CustomerAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 启动广告: 图片缓存在本地 (AdvertAsyncManager 的目录), AdvertActivity 显示;
 * startAsync() 从服务器取首页活动列表 (getactivity), 把其中的图片下载到缓存, 下次启动时显示
 */
public class LanuchAdvertAsyncManager {

	private static LanuchAdvertAsyncManager instance;

	private Context mContext;

	private AdvertAsyncManager mAdvertAsyncManager;

	private LanuchAdvertAsyncManager(Context context) {
		mContext = context.getApplicationContext();
		mAdvertAsyncManager = AdvertAsyncManager.getInstance(mContext);
	}

	public static LanuchAdvertAsyncManager getInstance(Context context) {
		if (instance == null) {
			instance = new LanuchAdvertAsyncManager(context);
		}
		return instance;
	}

	public File[] getLocalCacheForFile() {
		return mAdvertAsyncManager.getLocalCacheForFile();
	}

	public void startAsync() {
		new CustomerAsyncTask(mContext) {
			Response res;

			@Override
			public void doInBack() {
				UnionApi api = new UnionApi(mContext, UnionApplication.baseUrl, UnionApplication.getUserAccount(),
						UnionApplication.getBusinessAreaAccountID());
				res = api.getHomeadvertisingList(UnionApplication.getBusinessAreaID(), UnionApplication.getMemberID(),
						UnionApplication.getBusinessAreaAccountID());
			}

			@Override
			public void onPosExcute() {
				super.onPosExcute();
				if (res == null || res.flag != Response.FLAG.SUCCESS || !(res.data instanceof JSONArray)) {
					return;
				}
				List<HomeAdvertising> ads = HomeAdvertising.getList((JSONArray) res.data);
				if (ads == null) {
					return;
				}
				List<String> urls = new ArrayList<String>();
				for (HomeAdvertising ad : ads) {
					if (!TextUtils.isEmpty(ad.getPhoto())) {
						urls.add(ad.getPhoto());
					}
				}
				mAdvertAsyncManager.startDownFromServer(urls, null);
			}
		}.excute();
	}
}
