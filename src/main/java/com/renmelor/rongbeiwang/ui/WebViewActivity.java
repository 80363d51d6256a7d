/*
 * Shows a web page in an embedded WebView, with a progress bar and a title passed in by the
 * caller. initData reads the "url", "title" and optional "postData" extras, then either posts the
 * form body or loads the address. Closing with the back button or the back key sets result code 1
 * before finishing, and the user center screen treats that code as the cue to recheck the user.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.tendcloud.tenddata.TCAgent;

/**
 * 好友邀请
 */
public class WebViewActivity extends BaseActivity {

	private static final String SIMPLE_NAME = WebViewActivity.class.getSimpleName();
	ImageButton backButton;
	WebView webView;
	ProgressBar progressBar;
	TextView titleView;
	Handler mainHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void initView() {
		setContentView(R.layout.activity_webview);
		backButton = (ImageButton) findViewById(R.id.imgBack);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView)findViewById(R.id.texMenuTitle);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		webView = (WebView) findViewById(R.id.webInvite);
		WebSettings webSettings = webView.getSettings();
		// JavaScript, file access and zoom are turned on, and wide viewport together with overview
		// mode scales the page to the width of the view.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setLoadWithOverviewMode(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		// Load progress and page titles arrive through ProgressChromeClient.
		webView.setWebChromeClient(new ProgressChromeClient());
		
		webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgBack:
			// Result code 1 is the value UserCenterAct.onActivityResult checks before it rechecks
			// the user.
			setResult(1);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		String htmlAddress = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");
		String postData = intent.getStringExtra("postData");
		titleView.setText(title);
		// postData takes priority over a plain load: when both extras are present, the body is
		// posted as bytes in the platform default charset. An empty or missing url loads nothing.
		if (!TextUtils.isEmpty(htmlAddress) && postData != null) {
			webView.postUrl(htmlAddress, postData.getBytes());
		} else if (!TextUtils.isEmpty(htmlAddress)) {
			webView.loadUrl(htmlAddress);
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key always finishes this screen, even when the page has history, and the
			// event is still passed to the superclass afterwards.
			setResult(1);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class PageWebViewClient extends WebViewClient {
		
        @Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
    }
    
    private class ProgressChromeClient extends WebChromeClient {
    	
    	/**
    	 * Does nothing with the page title, so the header keeps the title from the intent.
    	 */
    	@Override
    	public void onReceivedTitle(WebView view, String title) {
    	}
    	@Override
    	public void onProgressChanged(WebView view, int newProgress) {
    		progressBar.setProgress(newProgress);
    		// Example: progress 40 only moves the bar, 100 hides it, and a new load that reports 0
    		// shows it again.
    		if (newProgress == 100) {
    			progressBar.setVisibility(View.GONE);
			} else if(newProgress == 0) {
				progressBar.setVisibility(View.VISIBLE);
			}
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
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Paired with TCAgent.onResume below, so each visible period of the page is reported.
    	TCAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	TCAgent.onResume(this);
    }
}
