package com.teltalio.union.Shopping;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltalio.union.R;
import com.teltalio.union.ui.BaseActivity;

/**
 * 广告网页: 在应用内打开广告的链接
 */
public class ADDetailsWebView extends BaseActivity {
	private WebView webview;

	public static void launch(Context context, String url) {
		Intent intent = new Intent(context, ADDetailsWebView.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ad_details_web_view;
	}

	@Override
	protected void initView() {
		setCenter("广告详情");
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());//链接在本页打开
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void doBack() {
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			super.doBack();
		}
	}
}
