package com.renmelor.rongbeiwang.ui;

import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;

/**
 * Reacts to date picks on the calendar.
 */
class CalendarDateSelectListener implements CalendarPickerView.OnDateSelectedListener {

	final CalendarAct activity;

	CalendarDateSelectListener(CalendarAct activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSelected(Date date) {
		activity.showDayIncome(date);
	}

	/**
	 * Intentionally empty; only a selected date opens the day detail.
	 */
	@Override
	public void onDateUnselected(Date date) {

	}
}
