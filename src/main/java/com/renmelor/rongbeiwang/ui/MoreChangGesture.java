/*
 * Lets the user draw a gesture pattern on a LockPatternView to change the gesture password.
 * Pattern events go to a GestureVerifyListener, while mistakeCount, countDownTimer, the hint text,
 * the shake animation and the two Runnables are package fields shared with helper classes built
 * with this activity. The activity itself only wires the view, manages the title and back button,
 * and cleans up the timer.
 */
package com.renmelor.rongbeiwang.ui;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.lockpattern.view.LockPatternView;
import com.tendcloud.tenddata.TCAgent;

// Screen for changing the gesture password
public class MoreChangGesture extends BaseActivity {
	
	ImageButton backButton;
	TextView titleText;
	
	Animation shakeAnimation;
	TextView hintText;
	LockPatternView patternView;
	/**
	 * Starts at 0 for each new activity instance; it is not persisted.
	 */
	int mistakeCount = 0;
	CountDownTimer countDownTimer = null;

	@Override
	public void initHandler() {
		handler = new GestureHandler(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_chang_gestuer);
		patternView = (LockPatternView) findViewById(R.id.lockChangG);
		// patternListener is a field initializer, so it is already built when initView runs during
		// creation.
		patternView.setOnPatternListener(patternListener);
		patternView.setTactileFeedbackEnabled(true);
		hintText = (TextView) findViewById(R.id.texChangG);
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		titleText = (TextView) findViewById(R.id.texMenuTitle);
		backButton = (ImageButton) findViewById(R.id.imgBack);
		backButton.setVisibility(View.VISIBLE);
		titleText.setText("\u4fee\u6539\u624b\u52bf\u5bc6\u7801");
	}

	@Override
	public void initData() {
		backButton.setOnClickListener(new FinishClickListener(this));
	}

	@Override
	public void initListeners() {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is cancelled so it cannot keep ticking against this activity's views after
		// destruction; it stays null until something starts one.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
	
	Runnable resetRunnable = new GestureRefreshTask(this);
	
	protected LockPatternView.OnPatternListener patternListener = new GestureVerifyListener(
			this);

	Runnable hideHintRunnable = new LockoutStartRunnable(this);
}
