package com.umeng.socialize.pinterest.media;

import com.umeng.socialize.media.SimpleShareContent;
import com.umeng.socialize.media.UMImage;

/**
 * Pinterest's own text and image for a share, given as the share media; the Pinterest handler unwraps it.
 */
public class PinterestShareContent extends SimpleShareContent {

	public PinterestShareContent(String text, UMImage image) {
		super(text, image);
	}
}
