package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.xy.union.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Json;
import server.State;

/**
 * 关联提现用的微信账户: 微信没有装, 授权的应答只在测试自己给的时候才来; 短信验证码, 绑定 (BindRelation),
 * Put_WeiXin_Configuration_PhoneActivity, 列表 (Queryrelation), 取消关联 (UnRelation)
 */
@RunWith(RobolectricTestRunner.class)
public class Put_WeiXin_Configuration_PhoneActivityTest {

	private static boolean toast(String text) {
		return AppRun.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 微信回来的授权应答, 像微信那样放在 Intent 里 */
	private static void weChatAnswers(Activity from, int errCode, String code) {
		AppRun.start(new Intent(from, WXEntryActivity.class).putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH)
				.putExtra("_wxapi_baseresp_errcode", errCode).putExtra("_wxapi_baseresp_errstr", "").putExtra("_wxapi_sendauth_resp_token", code));
	}

	private static int weChatAccounts(State st) {
		return (int) Json.objects(Json.a(st.data.getAsJsonObject("account"), "relations")).stream()
				.filter(o -> "M1".equals(Json.s(o, "MemberID")) && "0".equals(Json.s(o, "Type"))).count();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void linkAWeChatAccountBySmsCodeThenUnlinkIt() {
		AppRun.login("13800000000", "123456");
		State st = AppRun.server().state;
		int before = weChatAccounts(st);
		Put_Select_An_AccountActivity select = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), Put_Select_An_AccountActivity.class).putExtra("source", "1"));
		assertEquals("当前渠道未开放，请稍后再试", ShadowToast.getTextOfLatestToast()); // 商圈没有配微信的 AppID
		Card_BagActivityTest.labelled(select, "新增关联账号").performClick();
		assertEquals(null, shadowOf(select).getNextStartedActivity()); // 微信没有装: 请求没有发出去, 没有应答

		weChatAnswers(select, -4, "");
		assertEquals("授权失败!", ShadowToast.getTextOfLatestToast());
		String code = "WX-" + System.nanoTime();
		weChatAnswers(select, 0, code); // 测试自己给的授权码
		Put_Associated_Obile_PhoneActivity phone = AppRun.start(AppRun.nextStarted(select));
		Card_BagActivityTest.labelled(phone, "发送验证码").performClick();
		AppRun.waitUntil(() -> st.lastSms("13800000000") != null && !phone.findViewById(R.id.fasong).isEnabled());
		String sent = st.lastSms("13800000000");
		((EditText) phone.findViewById(R.id.shuru)).setText("000000".equals(sent) ? "111111" : "000000");
		Card_BagActivityTest.labelled(phone, "提交").performClick();
		assertEquals(true, toast("验证码错误或已过期"));
		((EditText) phone.findViewById(R.id.shuru)).setText(sent);
		Card_BagActivityTest.labelled(phone, "提交").performClick();
		Intent next = AppRun.nextStarted(phone);
		assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, weChatAccounts(st));

		Put_WeiXin_Configuration_PhoneActivity config = AppRun.start(next);
		assertEquals("会员手机号：138****0000", ((TextView) config.findViewById(R.id.phone_denglu)).getText().toString());
		Card_BagActivityTest.labelled(config, "确认关联").performClick();
		assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
		Card_BagActivityTest.labelled(config, "发送验证码").performClick();
		AppRun.waitUntil(() -> !config.findViewById(R.id.fasong).isClickable()); // 验证码发出了, 在倒数
		((EditText) config.findViewById(R.id.shuru)).setText(st.lastSms("13800000000"));
		Card_BagActivityTest.labelled(config, "确认关联").performClick();
		assertEquals(true, toast("关联成功")); // 上一个界面关联的账户, 这里是公众号授权: 同一个账户, 可以提现了
		assertEquals(before + 1, weChatAccounts(st));
		assertEquals("1", Json.s(Json.objects(Json.a(st.data.getAsJsonObject("account"), "relations")).stream()
				.filter(o -> "M1".equals(Json.s(o, "MemberID")) && "0".equals(Json.s(o, "Type"))).reduce((x, y) -> y).get(), "State"));

		// 列表里有这个微信账户; 取消关联
		Put_Select_An_AccountActivity list = AppRun.start(new Intent(select, Put_Select_An_AccountActivity.class).putExtra("source", "1"));
		RecyclerView accounts = list.findViewById(R.id.Hot_Commodities_GengDuo);
		AppRun.waitUntil(() -> accounts.getAdapter() != null && accounts.getAdapter().getItemCount() == before + 1);
		assertEquals(before + 1, accounts.getAdapter().getItemCount());
		RecyclerView.ViewHolder last = accounts.getAdapter().createViewHolder(accounts, 0);
		((RecyclerView.Adapter<RecyclerView.ViewHolder>) accounts.getAdapter()).bindViewHolder(last, before);
		((View) Card_BagActivityTest.labelled(last.itemView, "取消关联").getParent()).performClick(); // 新关联的那个
		Dialog sure = ShadowDialog.getLatestDialog();
		Card_BagActivityTest.labelled(sure.getWindow().getDecorView(), "确定").performClick();
		assertEquals(true, toast("解绑成功"));
		assertEquals(before, weChatAccounts(st));
	}
}
