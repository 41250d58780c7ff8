package com.common.update;

import android.util.Base64;

import java.security.SignatureException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMACUtils给配合库HMAC-SHA1 算法
 */
class HMACUtils {
	private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

	/**
	 * Returns the Base64 form (no line breaks) of HMAC-SHA1 over data. Key and data are encoded
	 * with the platform default charset. Any failure, including a null argument, becomes a
	 * SignatureException.
	 */
	public static String hmacSHA1(String data, String key)
			throws SignatureException {
		String result = "";
		try {

			// get an hmac_sha1 key from the raw key bytes
			SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(),
					HMAC_SHA1_ALGORITHM);

			// get an hmac_sha1 Mac instance and initialize with the signing key
			Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
			mac.init(signingKey);

			// compute the hmac on input data bytes
			byte[] rawHmac = mac.doFinal(data.getBytes());

			// The 20-byte SHA1 digest always encodes to 28 Base64 characters.
			result = Base64.encodeToString(rawHmac, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new SignatureException(
					"Failed to generate HMAC : " + e.getMessage());
		}
		return result;
	}


}
