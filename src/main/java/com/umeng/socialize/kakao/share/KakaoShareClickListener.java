/*
 * Sends a click on the Kakao platform entry back to its KakaoShare handler, after giving it the
 * application context and the content to share.
 */
package com.umeng.socialize.kakao.share;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

class KakaoShareClickListener implements SocializeListeners.OnSnsPlatformClickListener {

    final KakaoShare platform;
    KakaoShareClickListener(KakaoShare platform)
    {this.platform = platform;}

    @Override
    public void onClick(Context context, SocializeEntity content, SocializeListeners.SnsPostListener callback) {
        // Both values are set before handleOnClick because shareTo reads the entity and starts the
        // activity from this context; mEntity is static on UMSsoHandler, so every handler shares
        // it.
        platform.mContext = context.getApplicationContext();
        UMSsoHandler.mEntity = content;
        platform.handleOnClick(platform.mCustomPlatform,content,callback);
    }

}
