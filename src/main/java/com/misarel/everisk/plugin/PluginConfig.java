package com.misarel.everisk.plugin;

import com.misarel.andJni.JniLib1512723589;
import com.misarel.everisk.loaderUtils.Log2;
import com.misarel.everisk.loaderUtils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PluginConfig {
	public static final String RISK_STUB_SO_NAME = "libRiskStub.so";
	public static final String RISK_STUB_DEX_NAME = "RiskStub.dex";

	public static final String MD5_CONFIG_KEY = "md5_config";
	public static final String MD5_JAVA_KEY = "md5_java";
	public static final String MD5_PREFIX = "md5_";
	public static final String C_VER_KEY = "c_ver";
	public static final String JAVA_VER_KEY="java_ver";
	public static final String SELF_VERSION_KEY = "self_version";
	public static final String START_PROPORTION_KEY = "start_proportion";
	public static final String UPDATE_PROPORTION_KEY = "update_proportion";
	public static final String IS_USE_PLUGIN_LAST = "is_use_plugin_last";
	public static final String UPDATE_TIME_SLICE_KEY = "update_time_slice";
	public static final String BUSINESS_URL_KEY = "business_url";
	public static final String DOWNLOAD_URL_KEY = "download_url";
	public static volatile String workDir = "";
	private JSONObject json=null;

	public int updateStatus = -1;
	public int cVersion = 0;
	public int javaVersion = 0;
	public String sourceLocation = null;
	public String dexPath=null;
	public String soPath=null;
	public String rootDir=null;
	private String tag = "";
	public boolean updated=false;
	
	public ArrayList<String> downloadUrls=new ArrayList<String>();
	public ArrayList<String> businessUrls=new ArrayList<String>();
	public int updateTimeSlice = 0;
	public int updateProportion = 0;
	public int startProportion = 0;
	public boolean useLastPlugin = false;
	public String pluginName = "";
	public String cpuAbi="";
	public boolean configParsed=false;
	public boolean soReady=false;
	public boolean dexReady=false;
	public boolean verified=false;

	public PluginConfig(String name) {
		pluginName = name;
	}
	
	public JSONObject getJson() {
		return json;
	}

	public boolean parseConfig(String remoteConf) {
		try {
			if (null == remoteConf || "".equals(remoteConf))
				Utils.fail(-100501, "plugin:["
						+ pluginName
						+ "],input configuration is incorrect, no parse the conf");

			json = new JSONObject(remoteConf);
			updateProportion = json.has(UPDATE_PROPORTION_KEY) ? json
					.getInt(UPDATE_PROPORTION_KEY) : 0;
			startProportion = json.has(START_PROPORTION_KEY) ? json
					.getInt(START_PROPORTION_KEY) : 0;
			useLastPlugin = json.has(IS_USE_PLUGIN_LAST) ? json
					.getBoolean(IS_USE_PLUGIN_LAST) : true;

			JSONArray downloads = json.getJSONArray(DOWNLOAD_URL_KEY);
			for (int i = 0; i < downloads.length(); i++) {
				downloadUrls.add(downloads.getString(i));
			}

			JSONArray businesses = json.getJSONArray(BUSINESS_URL_KEY);
			for (int i = 0; i < businesses.length(); i++) {
				businessUrls.add(businesses.getString(i));
			}
			
			updateTimeSlice = json.has(this.UPDATE_TIME_SLICE_KEY) ? json
					.getInt(this.UPDATE_TIME_SLICE_KEY) : 0;
			cVersion = json.has(C_VER_KEY) ? json.getInt(C_VER_KEY) : 0;
			javaVersion=json.has(JAVA_VER_KEY) ? json.getInt(JAVA_VER_KEY) : 0;
			configParsed=true;

			Log2.verbose("plugin:["+pluginName+"], parse configuration file successfully.");
			return true;
		} catch (Exception ex) {
			configParsed=false;
			Log2.logException(ex);
			String msg = "plugin:["+pluginName+"], parse configuration file failure, the location is:"
					+ sourceLocation + "content:[" + remoteConf + "]. errno:" + Log2.getStackTraceString(ex);
			Log2.debug(msg);
		}

		return false;
	}

	private String decodeText(String text) {
		return (String) JniLib1512723589.cL(new Object[]{this, text, 64});
	}

	public boolean verifyMd5(String leftMD5, String filePath) {
		return JniLib1512723589.cZ(new Object[]{this, leftMD5, filePath, 60});
	}

	public boolean verifyDex(String filePath) {
		return JniLib1512723589.cZ(new Object[]{this, filePath, 61});
	}
	
	public boolean verifySo(String filePath) {
		return JniLib1512723589.cZ(new Object[]{this, filePath, 62});
	}

	@Override
	public String toString() {
		return (String) JniLib1512723589.cL(new Object[]{this, 63});
	}
}
