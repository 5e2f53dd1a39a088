/*
 * Shows the page given by the caller's "Url" extra inside a WebView, with JavaScript on and this
 * activity exposed to page scripts under the name "java2js". open() supplies the URL, and initView
 * configures settings and clients before loading it. The back key walks the page history first and
 * closes the screen once no history is left.
 */
package com.teltalio.union.address;

import android.content.Context;
import android.content.Intent;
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
import com.teltalio.union.ui.BaseActivity;

public class DownLoadThirdAppActivity extends BaseActivity {
	
	private String url;
	private WebView webview;
	
	/**
	 * The URL is stored as given and later passed to loadUrl unchanged.
	 */
	public static void open(Context context,String url) {
		Intent intent = new Intent(context, DownLoadThirdAppActivity.class);
		intent.putExtra("Url", url);
		context.startActivity(intent);
	}

	@Override
	protected void initView() {
		url = getIntent().getStringExtra("Url");
		
		setTitle("下载");
		webview = (WebView) findViewById(R.id.web_about);

        WebSettings webSeting = webview.getSettings();
        
        webSeting.setJavaScriptEnabled(true);
        webSeting.setAllowFileAccess(true);
        webSeting.setBuiltInZoomControls(true);
        // Built-in zoom controls are enabled, but zoom support is turned off.
        webSeting.setSupportZoom(false);
        webSeting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSeting.setDefaultTextEncodingName("UTF-8");
        webSeting.setAppCacheEnabled(true);
        webSeting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.addJavascriptInterface(this, "java2js");
        
        webview.setWebViewClient(new MyWebViewClient());
		webview.setWebChromeClient(new WebViewChromeClient());
	
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// With this client set, any page with a certificate error is not loaded.
				handler.cancel();

			}
		});
		webview.setWebChromeClient(new WebChromeClient());
		// Each setter replaces the client set before it, so these default clients are the ones in
		// effect when loadUrl runs.
		webview.setWebViewClient(new WebViewClient());
		webview.getSettings().setJavaScriptEnabled(true);// 支持js
		ProcessWebString();
	}
	
	private void ProcessWebString() {
		webview.loadUrl(url);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the page has history, the back key goes back one page and the event is consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack(); 
			return true;
		}
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With no history left, the screen closes, and false is returned without passing the
			// key to the base class.
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	/**
	 * A chrome client that leaves every JavaScript dialog to the default behaviour and ignores
	 * progress and title updates.
	 */
	private class WebViewChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }
    }
    
    private class MyWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
           view.loadUrl(url);
            return true;
        }
    }

	@Override
	protected int getLayoutId() {
		
		return R.layout.about;
	}
}
