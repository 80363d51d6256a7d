/*
 * Runs one share post as an asynchronous task: before starting it tells the listener, the
 * background step asks the controller to post the entity, and the integer status that comes back
 * is logged when it is not 200 and then handed, with the controller's social content, to the
 * listener.
 */
package com.umeng.socialize.controller.request;

import android.content.Context;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.common.SocializeAsyncTask;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.utils.ShareInfoLogger;

class PostTask extends SocializeAsyncTask {

	final ShareController controller;
	final Context context;
	final ShareEntity bean;
	final SocializeListeners.SocializeClientListener listener;

	PostTask(ShareController controller, SocializeListeners.SocializeClientListener listener,
			Context context, ShareEntity bean) {
		super();
		this.controller = controller;
		this.listener = listener;
		this.context = context;
		this.bean = bean;
	}

	@Override
	protected void onPostExecute(Object result) {
		// The background step returns the Integer from request(), so this cast holds.
		onResult((Integer) result);
	}

	@Override
	protected Object doInBackground() {
		return request();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		listener.onStart();
	}

	protected Integer request() {
		return controller.postShare(context, bean);
	}

	protected void onResult(Integer res) {
		super.onPostExecute(res);

		if (200 != res.intValue()) { // 如果失败才计数
			ShareInfoLogger.logFailure(context, null, res);
		}
		listener.onComplete(res.intValue(), controller.socializeContent);
	}

}
