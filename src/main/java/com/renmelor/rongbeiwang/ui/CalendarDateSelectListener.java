package com.renmelor.rongbeiwang.ui;

import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;

/**
 * Reacts to date picks on the calendar.
 */
class CalendarDateSelectListener implements CalendarPickerView.h {

	final CalendarAct activity;

	CalendarDateSelectListener(CalendarAct activity) {
		this.activity = activity;
	}

	/**
	 * Intentionally empty; only callback b opens the day detail.
	 */
	@Override
	public void a(Date date) {

	}

	@Override
	public void b(Date date) {
		activity.showDayDetail(date);
	}
}
