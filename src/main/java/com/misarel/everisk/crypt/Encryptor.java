package com.misarel.everisk.crypt;

/**
 * 
 * Description: 加密解密类，目前尚支持jni版本加密、不加密
 *
 */
public interface Encryptor {
		public String encryptText(String data);
		public byte[] encryptBytes(byte[] data);
		public byte[] decryptBytes(byte[] data);
		public boolean isAvailable();
		public String decryptText(String data);
}
