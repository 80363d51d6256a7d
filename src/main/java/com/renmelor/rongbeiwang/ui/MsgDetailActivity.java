/*
 * Shows one message's time and text, read from the starting intent's "time" and "content" extras,
 * in a panel that slides in with an animation; the back and close buttons each get their own
 * listener object.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.tendcloud.tenddata.TCAgent;

/**
 * 消息详情页
 */
public class MsgDetailActivity extends BaseActivity {
	ImageButton backButton;
	ImageButton closeButton;
	TextView titleText, timeText, contentText;
	LinearLayout detailLayout;

	@Override
	public void initView() {
		setContentView(R.layout.activity_msg_detail);
		backButton = (ImageButton) findViewById(R.id.imgBack);
		titleText = (TextView) findViewById(R.id.texMenuTitle);
		timeText = (TextView) findViewById(R.id.texMsgDetailTime);
		contentText = (TextView) findViewById(R.id.texMsgDetailMsg);
		backButton.setVisibility(View.VISIBLE);

		closeButton = (ImageButton) findViewById(R.id.imgMsgClose);
		titleText.setText("消息详情");
		detailLayout = (LinearLayout) findViewById(R.id.linMsgDetail);
		// The animation starts in initView, before initData fills in the text, so the panel is
		// already moving when the layout is first shown.
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.translate_top_to_bottom);
		detailLayout.startAnimation(animation);
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(new MsgDetailBackListener(this));
		closeButton.setOnClickListener(new MsgDetailCloseListener(this));
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		String time = intent.getStringExtra("time");
		String content = intent.getStringExtra("content");
		timeText.setText(time);
		// Three tabs indent the first line; Java string concatenation turns a missing content
		// extra into the word null after them.
		contentText.setText("\t\t\t" + content);
	}

	
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
	
}
