package com.teltalio.union.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Json;

/**
 * 评论: 列表, 写评论 (至少 15 个字), 发出后下一次列表里就有
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	static List<String> shown(NewCommentListActivity comments) {
		return AppRun.laidOutTexts(comments, comments.findViewById(R.id.comment_list));
	}

	/** 商户详情 "写评论" 打开的写评论页 */
	static WriteCommentActivity openWrite(String customerId) {
		CustomerInfoActivity info = CustomerInfoTest.openCustomer(customerId);
		assertTrue(AppRun.waitUntil(() -> info.findViewById(R.id.writeEvaluate).getVisibility() == View.VISIBLE));
		info.findViewById(R.id.writeEvaluate).performClick();
		return AppRun.start(AppRun.nextStarted(info));
	}

	static long comments(String customerId) {
		return Json.objects(Json.a(Json.obj(AppRun.server().state.data, "merchants"), "comments")).stream()
				.filter(c -> customerId.equals(Json.s(c, "CustomerID"))).count();
	}

	@Test
	public void sentCommentIsWhatTheNextListShows() {
		CustomerInfoActivity info = CustomerInfoTest.openCustomer("C3");
		assertTrue(AppRun.waitUntil(() -> CustomerInfoTest.shown(info).contains("查看更多评价")));
		info.findViewById(R.id.evaluateMore).performClick();
		Intent toList = AppRun.nextStarted(info);
		ActivityController<NewCommentListActivity> list = Robolectric.buildActivity(NewCommentListActivity.class, toList).setup();
		assertTrue(AppRun.waitUntil(() -> shown(list.get()).contains("李四")));

		list.get().findViewById(R.id.writeComment).performClick();
		WriteCommentActivity write = AppRun.start(AppRun.nextStarted(list.get()));
		String text = "师傅手法专业, 环境安静干净, 按完浑身轻松";
		((EditText) write.findViewById(R.id.comment_content)).setText(text);
		write.findViewById(R.id.comment_public).performClick();
		assertTrue(AppRun.waitUntil(() -> write.getSupportFragmentManager().findFragmentByTag("sucess") != null));

		list.pause().resume();
		assertTrue(AppRun.waitUntil(() -> shown(list.get()).contains(text)));
		assertTrue(shown(list.get()).contains("张三"));
	}

	@Test
	public void commentUnderFifteenCharactersIsNotSent() {
		WriteCommentActivity write = openWrite("C3");
		long before = comments("C3");
		((EditText) write.findViewById(R.id.comment_content)).setText("按得很舒服");
		write.findViewById(R.id.comment_public).performClick();
		assertEquals("请输入15个字以上", ShadowToast.getTextOfLatestToast());
		assertEquals(before, comments("C3"));
	}
}
