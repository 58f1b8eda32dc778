package com.misarel.everisk.plugin;

import android.content.Context;
import android.content.SharedPreferences;

import com.misarel.everisk.crash.CrashHandler;
import com.misarel.everisk.loaderUtils.Log2;
import com.misarel.everisk.loaderUtils.Utils;

import java.io.File;

public class RiskLoader extends Log2 {
	private static final String DEBUG_FLAG_PATH = "/data/local/tmp/riskd";
	private static final String VERBOSE_FLAG_PATH = "/data/local/tmp/riskv";
	private static final String NO_UPDATE_FLAG_PATH = "/data/local/tmp/riskd_notupdate";
	private static final String LOCAL_DEBUG_FLAG_PATH="/data/local/tmp/risk_debug";

	private static final Object lock = new Object();
	private static final UpdateThread updateThread=new UpdateThread();
	private static RiskLoader instance;
	
	public SharedPreferences prefs=null;
	public Context context = null;
	public String prefsName="n_dl";

	private RiskLoader(Context ctx) {
		CrashHandler workThread=CrashHandler.getInstance();
		workThread.install();
		if (new File(DEBUG_FLAG_PATH).exists()) {
			logLevel = 3;
			verbose("open debug logging file.");
		}
		if (new File(VERBOSE_FLAG_PATH).exists()) {
			logLevel = 2;
			verbose("open verbose logging file.");
		}
		
		if(new File(NO_UPDATE_FLAG_PATH).exists()){
			PluginManager.getInstance().updateEnabled=false;
			info("using plugins in local, no update plugins."+NO_UPDATE_FLAG_PATH);
		}
		
		if(new File(LOCAL_DEBUG_FLAG_PATH).exists()){
			PluginManager.getInstance().skipCrc=true;
			info("debug and loader local plugin, not crc."+LOCAL_DEBUG_FLAG_PATH);
		}
		
		context = ctx.getApplicationContext();
		prefs=context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public static RiskLoader getInstance() {
		synchronized (lock) {
			if (instance == null) {
				warnWithTag("EveriskLog-Loader", "invoke instance method before initialization.");
			}
		}
		return instance;
	}

	public static boolean init(Context ar) {
		try {
			RiskLoader loader = null;

			synchronized (lock) {
				if ((null == ar || !(ar instanceof Context)) && instance == null) {
					Utils.fail(-100011, "app context is null OR it is not context object.");
				}

				if (instance != null)
					return true;

				loader = new RiskLoader(ar);
				instance = loader;
			}
			
			updateThread.setLoader(loader);
			updateThread.start();
			
			return true;
		}catch(Exception ex){
			logException(ex);
			return false;
		}
	}
}
