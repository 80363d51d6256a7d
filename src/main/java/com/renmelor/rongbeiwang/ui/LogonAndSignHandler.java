/*
 * Brings every result of the combined logon, sign-up and password-reset screen back to the main
 * thread. Each step is a pair of messages: one carries a timestamp and starts the next request,
 * and the other carries the reply text as successMsg to a handle method. Logon uses 0 then 10;
 * user check, message code, account creation and password reset follow their REQUEST_ constants.
 */
package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

class LogonAndSignHandler extends Handler {
	
	final LogonAndSignAct activity;
	
	LogonAndSignHandler(LogonAndSignAct activity){this.activity=activity;}

	@Override
	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String logon_timestamp = msg.getData().getString("timestamp");
			activity.requestLogon(logon_timestamp);
			break;
		// SignCallback posts its failures as 1, so errors from any request answered through it
		// arrive here.
		case 1:
			activity.loadingDialog
					.dismiss();
			String logon_errorMsg = msg
					.getData()
					.getString("errorMsg");
			activity.handleLogonError(logon_errorMsg);
			break;
		case 2:
			activity.loadingDialog
					.dismiss();
			ToastUtlis
					.showShort(
							activity,
							activity.getResources()
									.getString(
											R.string.network_error));
			break;
		// SignCallback posts 10 for any reply whose code is 1, so every request answered through
		// it lands in handleLogonResponse.
		case 10:
			String logon_successMsg = msg
					.getData().getString(
							"successMsg");
			activity.handleLogonResponse(logon_successMsg);
			break;
			
		// These constants must differ from 0, 1, 2, 10 and from each other, or the switch will not
		// compile.
		case LogonAndSignAct.REQUEST_SIGN_CHECK:
			String signin_str = msg.getData().getString(
					"timestamp");
			activity.requestCheckUserOfCreate(signin_str);
			break;
		case LogonAndSignAct.REQUEST_CHECK_USER_CREATE:
			// 校验用户是否已经存在,并处理响应内容
			String signin_respstr = msg.getData()
					.getString("successMsg");
			activity.handleCheckUserOfCreate(signin_respstr);
			break;
		case LogonAndSignAct.REQUEST_SIGN_MSG_CODE:
			// 获取验证码
			String msgCodeTimestamp = msg.getData().getString(
					"timestamp");
			activity.requestSignMsgCode(msgCodeTimestamp);
			break;
		case LogonAndSignAct.REQUEST_SIGN_MSG_CODE_RESEND:
			// 获取验证码处理
			String msgCodeResult = msg.getData()
					.getString("successMsg");
			activity.handleSignMsgCode(msgCodeResult);
			break;
		case LogonAndSignAct.REQUEST_SIGN_STEP2:
			// 注册
			String createTimestamp = msg.getData().getString(
					"timestamp");
			activity.requestCreateUser(createTimestamp);
			break;
		case LogonAndSignAct.REQUEST_CREATE_USER:
			// 获取注册 的响应内容
			String signin_resp = msg.getData().getString(
					"successMsg");
			activity.handleSignResponse(signin_resp);
			break;
		case LogonAndSignAct.REQUEST_FORGET_CHECK_PHONE:
			// 获取验证码
			String forgetCodeTimestamp = msg.getData().getString(
					"timestamp");
			activity.requestForgetMsgCode(forgetCodeTimestamp);
			break;
		case LogonAndSignAct.REQUEST_FORGET_MSG_CODE:
			// 获取验证码处理
			String modifypwd_resp = msg.getData()
					.getString("successMsg");
			activity.handleForgetMsgCode(modifypwd_resp);
			break;
		case LogonAndSignAct.REQUEST_CHECK_NEW_PWD:
			// 根据验证码修改密码
			String modifypwd_str = msg.getData().getString(
					"timestamp");
			activity.requestUpdatePwd(modifypwd_str);
			break;
		case LogonAndSignAct.REQUEST_UPDATE_PWD:
			// 修改密码的响应内容
			String modifypwd_respstr = msg.getData()
					.getString("successMsg");
			activity.handlePwdUpdated(modifypwd_respstr);
			break;
		default:
			break;
		}
	}
}
