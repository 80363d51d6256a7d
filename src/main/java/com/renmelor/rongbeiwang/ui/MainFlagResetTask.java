package com.renmelor.rongbeiwang.ui;

import java.util.TimerTask;

/**
 * Clears the exit flag when it runs (posted two seconds after the first back press), so a later
 * back press starts over.
 */
class MainFlagResetTask extends TimerTask {
	
	final MainActivity activity;
	
	MainFlagResetTask(MainActivity activity){this.activity=activity;}

	@Override
	public void run() {
		MainActivity.exitPressed = false;
	}
}
