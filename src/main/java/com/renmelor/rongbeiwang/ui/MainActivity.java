/*
 * Hosts the app's four main screens as tabs in a TabHost and switches between them from a
 * RadioGroup, which serves as the visible tab bar. Tab tags "ONE" to "FOUR" are shared by
 * initTabs, onResume and onCheckedChanged, so each radio button id maps to exactly one tag.
 * onCreate also settles whether the push agent is on, using the "Message" preferences and a
 * first-launch flag. A static flag handles back presses: one press arms exit, and a second press
 * ends the process.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.tools.ToastUtlis;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class MainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {

	TabHost tabHost;
	RadioGroup radioGroup;
	RadioButton userCenterRadio;
	/**
	 * Static, so the armed state is shared by all instances and outlives activity recreation
	 * within the same process; it is a boxed Boolean, compared with auto-unboxing.
	 */
	static Boolean exitPressed = false;
	String TAG = MainActivity.class.getSimpleName();
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViews();
		// The three push blocks run in order, and each later block overrides the earlier ones. For
		// example, with isOpenMsg saved as false on a first launch, the second block disables push
		// and the third enables it again. The first block only re-applies the current isEnabled
		// state.
		PushAgent mPushAgent = PushAgent.getInstance(this);
		boolean isEnable = mPushAgent.isEnabled();
		Log.d("MainP", "isEnabled\uff1a" + isEnable);
		if (!isEnable) {
			mPushAgent.disable();
		}else{
			mPushAgent.enable();
		}

		SharedPreferences sp = getSharedPreferences("Message",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The default true means push starts enabled until the user turns it off; the value is
		// written back so the key always exists afterwards.
		boolean isOpenMsg = sp.getBoolean("isOpenMsg", true);
		if (isOpenMsg) {
			mPushAgent.enable();
			editor.putBoolean("isOpenMsg", true);
		} else {
			mPushAgent.disable();
			editor.putBoolean("isOpenMsg", false);
		}
		editor.apply();
		
		// SPUtils.get returns Object, so the cast relies on the stored value being a Boolean.
		boolean isFirstOpenMsg = (Boolean) SPUtils.get(this, "isFirstOpenMsg", true);
		if(isFirstOpenMsg){
			mPushAgent.enable();
			SPUtils.put(this, "isFirstOpenMsg", false);
		}
		

		String device_token = UmengRegistrar.getRegistrationId(this);
		Log.v("device_token", device_token);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		// Re-applies the tab that matches the checked button, so the TabHost and RadioGroup agree
		// after returning to this activity. If nothing is checked, the id is -1, no case matches
		// and the current tab stays.
		switch (radioGroup.getCheckedRadioButtonId()) {
		case R.id.radio_button0:
			RadioButton rbTZZX = (RadioButton) radioGroup.getChildAt(0);
			rbTZZX.setChecked(true);
			tabHost.setCurrentTabByTag("ONE");
			break;
		case R.id.radio_button1:
			tabHost.setCurrentTabByTag("TWO");
			RadioButton rbQClist = (RadioButton) radioGroup.getChildAt(1);
			rbQClist.setChecked(true);
			break;
		case R.id.radio_button2:
			tabHost.setCurrentTabByTag("THREE");
			RadioButton rbMSall = (RadioButton) radioGroup.getChildAt(2);
			rbMSall.setChecked(true);
			break;
		case R.id.radio_button3:
			tabHost.setCurrentTabByTag("FOUR");
			RadioButton rbMoreAbout = (RadioButton) radioGroup.getChildAt(3);
			rbMoreAbout.setChecked(true);
			break;
		}
	}

	private void initViews() {
		initTabs();
		radioGroup = (RadioGroup) findViewById(R.id.main_radio);
		userCenterRadio = (RadioButton) findViewById(R.id.radio_button2);
		radioGroup.setOnCheckedChangeListener(this);	
	}

	private void initTabs() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		// Clears existing tabs first so that calling initTabs again does not add a duplicate set
		// of four.
		tabHost.clearAllTabs();
		// tab1
		tabHost.addTab(tabHost
				.newTabSpec("ONE")
				.setIndicator("ONE")
				.setContent(
						new Intent(this,
								HomePageAct.class)));
		// tab2
		tabHost.addTab(tabHost
				.newTabSpec("TWO")
				.setIndicator("TWO")
				.setContent(
						new Intent(this,
								ProjectListAct.class)));
		// tab3
		tabHost.addTab(tabHost
				.newTabSpec("THREE")
				.setIndicator("THREE")
				.setContent(
						new Intent(this,
								UserCenterAct.class)));
		// tab4
		tabHost.addTab(tabHost
				.newTabSpec("FOUR")
				.setIndicator("FOUR")
				.setContent(
						new Intent(this,
								MoreAboutAct.class)));	
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the first two buttons log a TCAgent event, and both use the same event string; the
		// other two only switch tabs.
		switch (checkedId) {
		case R.id.radio_button0:
			tabHost.setCurrentTabByTag("ONE");
			TCAgent.onEvent(this, "\u6211\u8981\u6295\u8d44");
			break;
		case R.id.radio_button1:
			tabHost.setCurrentTabByTag("TWO");
			TCAgent.onEvent(this, "\u6211\u8981\u6295\u8d44");
			break;
		case R.id.radio_button2:
			tabHost.setCurrentTabByTag("THREE");
			break;
		case R.id.radio_button3:
			tabHost.setCurrentTabByTag("FOUR");
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is never called, so the back key goes only through exitApp; false is
		// returned for every key, reporting the event as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitApp();
		}
		return false;
	}
	
	// first press arms the exit for two seconds, a second press exits
	private void exitApp(){
		if (!exitPressed) {
			exitPressed = true;
			ToastUtlis.showShort(MainActivity.this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f");
			// The Handler is created on the UI thread, so MainFlagResetTask runs there after 2000
			// ms.
			new Handler().postDelayed(new MainFlagResetTask(this), 2000);
		} else {
			finish();
			// finish alone would only close this activity; System.exit(0) then ends the whole
			// process, including the tab activities.
			System.exit(0);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

}
