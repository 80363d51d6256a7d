/*
 * Saves and checks the expiry of the Facebook token through AuthStorage, storing the expiry as a
 * day-only "yyyy-MM-dd" string. isTokenValid reads that string back, parses it as the start of
 * that day in local time, and compares it with the current time.
 */
package com.umeng.socialize.facebook.token;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.AuthStorage;
import com.umeng.socialize.utils.SocializeLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FacebookTokenUtil {

	/**
	 * facebook Token过期时间
	 * 
	 * @param token
	 * @param expires
	 */
	public static void saveExpireDate(Context context, String token, Date expires) {
		// With a null context nothing is saved. The time of day in expires is dropped by the
		// day-only format.
		if(context != null){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String dateStr = sdf.format(expires);
			AuthStorage.saveAuthorization(context, SHARE_MEDIA.FACEBOOK, token, dateStr);
		}
	}
	/**
	 * 读取本地Token信息
	 * @param context
	 * @return
	 */
	public static boolean isTokenValid(Context context){
		String[] info = AuthStorage.getAuthorization(context,SHARE_MEDIA.FACEBOOK);
		// A stored record needs a second element, the date string; a shorter array counts as
		// invalid.
		if(info.length >1){
			DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date tokenDate = sdf.parse(info[1]);
				Date currentDate =  Calendar.getInstance().getTime();
				SocializeLog.d("TokenUtil","###  当前时间: " + currentDate + ", "+"过期时间: " +tokenDate);
				// The parsed date is midnight at the start of the expiry day, so the token already
				// counts as expired for that whole day.
				if(tokenDate.getTime() > currentDate.getTime()){
					return true;
				}
				SocializeLog.w("TokenUtil", "#### facebook Token已经过期, 请重新授权");
			} catch (ParseException e) {
				// An unparseable date string falls through and returns false.
				e.printStackTrace();
			}
		}
		return false;
	}
}
