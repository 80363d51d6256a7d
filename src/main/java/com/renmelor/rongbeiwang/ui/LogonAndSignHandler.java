package com.renmelor.rongbeiwang.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.renmelor.R;
import com.renmelor.rongbeiwang.tools.ToastUtlis;

/**
 * Handles logon, sign-up, SMS code and password reset. Even codes from 10 pass server replies,
 * while 0, 11, 13, 15, 17 and 19 pass timestamps to requests.
 */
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
		// Only logon errors and network errors dismiss the loading dialog here.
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
		case 10:
			String logon_successMsg = msg
					.getData().getString(
							"successMsg");
			activity.handleLogonResponse(logon_successMsg);
			break;
			
		case 11:
			String signin_str = msg.getData().getString(
					"timestamp");
			activity.requestCheckUserOfCreate(signin_str);
			break;
		case 12:
			// 校验用户是否已经存在,并处理响应内容
			String signin_respstr = msg.getData()
					.getString("successMsg");
			activity.handleCheckUserOfCreate(signin_respstr);
			break;
		case 13:
			// 获取验证码
			String signin_str1 = msg.getData().getString(
					"timestamp");
			activity.requestSignMsgCode(signin_str1);
			break;
		case 14:
			// 获取验证码处理
			String modifypwd_resp1 = msg.getData()
					.getString("successMsg");
			activity.handleSignMsgCode(modifypwd_resp1);
			break;
		case 15:
			// 注册
			String signin_str2 = msg.getData().getString(
					"timestamp");
			activity.requestCreateUser(signin_str2);
			break;
		case 16:
			// 获取注册 的响应内容
			String signin_resp = msg.getData().getString(
					"successMsg");
			activity.handleSignResponse(signin_resp);
			break;
		case 17:
			// 获取验证码
			String modifypwd_str1 = msg.getData().getString(
					"timestamp");
			activity.requestForgetMsgCode(modifypwd_str1);
			break;
		case 18:
			// 获取验证码处理
			String modifypwd_resp = msg.getData()
					.getString("successMsg");
			activity.handleForgetMsgCode(modifypwd_resp);
			break;
		case 19:
			// 根据验证码修改密码
			String modifypwd_str = msg.getData().getString(
					"timestamp");
			activity.requestUpdatePwd(modifypwd_str);
			break;
		case 20:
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
