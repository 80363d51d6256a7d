package com.renmelor.rongbeiwang.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.base.MyApplication;
import com.renmelor.rongbeiwang.lockpattern.view.LockPatternView;
import com.renmelor.rongbeiwang.tools.ToastUtlis;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * 修改手势密码
 */
public class MoreChangGestureNew extends BaseActivity {
	/**
	 * Possible stages in the setup screen.
	 */
	protected enum Stage {
		/**
		 * Initial state.
		 */
		Introduction(R.string.lockpattern_recording_intro_header, -1, true),

		/**
		 * User has entered too few dots, and is being asked to try again.
		 */
		ChoiceTooShort(R.string.lockpattern_recording_incorrect_too_short, -1,
				true),

		/**
		 * User has entered a sufficient pattern for the first time, and is being
		 * asked to enter it again.
		 */
		NeedToConfirm(R.string.lockpattern_need_to_confirm, -1, true),

		/**
		 * User has re-entered a pattern, but it does not match the first
		 * pattern.
		 */
		ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong, -1, true),

		/**
		 * User has successfully selected and confirmed a pattern.
		 */
		ChoiceConfirmed(R.string.lockpattern_pattern_confirmed_header, -1, false);

		/**
		 * @param headerMessage
		 *            The message displayed at the top.
		 * @param footerMessage
		 *            The footer message when we are accepting input.
		 * @param patternEnabled
		 *            Whether the pattern widget is enabled.
		 */
		Stage(int headerMessage, int footerMessage, boolean patternEnabled) {
			// Every stage passes -1 as its footer resource, so alternateRes holds -1 in all five
			// stages.
			this.messageRes = headerMessage;
			this.alternateRes = footerMessage;
			this.inputEnabled = patternEnabled;
		}

		final int messageRes;
		final int alternateRes;
		final boolean inputEnabled;
	}

	protected TextView headerText;
	/**
	 * The screen starts in Introduction, but nothing here applies it to the views until
	 * updateStage is called.
	 */
	Stage stage = Stage.Introduction;
	ImageButton backButton;
	TextView titleText;
	LockPatternView patternView;
	private TextView cancelText;

	/**
	 * Holds the first drawn pattern and is saved as-is on ChoiceConfirmed, so it must be set
	 * before that stage is entered.
	 */
	protected List<LockPatternView.Cell> pattern = null;

	private static final String STAGE_KEY = "uiStage";
	private static final String PATTERN_KEY = "chosenPattern";

	private static final int NONE = -1;
	Runnable clearPatternTask = new ClearPatternRunnable(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.lockChangCancel:

			// Cancel drops the first pattern, so the next drawing counts as a new first entry
			// rather than a confirmation.
			pattern = null;
			patternView.clearPattern();
			updateStage(Stage.Introduction);
			break;

		default:
			break;
		}

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_chang_inputnew);
		patternView = (LockPatternView) findViewById(R.id.lockChangNew);
		headerText = (TextView) findViewById(R.id.texChangNew);
		cancelText = (TextView) findViewById(R.id.lockChangCancel);
		backButton = (ImageButton) findViewById(R.id.imgBack);
		titleText = (TextView) findViewById(R.id.texMenuTitle);
		backButton.setVisibility(View.VISIBLE);
		titleText.setText("修改手势密码");
	}

	@Override
	public void initListeners() {
		cancelText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		patternView.setOnPatternListener(new GestureSetupListener(this));
		
	}

	@Override
	public void initData() {

	}

	/**
	 * Applies a stage in a fixed order: header text, input enabled or disabled, display mode, then
	 * per-stage actions.
	 */
	final void updateStage(Stage newStage) {
		this.stage = newStage;

		if (stage == Stage.ChoiceTooShort) {

			// The too-short header is a format string, and 4 is passed as its argument.
			headerText.setText(getResources().getString(
					stage.messageRes, Integer.valueOf(4)));

		} else {
			headerText.setText(stage.messageRes);
		}

		if (stage.inputEnabled) {
			patternView.enableInput();
		} else {
			patternView.disableInput();
		}

		// Reset to Correct first, so only ConfirmWrong and ChoiceTooShort below switch it to
		// Wrong.
		patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
		switch (stage) {
		case Introduction:
			patternView.clearPattern();
			// INVISIBLE, not GONE: the cancel text keeps its space while hidden.
			cancelText.setVisibility(View.INVISIBLE);
			break;
		case NeedToConfirm:
			postClearPattern();
			cancelText.setVisibility(View.VISIBLE);
			break;
		case ConfirmWrong:

			patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			postClearPattern();

			break;
		case ChoiceTooShort:

			patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			postClearPattern();

			break;

		// Input is already disabled here because inputEnabled is false for this stage.
		case ChoiceConfirmed:
			onPatternConfirmed();
			break;
		}
	}

	// Clears the drawn pattern after one second
	private void postClearPattern() {
		// Removing before posting means repeated errors restart the one-second delay instead of
		// queueing several clears.
		patternView.removeCallbacks(clearPatternTask);
		patternView.postDelayed(clearPatternTask, 1000);
	}

	private void onPatternConfirmed() {
		// The old lock is cleared first so only the new pattern stays saved.
		MyApplication.getInstance().getLockPatternUtils().clearLock();
		MyApplication.getInstance().getLockPatternUtils().saveLockPattern(pattern);
		ToastUtlis.showShort(MoreChangGestureNew.this, "新密码已保存,下次打开应用时启用");
		// MorePwdActivity checks for result code 13 to refresh its lock switch.
		setResult(13);
		// After a log-on from the guide, which the log-on broadcast closed, nothing lies below: the app opens.
		if (isTaskRoot()) startActivity(new Intent(this, MainActivity.class));
		finish();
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
