package com.umeng.socialize.line.media;

import com.umeng.socialize.media.SimpleShareContent;
import com.umeng.socialize.media.UMImage;

/**
 * Line's own text and image for a share, given as the share media; the Line handler unwraps it.
 */
public class LineShareContent extends SimpleShareContent {

	public LineShareContent(String text, UMImage image) {
		super(text, image);
	}
}
