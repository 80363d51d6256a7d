/*
 * Stand-in for the Umeng social SDK (share service): the image suffixes client apps take as they
 * are, and an image's format read from its first bytes.
 */
package com.umeng.socialize.common;

public class ImageFormat {
	public static final String[] SUPPORTED_FORMATS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

	/** "jpeg", "png", "gif", "bmp" or "webp" by the data's signature; "png" when unknown. */
	public static String checkFormat(byte[] data) {
		if (data == null || data.length < 12) {
			return "png";
		}
		if ((data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
			return "jpeg";
		}
		if (data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
			return "gif";
		}
		if (data[0] == 'B' && data[1] == 'M') {
			return "bmp";
		}
		if (data[0] == 'R' && data[1] == 'I' && data[2] == 'F' && data[3] == 'F' && data[8] == 'W' && data[9] == 'E') {
			return "webp";
		}
		return "png";
	}
}
