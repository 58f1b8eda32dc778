package com.misarel.everisk.plugin;

import com.misarel.andJni.JniLib1512723589;
import com.misarel.everisk.loaderUtils.HttpComm;

public final class UpdateThread extends Thread{
	private RiskLoader loader=null;
	private HttpComm httpClient=new HttpComm();
	private PluginManager pluginManager=null;
	
	public void setLoader(RiskLoader pLoader){
		this.loader=pLoader;
	}
	
	private boolean isNetworkOk() {
		return JniLib1512723589.cZ(new Object[]{this, 79});
	}

	private boolean isUpdateNeeded() {
		return JniLib1512723589.cZ(new Object[]{this, 80});
	}

	public boolean isPluginReady() {
		return JniLib1512723589.cZ(new Object[]{this, 76});
	}

	public boolean isFinished() {
		return JniLib1512723589.cZ(new Object[]{this, 77});
	}

	@Override
	public void run() {
		JniLib1512723589.cV(new Object[]{this, 78});
	}
}
