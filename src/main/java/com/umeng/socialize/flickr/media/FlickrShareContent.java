package com.umeng.socialize.flickr.media;

import com.umeng.socialize.media.SimpleShareContent;
import com.umeng.socialize.media.UMImage;

/**
 * Flickr's own text and image for a share, given as the share media; the Flickr handler unwraps it.
 */
public class FlickrShareContent extends SimpleShareContent {

	public FlickrShareContent(String text, UMImage image) {
		super(text, image);
	}
}
