/*
 * Shows an about page bundled in the app's assets inside a WebView, with JavaScript on, file
 * access allowed and this activity exposed to page scripts under the name java2js. initView sets
 * up the view's settings and clients first and then loads the page last, through ProcessWebString.
 * The back key walks the WebView's own history first, and finishes the activity only when there is
 * no page left to go back to.
 */
package com.teltalio.union.ui;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.util.StringUtil;

@SuppressLint("SetJavaScriptEnabled")
public class AboutActivity extends BaseActivity {
	private WebView webview;

	@Override
	protected void initView() {
		setTitle("关于");
		webview = (WebView) findViewById(R.id.web_about);
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Page scripts reach this activity as window.java2js; on current Android versions only
		// methods marked with @JavascriptInterface are callable from JavaScript.
		webview.addJavascriptInterface(this, "java2js");
		webview.setWebViewClient(new MyWebViewClient());
		webview.setWebChromeClient(new WebViewChromeClient());
		String strurl = null;
		if (UnionApplication.isInitSystemConfig()) {
			strurl = UnionApplication.getSystemConfig().getAbout();
		}
		if (!StringUtil.isEmpty(strurl)) {
		}
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView wv, SslErrorHandler handler,
					SslError error) {
				handler.cancel();
			}
		});
		webview.setWebChromeClient(new WebChromeClient());
		webview.setWebViewClient(new WebViewClient());
		webview.getSettings().setJavaScriptEnabled(true);
		ProcessWebString();
	}

	private void ProcessWebString() {
		String url = "file:///android_asset/" + getString(R.string.abouturl);
		webview.loadUrl(url);
	}

	/**
	 * Each JavaScript dialog hook hands straight back to the default handling, and progress and
	 * title updates are ignored.
	 */
	private class WebViewChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, final JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
		}
	}

	/**
	 * Returning true tells the WebView the app has handled the navigation itself, and loading the
	 * URL into the same view keeps the user inside this screen.
	 */
	private class MyWebViewClient extends WebViewClient {

		// 所有链接都在当前WebView中打开
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// With history present, the back key goes back one page and the event is consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		// With no history left, the back key closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		// Keys other than back get the default handling.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.about;
	}

}
