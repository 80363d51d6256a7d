/*
 * Caches display size and density in static fields shared across the app, filling them from an
 * activity's default display the first time they are needed. Later calls return the cached numbers
 * without reading the display again, so the values stay as first read until a field is set back to
 * 0.
 */
package com.renmelor.rongbeiwang.view;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtils {
	public static boolean statusBarShown = false;
	public static boolean navBarShown = false;
	public static boolean tabletMode = false;
	public static boolean landscape = false;
	public static int screenHeight = 0;
	public static int screenWidth = 0;
	public static float density = 0;
	public static int topOffset = 0;
	public static int bottomOffset = 0;
	public static int maxDimension = 0;
	//得到屏幕的密度等参数
	public static void initMetrics(Activity activity) {
		// Metrics are read only while density, width or height is still 0. The offsets are reset
		// to 0 on every call.
		if (density == 0 || screenWidth == 0 || screenHeight == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);	
			density=dm.density;
			screenHeight = dm.heightPixels;
			screenWidth = dm.widthPixels;
		}
		topOffset = 0;
		bottomOffset = 0;
	}
	//获得屏幕高度
    public static int getScreenHeight(Activity activity) {
        if (screenWidth == 0 || screenHeight == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            density=dm.density;
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;
        }
        return screenHeight;
    }
    //获得屏幕宽度
	public static int getScreenWidth(Activity activity) {
		if (screenWidth == 0 || screenHeight == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);	
			density=dm.density;
			screenHeight = dm.heightPixels;
			screenWidth = dm.widthPixels;
		}
		return screenWidth;
	}
	/**
	 * Bubble sort in place that returns the same array. For example, {3,1,2} becomes {1,3,2} and
	 * then {1,2,3} on the first pass, and an empty array comes back unchanged.
	 */
	public int[] sortAscending(int[] array) {
		for (int i = array.length - 1; i >= 0; i--) {
			for (int j = 0; j < i; j++) {
				if (array[j] > array[j + 1]) {
					int temp = array[j];
					array[j] = array[j + 1];
					array[j + 1] = temp;
				}
			}
		}
		return array;
	}
}
