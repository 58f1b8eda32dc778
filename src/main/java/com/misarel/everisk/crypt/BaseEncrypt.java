package com.misarel.everisk.crypt;

import com.misarel.andJni.JniLib1512723589;

/**
 * 
 * Description: 基本加密类
 *
 */
public class BaseEncrypt implements Encryptor {
	public native byte[] encrypt_wb(byte[] data, int cipherMode);
	public native byte[] decrypt_wb(byte[] data, int cipherMode);

	public int state = 0;

	private static BaseEncrypt instance;

	private BaseEncrypt() {}

	public synchronized static BaseEncrypt getInstance(){
		return (BaseEncrypt) JniLib1512723589.cL(new Object[]{11});
	}

	public synchronized String encryptText(String data) {
		return (String) JniLib1512723589.cL(new Object[]{this, data, 8});
	}

	public synchronized byte[] encryptBytes(byte[] data) {
		return (byte[]) JniLib1512723589.cL(new Object[]{this, data, 9});
	}

	public synchronized byte[] decryptBytes(byte[] data) {
		return (byte[]) JniLib1512723589.cL(new Object[]{this, data, 7});
	}

	public  boolean isAvailable() {
		return JniLib1512723589.cZ(new Object[]{this, 10});
	}

	public  synchronized String decryptText(String data) {
		return (String) JniLib1512723589.cL(new Object[]{this, data, 6});
	}
}
