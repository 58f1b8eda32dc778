package com.misarel.everisk.crypt;

import com.misarel.andJni.JniLib1512723589;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class TripleDesAesCipher {
	Object tripleDes = null;
	Method encryptDes = null;
	Method decryptDes = null;
	Object aesUtils = null;
	Method decryptAes = null;

	Method base64Decode = null;

	public TripleDesAesCipher() throws Exception {
		Class<?> tripleDesLoader = Class
				.forName("com.symetor.cipher.Triple3DesUtils");
		Constructor<?> desContructor = tripleDesLoader.getConstructor(
				String.class, String.class);
		tripleDes = desContructor.newInstance("REPLACE_WITH_3DES_KEY",
				"REPLACE_WITH_IV");
		encryptDes = tripleDesLoader.getMethod("TripleDesEncrypt", String.class,
				String.class);
		decryptDes = tripleDesLoader.getMethod("TripleDesDecrypt", String.class,
				String.class);

		Class<?> aesUtilsLoader = Class.forName("com.symetor.cipher.AESUtils");
		Constructor<?> aesContructor = aesUtilsLoader.getConstructor();
		aesUtils = aesContructor.newInstance();
		decryptAes = aesUtilsLoader.getMethod("decryptByBase64", String.class,
				String.class);

		Class<?> base64Loader = Class.forName("com.symetor.cipher.Base64");
		base64Decode = base64Loader.getMethod("decode", String.class);
	}

	public byte[] encryptBytes(byte[] paramArrayOfByte) {
		return (byte[]) JniLib1512723589.cL(new Object[]{this, paramArrayOfByte, 12});
	}

	public String decryptText(String data) {
		return (String) JniLib1512723589.cL(new Object[]{this, data, 13});
	}
}
