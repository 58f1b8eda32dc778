package com.misarel.everisk.config;

import com.misarel.andJni.JniLib1512723589;

import java.util.ArrayList;

public class ServerConfig {
	public static final String PATH_SEG_00 = "00";
	public static final String PATH_SEG_40 = "40";
	
	public static ArrayList<String> stubUrls = new ArrayList<String>();
	public static ArrayList<String> businessUrls = new ArrayList<String>();
	
	public static String getConfUrl() {
		return (String) JniLib1512723589.cL(new Object[]{5});
	}
}
