package com.teltalio.thirdplat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.teltalio.thirdplat.alipay.AlipayListener;
import com.teltalio.thirdplat.alipay.AlipayManager;
import com.teltalio.thirdplat.alipay.AlipayParam;
import com.teltalio.thirdplat.weixin.WeiXinListener;
import com.teltalio.thirdplat.weixin.WeiXinManager;
import com.teltalio.union.AppRun;
import com.teltalio.union.Shopping.pay.PayManager;
import com.xy.union.wxapi.WXEntryActivity;
import com.xy.union.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付宝和微信 (别的公司的应用, 这里没装): 支付宝答未支付, 未授权; 微信收不到请求, 只有它回来的应答才到 WXEntryActivity
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPlatTest {

	private final Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	private final List<String> heard = new ArrayList<>();

	private final Heard listener = new Heard();

	private class Heard implements AlipayListener, WeiXinListener {
		public void onCompelete(Object o) {
			heard.add("完成 " + o);
		}

		public void onError(int code, String reason) {
			heard.add("失败 " + code);
		}

		public void onCancel() {
			heard.add("取消");
		}
	}

	@Test
	public void alipayAnswersUnpaidAndNotAuthorised() {
		PayManager pay = new PayManager(activity);
		pay.setAlipayListener(listener);
		pay.startAliPay(activity, "app_id=2021000000000000&biz_content={\"out_trade_no\":\"A1\",\"total_amount\":\"30.00\"}");
		assertTrue(AppRun.waitUntil(() -> heard.size() == 1));
		AlipayParam auth = new AlipayParam();
		auth.payString = "apiname=com.alipay.account.auth&app_id=2021000000000000";
		AlipayManager.getInstance().auth(activity, auth);
		assertTrue(AppRun.waitUntil(() -> heard.size() == 2));
		assertEquals("[失败 4000, 失败 4000]", heard.toString());
		pay.payFinish();
	}

	@Test
	public void weChatIsNotThereSoOnlyItsOwnAnswerReachesTheApp() {
		PayManager pay = new PayManager(activity);
		pay.setWeiXinListener(listener);
		pay.startWXPay("{\"appId\":\"wx0000000000000001\",\"partnerId\":\"1900000109\",\"prepayId\":\"wx201410272009395522657a690389285100\","
				+ "\"nonceStr\":\"5K8264ILTKCH16CQ2502SI8ZNMTM67VS\",\"timeStamp\":\"1412000000\",\"package\":\"Sign=WXPay\",\"sign\":\"C380BEC2\"}");
		WeiXinManager wx = WeiXinManager.getInstance();
		wx.auth(activity);
		wx.share(activity, WeiXinManager.ShareModel.WeChat, "联盟", "", "推广", "http://127.0.0.1:18080/", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		AppRun.waitUntil(() -> !heard.isEmpty());
		assertEquals("[]", heard.toString());

		answer(WXPayEntryActivity.class, ConstantsAPI.COMMAND_PAY_BY_WX, -2);
		answer(WXEntryActivity.class, ConstantsAPI.COMMAND_SENDAUTH, -4);
		assertEquals("[取消, 失败 -4]", heard.toString());
		pay.payFinish();
	}

	/** 微信回来的应答, 像微信那样放在 Intent 里 */
	private void answer(Class<? extends Activity> entry, int type, int errCode) {
		Intent it = new Intent(activity, entry);
		it.putExtra("_wxapi_command_type", type);
		it.putExtra("_wxapi_baseresp_errcode", errCode);
		it.putExtra("_wxapi_baseresp_errstr", "");
		assertTrue(AppRun.start(it).isFinishing());
	}
}
