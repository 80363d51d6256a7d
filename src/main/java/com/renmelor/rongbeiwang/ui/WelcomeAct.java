/*
 * Runs the launch screen: it fades in a splash image, checks the server's app version against the
 * installed one, and then routes to the gesture-unlock, poster or main screen. requestVersion
 * sends a request whose reply goes to handler. parseVersionResponse turns a reply into a call to
 * checkVersion, which shows a forced or a suggested update dialog, or moves on through
 * enterNextScreen. enterNextScreen is the single exit, and it finishes this activity after
 * starting the next one.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.renmelor.R;
import com.renmelor.rongbeiwang.base.MyApplication;
import com.renmelor.rongbeiwang.tools.AppUtils;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.utils.RequestHelper;
import com.renmelor.rongbeiwang.utils.UpdateUtils;
import com.renmelor.rongbeiwang.view.SelectDialog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引导页--版本更新
 */
@SuppressLint("NewApi")
public class WelcomeAct extends Activity {

	

	/**
	 * Request code passed to RequestHelper together with handler in requestVersion, marking the
	 * version-check reply.
	 */
	static final int versionRequestCode = 10;
	
	
	private ImageView splashImage;
	private Animation fadeAnimation;
	Handler handler = new WelcomeHandler(WelcomeAct.this);

	static String appName = "示例网";

	// 维护升级提示
	void showMaintenanceDialog(){
		SelectDialog.Builder builder = new SelectDialog.Builder(this);
		builder.setMessage("服务器正在维护升级，请您稍候使用！").setPositiveButton("朕知道了~~",
				new ExitAppClickListener(this));
		builder.create().show();
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		initView();

		startSplashAnimation();

	}

	@SuppressLint("NewApi")
	public void initView() {
		setContentView(R.layout.activity_welcome);
		splashImage = (ImageView) findViewById(R.id.imgShowAnim);
		fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
	}

	public void startSplashAnimation() {
		splashImage.startAnimation(fadeAnimation);
		fadeAnimation.setAnimationListener(new SplashAnimationListener(this));
	}

	final void enterNextScreen() {
		
		// When a lock pattern is saved, the gesture screen opens and the stored version-name check
		// is skipped entirely.
		boolean patternSaved = MyApplication.getInstance().getLockPatternUtils().savedPatternExists();
		if(!patternSaved){
			SharedPreferences sp = getSharedPreferences("Version", Context.MODE_PRIVATE);
			String storedVersionName =  sp.getString("VersionName", "");
			String currentVersionName = AppUtils.getVersionName(WelcomeAct.this);
			// A first launch (nothing stored, so the empty default) or any version change records
			// the new name and opens the poster screen; e.g. stored "1.2" with installed "1.3"
			// shows the poster once, and the next launch of 1.3 goes to MainActivity.
			if(!currentVersionName.equals(storedVersionName)){
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("VersionName", currentVersionName);
				// apply writes asynchronously, so the start of the next activity does not wait on
				// disk.
				editor.apply();
				Intent intent = new Intent(WelcomeAct.this,
						PosterActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(WelcomeAct.this, MainActivity.class);
				startActivity(intent);
			}
		}else {
			Intent intent = new Intent(WelcomeAct.this, MoreChangGesture.class);
			startActivity(intent);
		}
		// Runs on every branch, so going back from the next screen does not return to the splash.
		finish();
	
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	void requestVersion(String timestamp) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("getVesion", "getVesion"));
		RequestHelper.request("getVesion", params, timestamp, handler, versionRequestCode);
	}

	void parseVersionResponse(String resp) {
		try {
			JSONObject json = new JSONObject(resp);
			// Expects a reply shaped like {"data":{"nowvesion":…,"androidurl":…}}; a missing key
			// throws JSONException and sends start-up on without an update check.
			JSONObject dObj = json.getJSONObject("data");
			String nowvesion = dObj.getString("nowvesion");
			String androidurl = dObj.getString("androidurl");
			checkVersion(this, nowvesion, androidurl);
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
			// like the request's failures (WelcomeHandler), a bad reply does not block start-up
			enterNextScreen();
		}
	}

	/**
	 * The first dot-separated part decides a forced update. Below that, versions are compared
	 * number by number (UpdateUtils.compareVersions), e.g. "2.1.10" is newer than "2.1.3". Segments
	 * that are not numeric throw NumberFormatException, which parseVersionResponse catches.
	 */
	void checkVersion(final Context context, final String nowvesion,
			final String androidurl) {
		final String versionName = AppUtils.getVersionName(context);
		String[] ver_now = nowvesion.split("\\.");
		String[] ver_cur = versionName.split("\\.");
		// Only the first parts are compared here; e.g. server "3.0" against installed "2.9.4"
		// gives 3 > 2 and forces the update.
		int verN = Integer.parseInt(ver_now[0]);
		int verC = Integer.parseInt(ver_cur[0]);

		if (verN > verC) {
			showForceUpdateDialog(context, nowvesion, androidurl);
		} else if (UpdateUtils.compareVersions(nowvesion, versionName) > 0) {
			String suggestUp = (String) SPUtils.get(this, "suggeUpdate", "");
			// When the stored suggeUpdate value equals the server version, start-up goes on
			// without the dialog; any other value, or none, shows the suggestion again.
			if (!TextUtils.isEmpty(suggestUp) && suggestUp.equals(nowvesion)) {
				enterNextScreen();
			} else {
				showUpdateDialog(context, nowvesion, androidurl);
			}
		} else {
			// An equal or older server version goes on without any dialog.
			enterNextScreen();
		}
	}

	// show suggest update dialog
	void showUpdateDialog(Context context, final String nowvesion,
			final String androidUrl) {
		SelectDialog.Builder builder = new SelectDialog.Builder(context);
		builder.setMessage("发现新版本：" + nowvesion + "，是否进行更新？")
				.setPositiveButton("现在更新",
						new UpdateConfirmClickListener(this, context,
								nowvesion, androidUrl))
				.setNegativeButton("以后再说",
						new SuggestUpdateClickListener(this, nowvesion));
		builder.create().show();
	}

	// show force update dialog
	static void showForceUpdateDialog(final Context context,final String nowvesion, final String androidurl) {
		// Static, so it relies only on the context passed in rather than on this activity's
		// fields.
		SelectDialog.Builder builder = new SelectDialog.Builder(context);
		builder.setMessage("有新版本可以下载啦！\n您需要下载新版本才能使用噢！")
				.setPositiveButton("现在更新",
						new StartUpdateExitClickListener(context, nowvesion, androidurl))
				.setNegativeButton("暂不使用", new ExitClickListener());
		builder.create().show();
	}

	
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back during the splash goes straight to the next screen without waiting; false is
			// returned for every key, including back.
			enterNextScreen();
			
		}
		return false;
	}
}
