package com.teltalio.union;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * aapt 生成的 R 和资源包能被加载: 服务器地址指向本机
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void serverSettingsPointAtThisMachine() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("http://127.0.0.1:18080", context.getString(R.string.HTTP_IP));
		assertEquals("http://127.0.0.1:18080", context.getString(com.xy.union.R.string.mallurl));
	}
}
