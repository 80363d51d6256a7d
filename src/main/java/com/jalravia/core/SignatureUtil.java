/*
 * Derives a fingerprint of the app's signing certificate. The first signature's bytes are parsed
 * as X.509, the encoded certificate is hashed with SHA-1 and written as upper-case hex, and the
 * digits are split into colon-separated pairs. getSignedPackageId appends the package name to that
 * string.
 */
package com.jalravia.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

class SignatureUtil
{
	/**
	 * The fingerprint and the package name are joined with no separator. If the lookup fails, the
	 * fingerprint is empty and the result is only the package name.
	 */
	protected static String getSignedPackageId(Context context)
	{
		String pkgName = context.getPackageName();
		return getSignatureHash(context, pkgName) + pkgName;
	}

	protected static String getSignatureHash(Context context, String pkgName) {
		String fingerprint = "";

		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
			Signature[] arr = pInfo.signatures;
			// Only the first signature is used; any further signers are ignored.
			Signature sign = arr[0];
			CertificateFactory cf = null;

			cf = CertificateFactory.getInstance("X.509");

			X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(sign.toByteArray()));
			// If the package lookup or certificate parsing throws, fingerprint stays "" and an empty
			// string is returned.
			fingerprint = getCertFingerprint(cert);
		} catch (NameNotFoundException | CertificateException e) {
		}
		// insert ':' after every second hex digit, except at the end
		StringBuffer withColons = new StringBuffer();
		for (int i = 0; i < fingerprint.length(); ++i) {
			withColons.append(fingerprint.charAt(i));
			// A colon follows each odd index except the last. "AB12CD" gains colons after i=1 and
			// i=3, giving "AB:12:CD". A 40-digit SHA-1 hex string becomes 59 characters with 19
			// colons.
			if ((i <= 0) || ((i % 2) != 1) || (i >= (fingerprint.length() - 1)))
				continue;
			withColons.append(":");
		}
		return withColons.toString();
	}

	static String getCertFingerprint(X509Certificate cert) {
		String str = null;
		try {
			// The 20-byte SHA-1 digest becomes 40 upper-case hex characters.
			str = HexEncoder.toHex(sha1(cert.getEncoded()));
		} catch (CertificateEncodingException e) {
			return str;
		}
		return str;
	}

	static byte[] sha1(byte[] data) {
		byte[] b = null;
		try {
			b = MessageDigest.getInstance("SHA1").digest(data);
		} catch (NoSuchAlgorithmException e) {
			return b;
		}
		return b;
	}

	static class HexEncoder
	{
		public static String toHex(byte[] bytes) {
			char[] digits = { 
					'0', '1', '2', '3', '4', '5', 
					'6', '7', '8', '9', 'A', 'B', 
					'C', 'D', 'E', 'F' };
			StringBuilder hex = new StringBuilder(2 * bytes.length);
			for (int i = 0; i < bytes.length; ++i)
			{
				// The high nibble is written first, so byte 0x3C gives '3' and then 'C'. Masking
				// before the shift keeps a negative byte's sign-extended bits out of the index.
				hex.append(digits[((bytes[i] & 0xF0) >> 4)]);
				hex.append(digits[(bytes[i] & 0xF)]);
			}
			return hex.toString();
		}
	}
}
