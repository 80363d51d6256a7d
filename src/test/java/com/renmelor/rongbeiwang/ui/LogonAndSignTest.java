/*
 * Exercises log-on, registration and password reset. Most of it runs through LogonAndSignAct,
 * which shows log-on, sign-up steps and reset as views on one screen; the rest runs through the
 * separate LogonActivity, SignStep, GetBackPwdAct and AgreementAct screens. The helpers type into
 * views by id, fill the log-on form with the captcha CaptchaHelper currently holds, and read
 * values stored through SPUtils. A successful log-on is checked three ways: the next started
 * screen is MoreChangGestureNew, the user keys are stored, and a broadcast with the action
 * LogonActivity is sent. SMS codes come from the server's getSmsCode, and each countdown task is
 * cancelled once its button shows the countdown.
 */
package com.renmelor.rongbeiwang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renmelor.R;
import com.renmelor.ServerTest;
import com.renmelor.rongbeiwang.tools.SPUtils;
import com.renmelor.rongbeiwang.utils.CaptchaHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Log on, register and reset a forgotten password through LogonAndSignAct, the older LogonActivity
 * and the SignStep screens, against the local server.
 */
public class LogonAndSignTest extends ServerTest {

	/**
	 * A phone that is not yet registered; registering PHONE is refused as already taken.
	 */
	private static final String NEW_PHONE = "13900000009";

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Fills the log-on form (with the captcha on screen) and taps log on. */
	static void logOnWith(Activity a, String user, String pwd) {
		type(a, R.id.edtUserName, user);
		type(a, R.id.edtUserPwd, pwd);
		// The current captcha typed in lower case still passes the check.
		type(a, R.id.edtCode, CaptchaHelper.getInstance().getCode().toLowerCase());
		a.findViewById(R.id.butLogon).performClick();
	}

	private static void assertOpened(Class<?> type, Activity from) throws Exception {
		assertEquals(type.getName(), awaitStarted(from).getComponent().getClassName());
	}

	/**
	 * The type of def decides the type read back: 1 for the int key, "" for string keys.
	 */
	private static Object sp(String key, Object def) {
		return SPUtils.get(RuntimeEnvironment.getApplication(), key, def);
	}

	/** Logs on from a fresh LogonAndSignAct and checks that, with no gesture saved, it goes on to set one. */
	private static void logOnFromLogonAndSign(String user, String pwd) throws Exception {
		LogonAndSignAct a = open(LogonAndSignAct.class);
		logOnWith(a, user, pwd);
		// With no gesture saved, log-on goes on to set one and finishes the log-on screen.
		assertOpened(MoreChangGestureNew.class, a);
		assertTrue(a.isFinishing());
	}

	@Test
	public void logOnKeepsTheUserAndOpensTheGestureScreen() throws Exception {
		// A stray key is seeded to show that log-on wipes earlier stored values.
		SPUtils.put(RuntimeEnvironment.getApplication(), "stale", "x");
		logOnFromLogonAndSign(PHONE, PASSWORD);
		// The numbered keys hold phone, password and user id, and key 4 holds the int 1.
		// Isphonefirst is "0" for this existing user but "1" after a new phone registers.
		assertEquals(PHONE, sp("RONGBEIWANG_APP_CONTENT_1", ""));
		assertEquals(PASSWORD, sp("RONGBEIWANG_APP_CONTENT_2", ""));
		assertEquals(USER_ID, sp("RONGBEIWANG_APP_CONTENT_3", ""));
		assertEquals(1, sp("RONGBEIWANG_APP_CONTENT_4", 0));
		assertEquals("0", sp("Isphonefirst", ""));
		assertEquals("", sp("stale", ""));
		// The first broadcast sent is the LogonActivity action.
		assertEquals("LogonActivity", shadowOf(RuntimeEnvironment.getApplication())
				.getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void logOnRefusesEmptyShortWrongCaptchaAndWrongPassword() throws Exception {
		LogonAndSignAct a = open(LogonAndSignAct.class);
		// Empty user name and short password are reported in the inline error texts, not in
		// toasts.
		logOnWith(a, "", PASSWORD);
		assertEquals(a.getString(R.string.logon_error_username), text(a, R.id.texLogonErrUserName));
		logOnWith(a, PHONE, "12345");
		assertEquals(a.getString(R.string.logon_error_pwd_short), text(a, R.id.texLogonErrPwd));

		// The captcha is kept so the test can show that a wrong entry replaces it.
		String captcha = CaptchaHelper.getInstance().getCode();
		type(a, R.id.edtUserPwd, PASSWORD);
		type(a, R.id.edtCode, "wrong");
		a.findViewById(R.id.butLogon).performClick();
		assertEquals("验证码错误，请重新输入", text(a, R.id.texLogonErrUserCode));
		// After a wrong captcha, a new code is drawn and the code field is emptied.
		assertNotEquals(captcha, CaptchaHelper.getInstance().getCode());
		assertEquals("", text(a, R.id.edtCode));

		// With a correct captcha but wrong password, the server refuses. errorCount goes to 1,
		// nothing starts and no user id is stored.
		logOnWith(a, PHONE, "654321");
		awaitToast("用户名或密码错误");
		assertEquals(1, a.errorCount);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("", sp("RONGBEIWANG_APP_CONTENT_3", ""));
	}

	@Test
	public void olderLogonActivityLogsOnAndLeadsToRegisterAndReset() throws Exception {
		LogonActivity a = open(LogonActivity.class);
		logOnWith(a, PHONE, "654321");
		awaitToast("用户名或密码错误");
		logOnWith(a, PHONE, PASSWORD);
		assertOpened(MoreChangGestureNew.class, a);
		assertEquals(USER_ID, sp("RONGBEIWANG_APP_CONTENT_3", ""));
		assertEquals("LogonActivity", shadowOf(RuntimeEnvironment.getApplication())
				.getBroadcastIntents().get(0).getAction());

		a = open(LogonActivity.class);
		a.findViewById(R.id.butForgetPwd).performClick();
		assertOpened(GetBackPwdAct.class, a);
		// GetBackPwdAct and SignStep1Activity are then opened directly to check they show their
		// own views.
		assertTrue(shown(open(GetBackPwdAct.class), R.id.viewgetBackPwd));
		a = open(LogonActivity.class);
		a.findViewById(R.id.butRegisterNow).performClick();
		assertOpened(SignStep1Activity.class, a);
		assertTrue(shown(open(SignStep1Activity.class), R.id.viewSignStep1));
	}

	@Test
	public void registerANewPhoneThenLogOnWithIt() throws Exception {
		LogonAndSignAct a = open(LogonAndSignAct.class);
		a.findViewById(R.id.butRegisterNow).performClick();
		assertTrue(shown(a, R.id.viewSignStep1));
		type(a, R.id.edtSignPhone, PHONE);
		// Registering a phone that is already taken keeps the form on step one.
		a.findViewById(R.id.butSign).performClick();
		awaitToast("该手机号已注册");
		assertTrue(shown(a, R.id.viewSignStep1));

		type(a, R.id.edtSignPhone, NEW_PHONE);
		a.findViewById(R.id.butSign).performClick();
		await(() -> shown(a, R.id.viewSignStep2));
		a.findViewById(R.id.butSignMsgCode).performClick();
		awaitToast("验证码已发送");
		await(() -> text(a, R.id.butSignMsgCode).endsWith("s重新获取"));
		// Cancelling the countdown stops its timer once it has shown; the second argument of
		// getSmsCode is "" here and "1" in the reset test.
		a.signCountdownTask.cancel();
		String code = server.getSmsCode(NEW_PHONE, "");

		type(a, R.id.edtSignMsgCode, code);
		type(a, R.id.edtSignPwd, "12345");
		a.findViewById(R.id.butSignStep2).performClick();
		// The short password is caught on the screen, so its toast is already there without
		// waiting.
		assertEquals("密码太短，请重新输入", ShadowToast.getTextOfLatestToast());
		// A wrong code is picked so it can never equal the real one: 111111 if the real code is
		// 000000, else 000000.
		type(a, R.id.edtSignMsgCode, code.equals("000000") ? "111111" : "000000");
		type(a, R.id.edtSignPwd, "abc123");
		a.findViewById(R.id.butSignStep2).performClick();
		awaitToast("短信验证码错误");
		type(a, R.id.edtSignMsgCode, code);
		a.findViewById(R.id.butSignStep2).performClick();
		awaitToast("注册成功，请登录！");
		// Success returns to the log-on view, sets result code 11 and stores the new phone.
		assertTrue(shown(a, R.id.viewLogon));
		assertFalse(shown(a, R.id.viewSignStep2));
		assertEquals(11, shadowOf(a).getResultCode());
		assertEquals(NEW_PHONE, sp("RONGBEIWANG_APP_CONTENT_1", ""));

		logOnFromLogonAndSign(NEW_PHONE, "abc123");
		assertEquals("1", sp("Isphonefirst", ""));
	}

	@Test
	public void signStepScreensRegisterAndGoOn() throws Exception {
		SignStep2Activity s2 = open(SignStep2Activity.class,
				new Intent(RuntimeEnvironment.getApplication(), SignStep2Activity.class).putExtra("mobile", NEW_PHONE));
		s2.findViewById(R.id.butSignMsgCode).performClick();
		awaitToast("验证码已发送");
		await(() -> text(s2, R.id.butSignMsgCode).endsWith("s重新获取"));
		s2.countdownTask.cancel();
		type(s2, R.id.edtSignMsgCode, server.getSmsCode(NEW_PHONE, ""));
		type(s2, R.id.edtSignPwd, "abc:123 4");
		// The password field drops ':' and spaces: "abc:123 4" becomes "abc1234".
		assertEquals("abc1234", text(s2, R.id.edtSignPwd));
		s2.findViewById(R.id.butSignstep2Deal).performClick();
		assertOpened(AgreementAct.class, s2);
		s2.findViewById(R.id.butSign).performClick();
		// Registering here opens LogonAndSignAct, sets result code 11 and stores a non-empty user
		// id, which the createHfUser address below must carry.
		assertOpened(LogonAndSignAct.class, s2);
		assertEquals(11, shadowOf(s2).getResultCode());
		String userId = (String) sp("RONGBEIWANG_APP_CONTENT_3", "");
		assertFalse(userId.isEmpty());

		AgreementAct agreement = open(AgreementAct.class);
		agreement.findViewById(R.id.imgCloseAgreement).performClick();
		assertTrue(agreement.isFinishing());

		SignStep3Activity s3 = open(SignStep3Activity.class);
		s3.findViewById(R.id.butSignToOpen).performClick();
		Intent page = awaitStarted(s3);
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").contains("/AppApi3/createHfUser?userid=" + userId + "&uname=" + NEW_PHONE + "&sign="));
		s3.findViewById(R.id.butSignToList).performClick();
		assertOpened(MainActivity.class, s3);
		assertTrue(s3.isFinishing());
	}

	@Test
	public void resetAForgottenPasswordThenLogOnWithTheNewOne() throws Exception {
		LogonAndSignAct a = open(LogonAndSignAct.class);
		a.findViewById(R.id.butForgetPwd).performClick();
		assertTrue(shown(a, R.id.viewgetBackPwd));
		type(a, R.id.edtGetPWDPhone, PHONE);
		a.findViewById(R.id.butGetPWDPhoneCode).performClick();
		awaitToast("验证码已发送");
		await(() -> text(a, R.id.butGetPWDPhoneCode).endsWith("s重新获取"));
		a.getPwdCountdownTask.cancel();
		String code = server.getSmsCode(PHONE, "1");

		type(a, R.id.edtGetPWDCode, code);
		// Five characters breaks the 6 to 16 length rule; the mismatch and the wrong code are then
		// tried in turn.
		type(a, R.id.edtGetPWDNew1, "12345");
		a.findViewById(R.id.butGetPWD).performClick();
		assertEquals("密码长度为6~16个字符", ShadowToast.getTextOfLatestToast());
		type(a, R.id.edtGetPWDNew1, "newpass1");
		type(a, R.id.edtGetPWDNew2, "newpass2");
		a.findViewById(R.id.butGetPWD).performClick();
		assertEquals("两次输入的密码不一样", ShadowToast.getTextOfLatestToast());
		type(a, R.id.edtGetPWDNew2, "newpass1");
		type(a, R.id.edtGetPWDCode, code.equals("000000") ? "111111" : "000000");
		a.findViewById(R.id.butGetPWD).performClick();
		awaitToast("短信验证码错误");
		type(a, R.id.edtGetPWDCode, code);
		a.findViewById(R.id.butGetPWD).performClick();
		awaitToast("密码修改成功，请登录");
		assertTrue(shown(a, R.id.viewLogon));

		// After the reset, the old password is refused and the new one logs on.
		logOnWith(a, PHONE, PASSWORD);
		awaitToast("用户名或密码错误");
		logOnWith(a, PHONE, "newpass1");
		assertOpened(MoreChangGestureNew.class, a);
	}
}
