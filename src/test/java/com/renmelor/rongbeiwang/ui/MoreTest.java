/*
 * Covers the More tab and the screens it leads to: rows open their screens, the hotline call is
 * confirmed in a SelectDialog, feedback is sent or refused, the update check compares version
 * numbers, push and log-out change stored state, and invite friends shares an address. started,
 * answer and assertCalls read the next started activity or the latest dialog. reply posts a
 * handler message straight to a screen and runs the main looper, so the test can give replies
 * without data while the server is stopped.
 */
package com.renmelor.rongbeiwang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.ServerTest;
import com.renmelor.rongbeiwang.abs.BaseActivity;
import com.renmelor.rongbeiwang.service.UpdateService;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.utils.CaptchaHelper;
import com.renmelor.rongbeiwang.view.ConfirmDialog;
import com.renmelor.rongbeiwang.view.SelectDialog;
import com.umeng.message.PushAgent;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The More tab (MoreAboutAct) and the screens it opens (AboutActivity, PhoneAct, FeedbackAct), and
 * invite friends, against the local server.
 */
public class MoreTest extends ServerTest {

	/**
	 * Taps the view and returns the class name of the activity it started.
	 */
	static String started(Activity a, int clickId) throws Exception {
		a.findViewById(clickId).performClick();
		return awaitStarted(a).getComponent().getClassName();
	}

	/** The latest SelectDialog: checks its message and presses one of its buttons. */
	static void answer(String message, int button) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(message, ((TextView) d.findViewById(R.id.texSelectMsg)).getText().toString());
		d.findViewById(button).performClick();
	}

	static void assertCalls(Activity a, String number) {
		// The call goes out as ACTION_CALL with a tel: URI of the number shown in the dialog.
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number, call.getDataString());
	}

	@Test
	public void rowsOpenTheirScreensAndTheVersionShows() throws Exception {
		MoreAboutAct a = open(MoreAboutAct.class);
		// 1.0.0 is the installed version that the update checks compare against.
		assertEquals("1.0.0", text(a, R.id.textUpdata));
		// Logged out, the first row reads as log-on, the log-out button is hidden and the row
		// opens LogonAndSignAct.
		assertEquals("马上登录", text(a, R.id.texMore01));
		assertEquals(View.GONE, a.findViewById(R.id.butLogout).getVisibility());
		assertEquals(LogonAndSignAct.class.getName(), started(a, R.id.relMore01));
		assertEquals(AboutActivity.class.getName(), started(a, R.id.relAbout));
		assertEquals(PhoneAct.class.getName(), started(a, R.id.relMore03));
		assertEquals(FeedbackAct.class.getName(), started(a, R.id.relMore05));
		assertEquals("关于我们", text(open(AboutActivity.class), R.id.texMenuTitle));

		a.findViewById(R.id.imgDianhua).performClick();
		answer("确定要拨打400-000-0000吗？", R.id.butSelectPositive);
		assertCalls(a, "400-000-0000");

		logOn();
		a = open(MoreAboutAct.class);
		// Once logged on, the same first row reads as account security and opens MorePwdActivity.
		assertEquals("账户安全", text(a, R.id.texMore01));
		assertEquals(MorePwdActivity.class.getName(), started(a, R.id.relMore01));
	}

	@Test
	public void contactDetailsComeFromTheServerAndTheCallIsConfirmed() throws Exception {
		PhoneAct a = open(PhoneAct.class);
		// The QQ number showing is taken as the sign that the contact reply has arrived.
		await(() -> text(a, R.id.texPhoneQQ).equals("800000000"));
		// The server gives the same hotline as the More tab's.
		assertEquals("400-000-0000", text(a, R.id.texPhoneP));
		assertEquals("lendsite_kefu", text(a, R.id.texPhoneWeoXin));
		assertEquals("@示例金融", text(a, R.id.texPhoneWeiBo));
		assertEquals("lendsite", text(a, R.id.texPhoneWeiXinSer));
		a.findViewById(R.id.butCall).performClick();
		answer("确定要拨打400-000-0000吗？", R.id.butSelectCancel);
		// Cancelling the dialog places no call.
		assertNull(shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.imgCall).performClick();
		answer("确定要拨打400-000-0000吗？", R.id.butSelectPositive);
		assertCalls(a, "400-000-0000");
	}

	/**
	 * The phone is fixed; only content and captcha vary between tries.
	 */
	static void feedback(FeedbackAct a, String content, String code) {
		((TextView) a.findViewById(R.id.texFeedBackC)).setText(content);
		((TextView) a.findViewById(R.id.texFeedBackP)).setText("13900000001");
		((TextView) a.findViewById(R.id.texFeedBackCode)).setText(code);
		a.findViewById(R.id.butFeedBack).performClick();
	}

	@Test
	public void feedbackIsSent() throws Exception {
		logOn();
		FeedbackAct a = open(FeedbackAct.class);
		feedback(a, "希望增加更多项目", CaptchaHelper.getInstance().getCode().toLowerCase());
		awaitToast("提交成功");
		assertTrue(a.isFinishing());
	}

	@Test
	public void feedbackRefusesEmptyLongAndWrongCaptcha() throws Exception {
		FeedbackAct a = open(FeedbackAct.class);
		String code = CaptchaHelper.getInstance().getCode();
		// Content of only spaces counts as empty.
		feedback(a, "  ", code);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		code = CaptchaHelper.getInstance().getCode();
		// 500 characters is refused already, so the limit is below 500: new char[500] gives 500
		// NULs, each replaced by the same character.
		feedback(a, new String(new char[500]).replace('\0', '字'), code);
		assertEquals("意见字数在500字之内", ShadowToast.getTextOfLatestToast());
		code = CaptchaHelper.getInstance().getCode();
		// A wrong captcha clears its field and leaves the screen open with no loading dialog.
		feedback(a, "有用的意见", code + "x");
		assertEquals("验证码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(a, R.id.texFeedBackCode));
		assertFalse(a.isFinishing());
		assertFalse(a.loadingDialog.isShowing());
	}

	@Test
	public void updateCheckOffersTheDownloadOfANewerVersion() throws Exception {
		MoreAboutAct a = open(MoreAboutAct.class);
		a.findViewById(R.id.relUpdata).performClick();
		awaitToast("当前已是最新版本");
		// When the version is current, no download service is started.
		assertNull(shadowOf(a).getNextStartedService());

		// The first number decides first: "2.0" is newer than the installed "1.0.0".
		server.setVersion("2.0");
		a.findViewById(R.id.relUpdata).performClick();
		// The wait needs a showing dialog that has the SelectDialog message view, so an earlier
		// dialog cannot match.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.texSelectMsg) != null);
		answer("发现新版本：2.0，是否进行更新？", R.id.butSelectPositive);
		Intent service = shadowOf(a).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		// The download address is the server from the system property plus /download/app.apk,
		// passed to UpdateService as Key_Down_Url.
		assertEquals(System.getProperty("rongbeiwang.server") + "/download/app.apk",
				service.getStringExtra("Key_Down_Url"));

		// Then number by number: "1.1" is newer than "1.0.0".
		server.setVersion("1.1");
		a.findViewById(R.id.relUpdata).performClick();
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.texSelectMsg) != null);
		answer("发现新版本：1.1，是否进行更新？", R.id.butSelectCancel);
	}

	@Test
	public void dialogsShowACustomViewInPlaceOfTheMessage() {
		MoreAboutAct a = open(MoreAboutAct.class);
		View v1 = new View(a), v2 = new View(a);
		Dialog s = new SelectDialog.Builder(a).setCustomView(v1).create();
		Dialog c = new ConfirmDialog.Builder(a).setCustomView(v2).create();
		// Each builder puts its custom view under the same parent as the title view.
		assertEquals(s.findViewById(R.id.texSelectTitle).getParent(), v1.getParent());
		assertEquals(c.findViewById(R.id.texSelectTitle).getParent(), v2.getParent());
	}

	@Test
	public void pushSwitchesOffAndOn() {
		MoreAboutAct a = open(MoreAboutAct.class);
		CheckBox push = (CheckBox) a.findViewById(R.id.cheOpenMsg);
		assertTrue(push.isChecked());
		// Switching push off disables PushAgent, and a reopened screen shows the box unchecked.
		push.performClick();
		assertFalse(PushAgent.getInstance(a).isEnabled());
		a = open(MoreAboutAct.class);
		push = (CheckBox) a.findViewById(R.id.cheOpenMsg);
		assertFalse(push.isChecked());
		push.performClick();
		assertTrue(PushAgent.getInstance(a).isEnabled());
		// Switching back on stores isOpenMsg as true in the "Message" preferences.
		assertTrue(a.getSharedPreferences("Message", Context.MODE_PRIVATE).getBoolean("isOpenMsg", false));
	}

	@Test
	public void logOutClearsTheUser() {
		logOn();
		MoreAboutAct a = open(MoreAboutAct.class);
		assertEquals(View.VISIBLE, a.findViewById(R.id.butLogout).getVisibility());
		a.findViewById(R.id.butLogout).performClick();
		answer("退出登录将抹除您的在本手机的信息\n确定注销该账户？", R.id.butSelectPositive);
		// Confirming log-out empties the stored user id and returns the row and button to the
		// logged-out state.
		assertEquals("", SPUtils.get(a, "RONGBEIWANG_APP_CONTENT_3", ""));
		assertEquals(View.GONE, a.findViewById(R.id.butLogout).getVisibility());
		assertEquals("马上登录", text(a, R.id.texMore01));
	}

	@Test
	public void inviteFriendsShowsTheRewardAndSharesTheInviteAddress() throws Exception {
		logOn();
		InviteFriendsActivity a = open(InviteFriendsActivity.class);
		// The invite code showing marks the reply as loaded; the reward shows as 100.
		await(() -> text(a, R.id.invitefriends_invitecode).equals("RB10001"));
		assertEquals("100", text(a, R.id.invitefriends_money));
		a.findViewById(R.id.invitefriend_share).performClick();
		String url = System.getProperty("rongbeiwang.server") + "/MUserRegister/invite?code=RB10001";
		// The share entity's target address is the server's invite page with the invite code.
		assertEquals(url, UMServiceFactory.getUMSocialService("com.umeng.share").getEntity().getTargetUrl());
		PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The share panel's copy button puts the same address on the clipboard.
		panel.getContentView().findViewById(R.id.copyUrl).performClick();
		ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(url, cm.getText().toString());
	}

	static void reply(BaseActivity a, int what, String body) {
		// The reply body goes in the message's data bundle under successMsg, with what choosing
		// the reply kind.
		android.os.Message m = a.handler.obtainMessage(what);
		m.getData().putString("successMsg", body);
		m.sendToTarget();
		// Running the main looper lets the handler process the message before the assertions.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void repliesWithoutDataLeaveTheScreensAsTheyWere() throws Exception {
		logOn();
		server.stop(); // only the replies below reach the screens
		PhoneAct phone = open(PhoneAct.class);
		// A reply with no data leaves the hotline text already on the screen.
		reply(phone, 11, "{\"code\":1,\"msg\":\"\"}");
		assertEquals("400-000-0000", text(phone, R.id.texPhoneP));
		InviteFriendsActivity invite = open(InviteFriendsActivity.class);
		// A null data field leaves the invite code empty.
		reply(invite, 11, "{\"code\":1,\"msg\":\"\",\"data\":null}");
		assertEquals("", text(invite, R.id.invitefriends_invitecode));
	}
}
