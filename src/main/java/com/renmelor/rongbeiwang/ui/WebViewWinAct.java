/*
 * Shows a web page in a slide-in panel with a close button. initView lays out and configures the
 * WebView and starts loading a fixed address. initData wires the close button, and initListeners
 * replaces that page with the intent's "url" extra when one is given. ProgressChromeClient drives
 * the progress bar as the page loads. initData and initListeners use fields that initView assigns,
 * so initView has to run first.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.tendcloud.tenddata.TCAgent;

public class WebViewWinAct extends BaseActivity {

	WebView webView;
	ProgressBar progressBar;
	LinearLayout container;
	ImageButton closeButton;
	@Override
	public void initView() {
		setContentView(R.layout.activity_webview_dialog);
		container = (LinearLayout) findViewById(R.id.linearLayout1);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.translate_top_to_bottom);
		container.startAnimation(animation);

		webView = (WebView) findViewById(R.id.webInvite);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		closeButton = (ImageButton) findViewById(R.id.closeWebView);
		WebSettings settings = webView.getSettings();

		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setLoadWithOverviewMode(true);

		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
		// off to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new ProgressChromeClient());
		// A wide viewport together with overview mode zooms the page out to fit the screen width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDefaultTextEncodingName("utf-8");

		// 设置缓存管理
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// This page stays shown unless initListeners finds a non-empty url extra to load over it.
		webView.loadUrl("http://testhf.example");
	}

	@Override
	public void initData() {
		closeButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closeWebView:
			// Result code 1 lets the starting activity see that the panel was closed with the
			// button.
			setResult(1);
			WebViewWinAct.this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void initListeners() {
		// 获取传入的网址并加载
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		intent.getStringExtra("title");
		
		// TextUtils.isEmpty covers both a missing extra (null) and an empty one, and in both cases
		// the fixed page from initView stays.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}

	}

	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			Log.d("webView", "newProgress:" + newProgress);
			progressBar.setProgress(newProgress);//设置加载进度  
			// Progress 0 shows the bar and 100 hides it, while values in between only move it; a
			// load going 0, 40, 100 shows the bar, advances it, then hides it.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else if(newProgress==0){
				progressBar.setVisibility(View.VISIBLE);
			}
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

	private class PageViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

	}

	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		// Paired with TCAgent.onPause so that each period this screen is in front is reported.
		TCAgent.onResume(this);
	}

}
