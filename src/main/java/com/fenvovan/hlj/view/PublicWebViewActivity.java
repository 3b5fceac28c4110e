/*
 * Shows a web page in a WebView under a custom title bar. The title bar's text follows the page
 * title reported by the WebChromeClient, and the back key steps back through the page history
 * before closing the screen.
 */
package com.fenvovan.hlj.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hzd.R;

/**
 * 网页浏览：打开 extra "url" 指向的网页（新闻正文、聊天里的链接），标题取网页标题
 */
public class PublicWebViewActivity extends BaseActivity {

	private WebView webView;
	private TextView titleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.public_web_view_activity);
		titleTv = (TextView) findViewById(R.id.web_title);
		webView = (WebView) findViewById(R.id.web_view);
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				titleTv.setText(title);
			}
		});
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			// Without a "url" extra the page stays blank.
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先在网页里后退
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
