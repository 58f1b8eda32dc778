package com.misarel.everisk.crypt;

import com.misarel.andJni.JniLib1512723589;

/**
 * 
 * Description: 明文加密
 *
 */
public class PlainEncrypt implements Encryptor {

	private static PlainEncrypt instance;
	
	private PlainEncrypt(){}

	public static boolean isEnabled() {
		return JniLib1512723589.cZ(new Object[]{17});
	}

	public synchronized static PlainEncrypt getInstance() {
		return (PlainEncrypt) JniLib1512723589.cL(new Object[]{18});
	}

	public String encryptText(String data){
		return (String) JniLib1512723589.cL(new Object[]{this, data, 15});
	}

	@Override
	public byte[] encryptBytes(byte[] data) {
		return new byte[0];
	}

	@Override
	public byte[] decryptBytes(byte[] data) {
		return (byte[]) JniLib1512723589.cL(new Object[]{this, data, 14});
	}

	@Override
	public boolean isAvailable() {
		return JniLib1512723589.cZ(new Object[]{this, 16});
	}

	@Override
	public String decryptText(String data) {
		return "";
	}
}
