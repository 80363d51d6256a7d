/*
 * Switching the toggle turns push delivery on or off through Umeng's PushAgent. It records the
 * choice as isOpenMsg twice: in the "Message" preferences file and through SPUtils.
 */
package com.renmelor.rongbeiwang.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.renmelor.rongbeiwang.tools.SPUtils;
import com.umeng.message.PushAgent;

class PushToggleListener implements CompoundButton.OnCheckedChangeListener{
	
	final MoreAboutAct activity;
	
	PushToggleListener(MoreAboutAct activity){this.activity=activity;}

	@Override
	public void onCheckedChanged(CompoundButton buttonview, boolean ischeck) {
		PushAgent mPushAgent = PushAgent.getInstance(activity);
		SharedPreferences sp = activity.getSharedPreferences("Message", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		
		if (ischeck) {
			mPushAgent.enable();
			editor.putBoolean("isOpenMsg", true);
			SPUtils.put(activity, "isOpenMsg", true);
		} else {
			mPushAgent.disable();
			editor.putBoolean("isOpenMsg", false);
			SPUtils.put(activity, "isOpenMsg", false);
		}
		// apply writes the "Message" preferences asynchronously; the SPUtils value is stored by
		// its own call above.
		editor.apply();
	}
}
