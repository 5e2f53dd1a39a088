package com.teltalio.lshq.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.teltalio.lshq.file.download.FileDownloaderControl;
import com.teltalio.pay.http.PayFileUpLoadListener;
import com.teltalio.pay.http.Response;
import com.teltalio.payplugin.PayManager;
import com.teltalio.union.AppRun;
import com.teltalio.union.application.UnionApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import server.StandInServer;

/**
 * 上传头像 (uploadphoto, FileUploadControler): 服务器存下的就是上传的字节; 下载 (FileDownloaderControl): 文件完整落到磁盘
 */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {

	@Test
	public void anUploadedHeadPhotoIsStoredAndDownloadsWhole() throws Exception {
		StandInServer server = AppRun.server();
		Context context = RuntimeEnvironment.getApplication();
		byte[] photo = new byte[150_000];
		new Random(7).nextBytes(photo);
		Response[] uploaded = new Response[1];
		PayManager.getInstance(UnionApplication.dealUrl).uploadPhoto(context, "C001", photo, "head.jpg", new PayFileUpLoadListener() {
			public void onStart(String file, long length) {
			}

			public void onTransferred(String file, long transferred) {
			}

			public void onCompelete(String file, Response response) {
				uploaded[0] = response;
			}

			public void onError(String file, String error) {
				uploaded[0] = new Response();
				uploaded[0].errorMsg = error;
			}
		});
		assertTrue(AppRun.waitUntil(() -> uploaded[0] != null));
		assertEquals(1, uploaded[0].flag);
		String url = ((JSONObject) uploaded[0].data).getString("name");
		assertArrayEquals(photo, server.state.uploads.get(url.substring(server.base.length())));

		File dir = new File(context.getCacheDir(), "downloads");
		String[] done = new String[1];
		new FileDownloaderControl(context, new FileDownloaderControl.FileDownLoadListener() {
			public void onStart(String u, long size) {
			}

			public void onError(String u, String msg) {
				done[0] = "错误: " + msg;
			}

			public void onDownloading(String u, long progress) {
			}

			public void onComplete(String u) {
				done[0] = u;
			}
		}).addFileToDownLoadQueue(url, dir, "head.jpg");
		assertTrue(AppRun.waitUntil(() -> done[0] != null));
		assertEquals(url, done[0]);
		assertArrayEquals(photo, Files.readAllBytes(new File(dir, "head.jpg").toPath()));
	}
}
