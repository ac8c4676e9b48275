package com.alipay.android.api;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Stand-in for the Alipay secure-pay SDK class of this name (outside code that is not served here).
 *
 * Signs order text with the JDK's RSA (SHA1withRSA) and a Base64 PKCS#8 private key.
 */
public class Rsa {

	/**
	 * Returns the Base64 signature, or null when the key is not a usable RSA key.
	 */
	public static String sign(String content, String privateKey) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}
}
