/*
 * Shows a URL in a full-screen WebView activity and reports to Lua through Helper. Every
 * intercepted navigation URL goes to callWebViewBack, and destroying the page sends a close call
 * to its callBack id. open starts the page from AppActivity.instance, and the static instance
 * field lets closeEx finish the current page from anywhere.
 */
package com.renlelia.kxHengYangMJ;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewBridgeNew extends Activity {

	/**
	 * Refers to the most recently created page; onDestroy clears it only if it still points to
	 * that page, so a newer page keeps its reference.
	 */
	private static WebViewBridgeNew instance;
	private int callBack;

	// 打开网页, 关闭时回调lua的callBack
	public static boolean open(String url, int callBack, int isJissuccess, String jsonString) {
		Intent intent = new Intent(AppActivity.instance, WebViewBridgeNew.class);
		intent.putExtra("url", url);
		intent.putExtra("callBack", callBack);
		intent.putExtra("isJissuccess", isJissuccess);
		intent.putExtra("jsonString", jsonString);
		AppActivity.instance.startActivity(intent);
		return true;
	}

	public static void closeEx() {
		if (instance != null) {
			instance.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		instance = this;
		// Read once at creation; 0 when the intent carries no callBack.
		callBack = getIntent().getIntExtra("callBack", 0);

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 每个跳转的url交给lua
				Helper.callWebViewBack(url);
				// Returning false lets the WebView load the URL itself after Lua has been told of
				// it.
				return false;
			}
		});
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
		// Guard against clearing a newer page's reference when an older page is destroyed later.
		if (instance == this) {
			instance = null;
		}
		// 页面关闭时回调lua并释放
		Helper.CallBackLua("close", callBack, true);
	}
}
