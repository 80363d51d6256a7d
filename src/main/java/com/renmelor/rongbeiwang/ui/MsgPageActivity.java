/*
 * Hosts the notice list and the personal message list in one frame, switched by a two-button radio
 * group. During initViews, the starting intent's "title" extra picks the first fragment, checked
 * tab and header text. TabCheckedListener swaps the fragment, tab colours and header when the user
 * changes tabs. The class extends FragmentActivity directly, so onCreate itself calls initViews,
 * initListeners and initData in that order.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.ui.fragment.MsgListFragment;
import com.renmelor.rongbeiwang.ui.fragment.NoticeFragment;
import com.tendcloud.tenddata.TCAgent;

public class MsgPageActivity extends FragmentActivity implements
		OnClickListener {
	ImageButton backButton;
	TextView titleText;
	RadioGroup tabGroup;
	FrameLayout contentFrame;
	RadioButton noticeTab, messageTab;
	TextView noticeTabText, messageTabText, unreadCountText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before any content is set, so it comes before
		// super.onCreate and the setContentView in initViews.
		super.onCreate(savedInstanceState);
		initViews();
		// Listeners are attached after initViews, so its setChecked calls do not reach
		// TabCheckedListener and the first fragment is not replaced a second time.
		initListeners();
		initData();
	}

	public void initViews() {
		setContentView(R.layout.activity_msg);
		backButton = (ImageButton) findViewById(R.id.imgBack);
		backButton.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.texMenuTitle);
		tabGroup = (RadioGroup) findViewById(R.id.ragMsg);
		noticeTab = (RadioButton) findViewById(R.id.rabMsg1);
		messageTab = (RadioButton) findViewById(R.id.rabMsg2);
		noticeTabText = (TextView) findViewById(R.id.texMsg1);
		messageTabText = (TextView) findViewById(R.id.texMsg2);
		contentFrame = (FrameLayout) findViewById(R.id.fraMsg);
		unreadCountText = (TextView) findViewById(R.id.textMsgNum);

		Intent intent = getIntent();
		String city = intent.getStringExtra("title");
		// The literal is compared first, so a missing extra (null) falls through to the last
		// branch without an exception.
		if ("公告".equals(city)) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fraMsg, new NoticeFragment()).commit();
			titleText.setText("公告");
			noticeTab.setChecked(true);
			noticeTabText
					.setBackgroundColor(getResources().getColor(
							R.color.color_yellow_button_F26814));
			messageTabText.setBackgroundColor(getResources().getColor(
					R.color.color_white_text_FFFFFF));
		} else if ("消息".equals(city)) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fraMsg, new MsgListFragment())
					.commit();
			titleText.setText("我的消息");
			messageTab.setChecked(true);
			noticeTabText.setBackgroundColor(getResources().getColor(
					R.color.color_white_text_FFFFFF));
			messageTabText
					.setBackgroundColor(getResources().getColor(
							R.color.color_yellow_button_F26814));
		} else {
			// With any other title, the notice list and its header are shown, but neither tab is
			// checked or recoloured.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fraMsg, new NoticeFragment()).commit();
			titleText.setText("公告");
		}
	}

	/**
	 * Replaces whatever fragment fills the frame and sets the header; unlike the tab listener, it
	 * leaves the tab buttons and their colours unchanged.
	 */
	public void switchFragment(Fragment fragment, String title) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fraMsg, fragment).commit();
		titleText.setText(title);
	}

	public void initListeners() {
		backButton.setOnClickListener(this);
		tabGroup.setOnCheckedChangeListener(new TabCheckedListener());
	}

	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;

		default:
			break;
		}
	}

	class TabCheckedListener implements OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each switch commits a new fragment instance, so the chosen list is rebuilt rather
			// than restored. The selected tab's label turns yellow and the other turns white.
			if (checkedId == R.id.rabMsg1) {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.fraMsg, new NoticeFragment())
						.commit();
				noticeTabText.setBackgroundColor(getResources().getColor(
						R.color.color_yellow_button_F26814));
				messageTabText.setBackgroundColor(getResources().getColor(
						R.color.color_white_text_FFFFFF));
				titleText.setText("公告");
			}
			if (checkedId == R.id.rabMsg2) {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.fraMsg, new MsgListFragment())
						.commit();
				noticeTabText.setBackgroundColor(getResources().getColor(
						R.color.color_white_text_FFFFFF));
				messageTabText
						.setBackgroundColor(getResources().getColor(
								R.color.color_yellow_button_F26814));
				titleText.setText("我的消息");
			}

		}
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
