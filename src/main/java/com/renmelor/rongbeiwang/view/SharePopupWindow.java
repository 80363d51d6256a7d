/*
 * Shows a full-width popup of share targets and acts on each tap. A social platform starts a share
 * through the Umeng social service, the copy entry puts a link on the clipboard, and cancel closes
 * the popup. A share leaves the popup open until ShareListener closes it when the service reports
 * the result.
 */
package com.renmelor.rongbeiwang.view;

import com.renmelor.AppConfig;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.renmelor.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 自定义分享面板
 */

public class SharePopupWindow extends PopupWindow implements View.OnClickListener{

	private Activity activity;
	private UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	/**
	 * Chooses which link the copy entry puts on the clipboard: 0 and 1 use fixed paths under
	 * AppConfig.getServer(), and 3 uses path.
	 */
	private int shareType = 0;
	private String path;
	
	public SharePopupWindow(Activity act, int shareType) {
		super(act);
		this.activity = act;
		this.shareType = shareType;
		initView(act);
	}
	
	public SharePopupWindow(Activity act, int shareType, String path) {
		super(act);
		this.activity = act;
		this.shareType = shareType;
		initView(act);
		// path is read only when the copy entry is tapped, so setting it after initView is enough.
		// With the first constructor it stays null.
		this.path = path;
	}
	
	/**
	 * 初始化分享面板
	 */
	private void initView(Context context) {

		View view = LayoutInflater.from(context).inflate(R.layout.custom_board, null);
		view.findViewById(R.id.wechat).setOnClickListener(this);
		view.findViewById(R.id.wechat_circle).setOnClickListener(this);
		view.findViewById(R.id.qq).setOnClickListener(this);
		view.findViewById(R.id.qzone).setOnClickListener(this);
		view.findViewById(R.id.email).setOnClickListener(this);
		view.findViewById(R.id.message).setOnClickListener(this);
		view.findViewById(R.id.sina).setOnClickListener(this);
		view.findViewById(R.id.renren).setOnClickListener(this);
		view.findViewById(R.id.copyUrl).setOnClickListener(this);
		view.findViewById(R.id.fd_cancel).setOnClickListener(this);

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes input while shown, and it is given a non-null background
		// drawable.
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.wechat:
			share(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.wechat_circle:
			share(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.qq:
			share(SHARE_MEDIA.QQ);
			break;
		case R.id.qzone:
			share(SHARE_MEDIA.QZONE);
			break;
		case R.id.email:
			share(SHARE_MEDIA.EMAIL);
			break;
		case R.id.message:
			share(SHARE_MEDIA.SMS);
			break;
		case R.id.sina:
			share(SHARE_MEDIA.SINA);
			break;
		case R.id.copyUrl:
			ClipboardManager cm = (ClipboardManager)
					activity.getSystemService(Context.CLIPBOARD_SERVICE);
			
			// Any other shareType, such as 2, copies nothing but still dismisses the popup and
			// shows the copied toast.
			if (0 == shareType) {
				cm.setText(AppConfig.getServer() + "/Spread/mfudai");//android系统API
			} else if (1 == shareType) {
				cm.setText(AppConfig.getServer() + "/Common/appdown");//android系统API
			} else if (3 == shareType) {
				cm.setText(path);//android系统API
			}
			dismiss();
			Toast.makeText(activity, "分享链接已复制到粘贴板", Toast.LENGTH_SHORT).show();
			
			break;
		case R.id.renren:
			share(SHARE_MEDIA.RENREN);
			break;
		case R.id.fd_cancel:
			dismiss();
			break;
		}
	}
	
	
	/**
	 * 分享到指定平台
	 * @param share_media
	 */
	private void share(SHARE_MEDIA share_media) {
		
		// Each share gets a new ShareListener bound to this popup, which reports the result and
		// dismisses the popup.
		shareService.postShare(activity, share_media,new ShareListener(this));
	}
	
}
