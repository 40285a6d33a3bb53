package com.galdarix.rrs.yici.common;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Triple Data Encryption Algorithm (DESede) encryption tool
 */
public class DES3 {

	/**
	 * Input/output string encoding
	 * */
	private static final String encoding = "utf-8";
	
	/**
	 * Encrypts the plain text and returns it Base64 encoded
	 * @param plainText
	 * @param key
	 * @param iv
	 * @return
	 * @throws Exception
	 */
	public static String encode(String plainText, String key, String iv) throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(key.getBytes());
		SecretKey deskey = SecretKeyFactory.getInstance("desede").generateSecret(spec);
		javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, deskey, new IvParameterSpec(iv.getBytes()));
		byte[] cipherText = cipher.doFinal(plainText.getBytes(encoding));
		return android.util.Base64.encodeToString(cipherText, android.util.Base64.NO_WRAP);
	}

	/**
	 * decryption
	 * @param cipherText
	 * @param key
	 * @param iv
	 * @return
	 * @throws Exception
	 */
	public static String decode(String cipherText, String key, String iv) throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(key.getBytes());
		SecretKey deskey = SecretKeyFactory.getInstance("desede").generateSecret(spec);
		javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, deskey,new IvParameterSpec(iv.getBytes()));
		byte[] decryptData = cipher.doFinal(android.util.Base64.decode(cipherText, android.util.Base64.DEFAULT));
		return new String(decryptData, encoding);
	}

}
