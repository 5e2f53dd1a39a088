package com.teltalio.payplugin;

import static com.teltalio.payplugin.PayBackEndServicesTest.codes;
import static com.teltalio.payplugin.PayManagerTest.screen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.teltalio.pay.http.PayFileUpLoadListener;
import com.teltalio.pay.http.Response;
import com.teltalio.union.AppRun;
import com.teltalio.union.application.UnionApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 支付插件的服务器调用 (PayManager, BigPosPayManager) 对着替身服务器: 商户入网和资料, 网店.
 * 管理类的参数按位置传下去, 名字不算数: 注释写的是 Pay 上送的意思.
 */
@RunWith(RobolectricTestRunner.class)
public class PayBackEndMerchantTest {

	static final String CARD = "6222021001112223334";

	Context ctx;
	PayManager pay;
	BigPosPayManager big;

	@Before
	public void managers() {
		AppRun.server();
		ctx = screen().getContext();
		pay = PayManager.getInstance(UnionApplication.dealUrl);
		big = BigPosPayManager.getInstance(UnionApplication.dealUrl);
	}

	@Test
	public void aMerchantRegistersBindsItsCardAndIsActivated() throws Exception {
		String phone = phone(), bigPhone = phone();
		String id = regist(false, phone, "POS" + phone, "AC" + phone);
		String bigId = regist(true, bigPhone, "POS" + bigPhone, "AC" + bigPhone);
		assertEquals("[" + id + "]", codes((JSONArray) pay.getCustomers(ctx, phone).data, "CustomerID"));
		assertEquals("[" + bigId + "]", codes((JSONArray) big.getCustomers(ctx, bigPhone).data, "CustomerID"));
		// 签到的商户, CustomerID, 卡号, 持卡人, 证件, 账户类型, 手机, 省, 市, 银行, 银行全称, 分行, 支行, 联行号, 三张照片
		assertEquals(1, bindCard(false, id).flag);
		assertEquals(1, bindCard(true, bigId).flag);
		assertEquals("1", ((JSONObject) pay.activeCustomer(ctx, id).data).getString("Status"));
		assertEquals("1", ((JSONObject) big.activeCustomer(ctx, bigId).data).getString("Status"));
		// 签到的商户, CustomerID, CVV2, 手机, 订单号, 验证码, 两张照片, 卡号, 有效期
		assertEquals(com.teltalio.model.response.Response.FLAG.SUCCESS, pay.getactivecustomercheck(ctx, id, id, "123", phone, "", "", "", "",
				CARD, "12/30").flag);
		assertEquals("6222****3334", ((JSONObject) pay.getcustomeractiveinfo(ctx, id, id).data).getString("BankCardNumber"));
		// 激活码: 注册时的终端和激活码
		assertEquals(bigId, ((JSONObject) big.CheckActCode(ctx, "", "POS" + bigPhone, "AC" + bigPhone, "").data).getString("CustomerID"));
	}

	@Test
	public void aMerchantsProfileCreditCardsAndBusinessHoursAreKept() throws Exception {
		String phone = phone();
		String id = regist(false, phone, "POS" + phone, "");
		// 签到的商户, 然后依 Pay.updateCreditInfo: CustomerID, 名称, 法人, 电话, 证件, 起止日期, 地址, 四张照片, 结算卡的 13 项, 三张照片
		Response updated = pay.updateCustomerInfo(ctx, id, id, "赵六便利店", "赵六", phone, "110101198808081234", "2020-01-01", "2040-01-01",
				"北京市海淀区", "", "", "", "", CARD, "赵六", "110101198808081234", "1", phone, "北京", "北京", "工商银行", "中国工商银行",
				"北京分行", "中关村支行", "102100000001", "", "", "");
		assertEquals(1, updated.flag);
		JSONObject[] credit = (JSONObject[]) big.getCreditInfo(ctx, id, id).data;
		assertEquals("赵六便利店 6222****3334", credit[0].getString("CustomerName") + " " + credit[1].getString("BankCardNumber"));
		assertEquals(3, ((JSONObject) pay.GetRejectReas(ctx, id).data).getJSONArray("List").length());
		assertEquals(3, ((JSONObject) big.GetRejectReas(ctx, id).data).getJSONArray("List").length());
		// 签到的商户, CustomerID, CVV2, 手机, 订单号, 姓名, 证件, 卡号, 有效期, 验证码, 两张照片
		pay.getbankcardauthentication(ctx, id, id, "123", phone, "", "赵六", "110101198808081234", CARD, "12/30", "", "", "");
		assertEquals("[" + CARD + "]", codes(((JSONObject) pay.getBankcardAuthenticationList(ctx, id, id, "1", "10").data)
				.getJSONArray("List"), "BankCardNumber"));
		// 营业时间: 商户号, 开始, 结束, 终端 (签到的商户)
		assertEquals(1, big.UpdateBusinessHourCustomerID(ctx, "", "08:30", "21:00", id).flag);
		JSONObject info = ((JSONObject) big.getcustomerinfo(ctx, id, "").data).getJSONObject("data");
		assertEquals("08:30-21:00", info.getString("CommercialStartTime") + "-" + info.getString("CommercialEndTime"));
	}

	/** BigPosPayManager 的资料一项和两种照片: 服务器地址是管理类的, 终端是 POS 序列号或商户 */
	@Test
	public void theBigPosManagerUpdatesTheNameAndUploadsPhotos() throws Exception {
		String phone = phone();
		String id = regist(true, phone, "POS" + phone, "AC" + phone);
		// 商户号, 终端 (签到的商户), 修改类型 (1 名称), 值
		assertEquals(1, big.updatecustomerinfo(ctx, "", id, 1, "钱七超市").flag);
		assertEquals("钱七超市", ((JSONObject) big.getcustomerinfo(ctx, id, "").data).getJSONObject("data").getString("CustomerName"));
		// 商户, 登录名 (没有位置), 数据, 文件名
		byte[] photo = "门头照".getBytes("UTF-8");
		Response[] done = new Response[2];
		big.UploadFile(ctx, id, "", photo, "goods.jpg", uploaded(done, 0));
		assertTrue(AppRun.waitUntil(() -> done[0] != null));
		big.UploadFacePhotoFile(ctx, id, "", photo, "face.jpg", uploaded(done, 1));
		assertTrue(AppRun.waitUntil(() -> done[1] != null));
		for (Response r : done) {
			assertEquals(r.errorMsg, 1, r.flag);
			String url = ((JSONObject) r.data).getString("name");
			assertArrayEquals(photo, AppRun.server().state.uploads.get(url.substring(AppRun.server().base.length())));
		}
	}

	private static PayFileUpLoadListener uploaded(Response[] done, int i) {
		return new PayFileUpLoadListener() {
			public void onStart(String file, long length) {
			}

			public void onTransferred(String file, long transferred) {
			}

			public void onCompelete(String file, Response response) {
				done[i] = response;
			}

			public void onError(String file, String error) {
				done[i] = new Response();
				done[i].errorMsg = error;
			}
		};
	}

	@Test
	public void theShopsProductsShelvesSpecsPostageAndPhotos() throws Exception {
		assertEquals(2, ((JSONObject) big.getProductClassity(ctx, "C003").data).getJSONArray("list").length());
		assertEquals("花生油 1.8L", product(big.productdetial2customer(ctx, "C003", "SP02", "")).getString("PName"));
		assertEquals("0", product(big.producttakeshelves(ctx, "C003", "SP02", "0")).getString("Status"));
		assertEquals("1", product(big.productshelves(ctx, "C003", "SP02", "1")).getString("Status"));
		// 商户, 电话, 商品
		assertEquals("1", product(big.sentreview(ctx, "C003", "", "SP01")).getString("Review"));
		assertEquals("[重量]", codes(((JSONObject) big.getcustomerspectemplate(ctx, "C003", "").data).getJSONArray("list"), "TemplateName"));
		// 商户, 商品, 满多少包邮, 每单运费
		assertEquals("99.00 8.00", postage((JSONObject) big.updatecustomerpostage(ctx, "C003", "", "99", "8").data));
		assertEquals("99.00 8.00", postage((JSONObject) big.getcustomerinfo(ctx, "C003", "").data));
		assertEquals(UnionApplication.serverIP + "/wxmall", ((JSONObject) big.getWXurl(ctx, "C003").data).getString("url"));
		assertEquals("[PH01, PH02]", codes((JSONArray) big.getcustomerphotoes(ctx, "C003", "").data, "ID"));
		assertEquals("[PH02]", codes((JSONArray) big.delcustomerphoto(ctx, "C003", "PH01", "").data, "ID"));
	}

	@Test
	public void theMistakesTheMerchantCallsCheck() throws Exception {
		String phone = phone();
		String id = regist(true, phone, "POS" + phone, "AC" + phone);
		assertEquals("该手机号已注册商户", registReply(false, phone, "POS2" + phone, "").errorMsg);
		assertEquals("请先绑定结算银行卡", pay.activeCustomer(ctx, id).errorMsg);
		assertEquals("激活码错误", big.CheckActCode(ctx, "", "POS" + phone, "AC0", "").errorMsg);
		assertEquals("营业时间有误", big.UpdateBusinessHourCustomerID(ctx, "", "21:00", "08:30", id).errorMsg);
		pay.getbankcardauthentication(ctx, id, id, "123", phone, "", "钱七", "110101199909091234", CARD, "12/30", "", "", "");
		assertEquals("该银行卡已认证", pay.getbankcardauthentication(ctx, id, id, "123", phone, "", "钱七", "110101199909091234", CARD,
				"12/30", "", "", "").errorMessage);
		assertEquals("商品未通过审核, 不能上架", big.productshelves(ctx, "C003", "SP01", "1").errorMsg);
		assertEquals("照片不存在", big.delcustomerphoto(ctx, "C003", "PH99", "").errorMessage);
	}

	/** 依 Pay.regist: 终端, 名称, 登录密码, 电话, 证件, 推荐人手机, 三张证件照, 合照, 法人, 起止日期, 地址, 校验码, 激活码 */
	private Response registReply(boolean bigPos, String phone, String pos, String actCode) throws Exception {
		return bigPos
				? big.regist(ctx, pos, "钱七小店", "123456", phone, "110101199909091234", "", "", "", "", "", "钱七", "2020-01-01", "2040-01-01", "上海市", "", actCode)
				: pay.regist(ctx, pos, "赵六小店", "123456", phone, "110101198808081234", "", "", "", "", "", "赵六", "2020-01-01", "2040-01-01", "北京市", "", actCode);
	}

	private String regist(boolean bigPos, String phone, String pos, String actCode) throws Exception {
		JSONObject c = (JSONObject) registReply(bigPos, phone, pos, actCode).data;
		assertEquals("0", c.getString("Status"));
		return c.getString("CustomerID");
	}

	private Response bindCard(boolean bigPos, String id) throws Exception {
		return bigPos
				? big.bindBankCard(ctx, id, id, CARD, "钱七", "110101199909091234", "1", "13900000009", "上海", "上海", "工商银行", "中国工商银行", "上海分行", "徐汇支行", "102100000002", "", "", "")
				: pay.bindBankCard(ctx, id, id, CARD, "赵六", "110101198808081234", "1", "13900000008", "北京", "北京", "工商银行", "中国工商银行", "北京分行", "中关村支行", "102100000001", "", "", "");
	}

	private static JSONObject product(Response r) throws Exception {
		return ((JSONObject) r.data).getJSONObject("data");
	}

	private static String postage(JSONObject reply) throws Exception {
		return reply.getJSONObject("data").getString("ExpressMoney") + " " + reply.getJSONObject("data").getString("ExpressAmount");
	}

	private static String phone() {
		return "137" + String.format("%08d", System.nanoTime() % 100000000);
	}
}
