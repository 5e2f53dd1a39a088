package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * 扫码付: 下单回的 paydata 做成付款码, 有效期到几点, 保存到相册, 分享给微信 (微信没装, 什么也没发出)
 */
@RunWith(RobolectricTestRunner.class)
public class Scavenger_Payment_ShoppingActivityTest {

	@Test
	public void payCodeFromPaydataIsSavedAndNotSharedWithoutWeChat() throws Exception {
		AppRun.login("13800000000", "123456");
		Activity order = Robolectric.buildActivity(Activity.class).setup().get();
		String paydata = "weixin://wxpay/bizpayurl?pr=Q7Bx2Kc";
		SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long now = System.currentTimeMillis();
		Scavenger_Payment_ShoppingActivity.lanuch(order, "0", paydata, "15");
		Scavenger_Payment_ShoppingActivity code = AppRun.start(shadowOf(order).getNextStartedActivity());

		assertEquals("微信付款码", ((TextView) code.findViewById(R.id.tishi)).getText().toString());
		String until = ((TextView) code.findViewById(R.id.tiems)).getText().toString();
		assertTrue(until, Arrays.asList(minute.format(new Date(now + 15 * 60000)), minute.format(new Date(now + 16 * 60000))).contains(until));
		assertEquals(paydata, qrText(code.findViewById(R.id.erweima)));

		code.findViewById(R.id.baocun).performClick();
		assertTrue(new File(Environment.getExternalStorageDirectory(), "shopping.jpg").length() > 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.jixu).performClick();
		assertTrue(code.isFinishing());

		code.findViewById(R.id.fenxiang).performClick();
		assertTrue(ShadowLog.getLogsForTag("WXAPIFactory").stream().anyMatch(l -> l.msg.contains("not sent")));
	}

	/** 读出 ImageView 上二维码的内容 */
	public static String qrText(ImageView view) throws Exception {
		Bitmap bm = ((RoundedBitmapDrawable) view.getDrawable()).getBitmap();
		int[] pixels = new int[bm.getWidth() * bm.getHeight()];
		bm.getPixels(pixels, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
		// 透明的地方在屏幕上是白底
		for (int i = 0; i < pixels.length; i++) if (pixels[i] >>> 24 == 0) pixels[i] = 0xffffffff;
		RGBLuminanceSource source = new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), pixels);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}
}
