package com.teltalio.pay.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.teltalio.model.response.Response;
import com.teltalio.model.response.Response.FLAG;
import com.teltalio.union.AppRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * POS 终端的设置 (ApiDevice, device.ashx) 和海信充值订单的查询 (HisenseApi, /Hisense/deal.ashx), 对着替身服务器.
 * seed: 终端 KSN01 (批次 000001) 和 KSN02 (批次 000010); 海信商户 HX001, HX002 和它们的订单 HF1001, HF2001.
 */
@RunWith(RobolectricTestRunner.class)
public class PosApiTest {

	private final StandInServer server = AppRun.server();
	private final Context context = RuntimeEnvironment.getApplication();

	private static JSONObject data(Response r) {
		assertEquals(r.errorMessage, FLAG.SUCCESS, r.flag);
		return (JSONObject) r.data;
	}

	@Test
	public void posSetUp() throws Exception {
		ApiDevice api = new ApiDevice(context, server.base);
		// 没下过主密钥的终端签不了到
		Response early = api.sign("KSN02");
		assertEquals(FLAG.FAIL, early.flag);
		assertEquals("终端还没有下载主密钥", early.errorMessage);
		for (String did : new String[] {"KSN01", "KSN02"}) {
			JSONObject init = data(api.getPosDeviceInitParam(did));
			assertEquals(8, data(api.mk(did)).getString("CheckValue").length());
			JSONObject first = data(api.sign(did)), second = data(api.sign(did));
			assertEquals(init.getInt("BatchNo") + 2, second.getInt("BatchNo"));
			assertEquals(init.getString("TerminalID"), second.getString("TerminalID"));
			assertNotEquals(first.getString("PinKey"), second.getString("PinKey"));
			assertEquals(2, data(api.downICData(did)).getJSONArray("AIDs").length());
		}
	}

	@Test
	public void hisenseOrderByFlowId() throws Exception {
		Response paid = new HisenseApi(context, server.base, "hisense-key-001").getOrderByFlowId(context, "HX001", "HF1001",
				"20261201093000", "R1");
		assertEquals("充值成功", data(paid).getString("StatusName"));
		assertEquals("R1", paid.flowId);
		Response open = new HisenseApi(context, server.base, "hisense-key-002").getOrderByFlowId(context, "HX002", "HF2001",
				"20261205150000", "R2");
		assertEquals("30.00", data(open).getString("Money"));
		// 密钥不对, 签名就不对
		Response wrongKey = new HisenseApi(context, server.base, "hisense-key-002").getOrderByFlowId(context, "HX001", "HF1001",
				"20261201093000", "R3");
		assertEquals(FLAG.FAIL, wrongKey.flag);
		assertEquals("签名错误", wrongKey.errorMessage);
	}
}
