/*
 * Confirming logs out by wiping the SPUtils preferences and the application cache. It then rereads
 * a stored key to refresh the account row. An empty value hides the logout button and shows the
 * log-in prompt; otherwise the button stays visible and the label reads account security.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.renmelor.rongbeiwang.base.MyApplication;
import com.renmelor.rongbeiwang.tools.SPUtils;

class LogoutConfirmListener implements DialogInterface.OnClickListener{
	
	final MoreAboutAct activity;
	
	LogoutConfirmListener(MoreAboutAct activity){this.activity=activity;}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		    dialog.dismiss();
			//清除数据
			SPUtils.clear(activity);
			//清除缓存
			MyApplication.getInstance().getCache().clear();
			
			String userid = (String) SPUtils.get(activity, "RONGBEIWANG_APP_CONTENT_3", "");
			if(TextUtils.isEmpty(userid)){
				activity.logoutButton.setVisibility(View.GONE);
				activity.accountText.setText("马上登录");
			}else {
				activity.logoutButton.setVisibility(View.VISIBLE);
				activity.accountText.setText("账户安全");
			}
	}

}
