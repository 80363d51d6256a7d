package com.renmelor.rongbeiwang.ui;

import android.content.Intent;
import android.graphics.Color;

import com.renmelor.R;
import com.renmelor.rongbeiwang.base.MyApplication;
import com.renmelor.rongbeiwang.lockpattern.view.LockPatternView;

import java.util.List;

/**
 * Pattern listener for the screen that checks the current gesture before it may be changed; it
 * reads and writes state held on the MoreChangGesture activity.
 */
class GestureVerifyListener implements LockPatternView.OnPatternListener {
	final MoreChangGesture gesture;
	
	GestureVerifyListener(MoreChangGesture gesture){
		this.gesture = gesture;
	}
	
	@Override
	public void onPatternStart() {
		// Drops any pending reset so a new attempt is not cleared two seconds later by the
		// previous failure.
		gesture.patternView.removeCallbacks(gesture.resetRunnable);
		gesture.hintText.setText("完成后松开手指");
		gesture.hintText.setTextColor(gesture.getResources().getColor(R.color.color_black_text_333333));
	}

	@Override
	public void onPatternCleared() {
		gesture.patternView.removeCallbacks(gesture.resetRunnable);
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		// A null pattern is ignored and changes no state.
		if(pattern == null) return;
		// On a match, opened from MorePwdActivity to change the gesture, the user goes on to draw a
		// new one; opened to unlock (at start or after log-on) the app opens: the screen below, or
		// MainActivity when nothing lies under this one. It finishes so Back does not return to it.
		if(MyApplication.getInstance().getLockPatternUtils().checkPattern(pattern)){
			if (gesture.getIntent().getBooleanExtra("changeGesture", false)) {
				gesture.startActivity(new Intent(gesture, MoreChangGestureNew.class));
			} else if (gesture.isTaskRoot()) {
				gesture.startActivity(new Intent(gesture, MainActivity.class));
			}
			gesture.finish();
		}else{
			gesture.patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			// Patterns shorter than four cells are not counted as mistakes.
			if (pattern.size() >= 4) {
				gesture.mistakeCount++;
				// Attempts left after this one, e.g. a third mistake leaves 5 - 3 = 2.
				int attemptsLeft = 5 - gesture.mistakeCount;
				// On the fifth mistake the hide-hint runnable is posted instead of the reset, so
				// the pattern stays shown for two seconds, with input already blocked.
				if(gesture.mistakeCount >= 5){
					gesture.patternView.setEnabled(false);
					gesture.handler.postDelayed(gesture.hideHintRunnable, 2000);
				}else{
					gesture.patternView.postDelayed(gesture.resetRunnable, 2000);
					
					gesture.hintText.setText("密码错误\n还可以再输入"+ attemptsLeft +"次");
					gesture.hintText.setTextColor(Color.RED);
					gesture.hintText.startAnimation(gesture.shakeAnimation);
				}
			} else {
				gesture.hintText.setText("输入长度不够\n请重试");
				gesture.hintText.setTextColor(Color.RED);
				gesture.hintText.startAnimation(gesture.shakeAnimation);
			}
		}
	}
}
