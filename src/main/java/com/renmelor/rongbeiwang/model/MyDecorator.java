/*
 * Marks a single day in a times-square calendar. decorate is called for each cell; when the cell's
 * date equals the configured date string, it swaps in the today background and gray text. The date
 * string is parsed again on every call using the yyyy-MM-dd format.
 */
package com.renmelor.rongbeiwang.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.renmelor.R;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarCellDecorator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyDecorator implements CalendarCellDecorator {
	 Context context;
	 public MyDecorator(String dateStr,Context context){
		 this.dateStr = dateStr;
		 this.context=context;
	 }
     /**
      * SimpleDateFormat is not thread-safe, so this per-instance formatter must only be used from
      * one thread at a time.
      */
     DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

	String dateStr;

     @SuppressLint("NewApi")
	@Override public void decorate(CalendarCellView cellView, Date date) {
          try {
               // Date.compareTo compares down to the millisecond. A yyyy-MM-dd string parses to
               // that day's 00:00:00.000 in the default time zone, so a cell matches only if its
               // Date falls exactly at that midnight.
               if(date.compareTo(df.parse(dateStr))==0){
               cellView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.calendar_bg_today));
               cellView.setTextColor(context.getResources().getColor(R.color.color_gray_text_666666));
               }
          } catch (ParseException e) {
               // If dateStr cannot be parsed, no cell is decorated; the exception is only printed.
               e.printStackTrace();
          }
     }
}
