/*
 * Drives the new-gesture flow of MoreChangGestureNew, where each finished drawing is judged by the
 * activity's current stage and moved on through updateStage. In Introduction or ChoiceTooShort, a
 * drawing of enough cells becomes the stored choice and the stage turns to NeedToConfirm. In
 * NeedToConfirm or ConfirmWrong, the drawing must equal the stored choice. Starting or clearing a
 * drawing removes any pending clearPatternTask, so a delayed clear cannot wipe a drawing in
 * progress.
 */
package com.renmelor.rongbeiwang.ui;

import com.renmelor.rongbeiwang.lockpattern.view.LockPatternView;

import java.util.ArrayList;
import java.util.List;

class GestureSetupListener implements LockPatternView.OnPatternListener {
	final MoreChangGestureNew gestureNew;

	GestureSetupListener(MoreChangGestureNew gestureNew) {
		this.gestureNew = gestureNew;
	}

	@Override
	public void onPatternStart() {
		gestureNew.patternView.removeCallbacks(gestureNew.clearPatternTask);
		gestureNew.headerText.setText("完成后松开手指");
	}

	@Override
	public void onPatternCleared() {
		gestureNew.patternView.removeCallbacks(gestureNew.clearPatternTask);
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		if (pattern == null)
			return;

		if (gestureNew.stage == MoreChangGestureNew.Stage.NeedToConfirm
				|| gestureNew.stage == MoreChangGestureNew.Stage.ConfirmWrong) {
			if (gestureNew.pattern == null) {
				// A confirm stage is only entered after pattern is set, so null here means
				// the stage flow is broken.
				throw new IllegalStateException(
						"null chosen pattern in stage 'need to confirm");
			}
			if (gestureNew.pattern.equals(pattern)) {
				gestureNew.updateStage(MoreChangGestureNew.Stage.ChoiceConfirmed);
			} else {
				gestureNew.updateStage(MoreChangGestureNew.Stage.ConfirmWrong);
			}
		} else if (gestureNew.stage == MoreChangGestureNew.Stage.Introduction
				|| gestureNew.stage == MoreChangGestureNew.Stage.ChoiceTooShort) {
			// Example: a three-cell drawing gives ChoiceTooShort and stores nothing, while four
			// cells are accepted.
			if (pattern.size() < 4) {
				gestureNew.updateStage(MoreChangGestureNew.Stage.ChoiceTooShort);
			} else {
				// A copy is stored so the choice does not share the list object passed in by the
				// view.
				gestureNew.pattern = new ArrayList<LockPatternView.Cell>(
						pattern);
				gestureNew.updateStage(MoreChangGestureNew.Stage.NeedToConfirm);
			}
		} else {
			// Any other stage, such as ChoiceConfirmed, throws, so the view must not take drawings
			// once the choice is confirmed.
			throw new IllegalStateException("Unexpected stage "
					+ gestureNew.stage + " when " + "entering the pattern.");
		}
	}
}
