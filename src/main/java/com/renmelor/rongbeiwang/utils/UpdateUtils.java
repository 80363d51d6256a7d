package com.renmelor.rongbeiwang.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.renmelor.R;
import com.renmelor.rongbeiwang.service.UpdateService;
import com.renmelor.rongbeiwang.tools.AppUtils;
import com.renmelor.rongbeiwang.tools.ToastUtlis;
import com.renmelor.rongbeiwang.view.SelectDialog;

/**
 * The update check asked for from the About screen: a newer server version offers the download
 * (UpdateService), otherwise the user is told the app is current. Versions are compared as
 * WelcomeAct.checkVersion does, with compareVersions.
 */
public class UpdateUtils {

	/**
	 * Compares dot-separated versions number by number ("1.0.10" is newer than "1.0.9"); a missing
	 * number counts as 0. A part that is not a number throws NumberFormatException.
	 */
	public static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < x.length || i < y.length; i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	public static void checkUpdate(final Context context, final String nowVersion,
			final String androidUrl) {
		String versionName = AppUtils.getVersionName(context);
		if (compareVersions(nowVersion, versionName) <= 0) {
			ToastUtlis.showShort(context, "当前已是最新版本");
			return;
		}
		SelectDialog.Builder builder = new SelectDialog.Builder(context);
		builder.setMessage("发现新版本：" + nowVersion + "，是否进行更新？")
				.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(context, UpdateService.class);
						intent.putExtra("Key_App_Name", context.getString(R.string.app_name) + nowVersion);
						intent.putExtra("Key_Down_Url", androidUrl);
						context.startService(intent);
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
