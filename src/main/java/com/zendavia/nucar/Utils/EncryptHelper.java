/*
 * Encrypts a string with AES and returns the ciphertext as single-line Base64 text.
 */
package com.zendavia.nucar.Utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptHelper {

	/**
	 * AES 加密，密钥为 secret 的 UTF-8 字节补零到 16 位，结果为 Base64 文本
	 */
	public static String aesEncrypt(String content, String secret) {
		try {
			// copyOf pads with zero bytes or truncates to 16: a 5-byte secret gets 11 zero bytes,
			// and a 20-byte secret loses its last 4.
			byte[] key = Arrays.copyOf(secret.getBytes(StandardCharsets.UTF_8), 16);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
			// PKCS5 padding rounds up to whole 16-byte blocks, so 5 bytes of content give 16 bytes
			// of ciphertext and 24 Base64 characters.
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
