package com.umeng.socialize.kakao.media;

import com.umeng.socialize.media.SimpleShareContent;
import com.umeng.socialize.media.UMImage;

/**
 * Kakao's own text and image for a share, given as the share media; the Kakao handler unwraps it.
 */
public class KakaoShareContent extends SimpleShareContent {

	public KakaoShareContent(String text, UMImage image) {
		super(text, image);
	}

	public UMImage getShareImage() {
		return (UMImage) getShareMedia();
	}
}
