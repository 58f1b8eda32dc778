package com.misarel.everisk.plugin;

import android.content.Context;
import android.os.Build;

import com.misarel.andJni.JniLib1512723589;
import com.misarel.everisk.config.ServerConfig;
import com.misarel.everisk.crypt.Encryptor;
import com.misarel.everisk.loaderUtils.Elf;
import com.misarel.everisk.loaderUtils.HttpComm;
import com.misarel.everisk.loaderUtils.Log2;
import com.misarel.everisk.loaderUtils.Utils;
import com.misarel.everisk.update.CustomUpdate;
import com.misarel.everisk.update.StandardUpdate;

import dalvik.system.DexClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;

public class PluginManager {
	public static final String CONFIGURE_PATH="configure";
	private static final String STUB_SUFFIX = ".RiskStub";
	public static final String LOADER_STUB_SO="libLoaderRiskStub.so";
	public static int MAGIC_A=0x8527; 
	public static int MAGIC_B=0x9527;
	
	private PluginConfig pluginA=new PluginConfig("A");
	private PluginConfig pluginB=new PluginConfig("B");
	public Encryptor encryptor=null;
	public boolean updateEnabled=true;
	public boolean skipCrc=false;
	private DexClassLoader classLoader = null;
	
	private static PluginManager instance;
	private static int retryStepSeconds=10;
	private static int maxWaitSeconds=15*60;
	private static String ENTRY_METHOD = "init";
    private static String ENTRY_CLASS = "com.misarel.everisk.Agent";

    private PluginManager(){}
    
	public String findCpuAbi(String libDir) {
		boolean is64Bit = false;
		String cpu_abi="";
		String lastLibrary=Build.CPU_ABI;
		try {
			cpu_abi=Build.CPU_ABI;
			Log2.verbose("home:[" + libDir + "] mobile phone default CPU_ABI:" + cpu_abi);

			File dir = new File(libDir);
			File lib = new File(libDir);
			if (!dir.exists()) {
				Log2.error("location:[" + libDir + "] is not exist.");
				try {
					BufferedReader reader = new BufferedReader(new FileReader(new File("/proc/"+android.os.Process.myPid()+"/maps")));
					String text = null;
					String path = null;
					while ((text = reader.readLine()) != null) {
						if(text.contains(LOADER_STUB_SO)||text.contains(PluginConfig.RISK_STUB_SO_NAME)){
							path=text;
							Log2.verbose(path);
							break;
						}
					}
					reader.close();
					
					String tokens[] = path.split(" ");
					path = tokens[tokens.length - 1];
					lib = new File(path);
				} catch (Exception ex) {
					Utils.fail(5, "read maps file failure,stack:[" + ex.getMessage() + "]");
					lib = null;
				}
			} else {
				File current=new File(libDir+File.separator+LOADER_STUB_SO);
				if(current.exists()){
					lib=current;
				}else{
					current=new File(libDir+File.separator+PluginConfig.RISK_STUB_SO_NAME);
					if(current.exists()){
						lib=current;
					}
					else{
						lib=current;
						Log2.verbose("ignore to scan everisk so library，start to scan other so library.");
						File candidates[] = dir.listFiles();
						for (int i = 0; i < candidates.length; i++) {
							if (candidates[i].getName().endsWith(".so")) {
								lib = new File(candidates[i].getPath());
								break;
							}
						}
					}
				}
			}
			if (lib.exists()) {
				Elf elf = new Elf(lib);
				int arch = elf.getHeader().getMachine();
				switch (arch) {
				case 183: // arm64
					cpu_abi = "arm64-v8a"; break;
				case 62: // x86_64
					cpu_abi = "x86_64"; break;
				case 3: // x86
					cpu_abi = "x86"; break;
				case 8: // mips
					is64Bit = elf.getHeader().getIdentClass() == 2;
					cpu_abi = is64Bit ? "mips64" : "mips";
					break;
				}
				Log2.verbose("[" + lib.getAbsolutePath() + "] CPU_ABI:[" + cpu_abi + "].");
			}
		} catch (Exception ex) {
			Log2.logException(ex);
			cpu_abi = lastLibrary;
			Log2.verbose("default CPU_ABI:[" + cpu_abi + "].");
		}

		return cpu_abi;
	}
	
	public boolean initPlugin(Context context,PluginConfig config) {
		return JniLib1512723589.cZ(new Object[]{this, context, config, 65});
	}

	public PluginConfig createPluginInfo(Context context) {
		return (PluginConfig) JniLib1512723589.cL(new Object[]{this, context, 66});
	}

	public PluginConfig getPlugin() {
		return (PluginConfig) JniLib1512723589.cL(new Object[]{this, 67});
	}

	public boolean isPluginReady() {
		return JniLib1512723589.cZ(new Object[]{this, 68});
	}

	public boolean hasLocalPlugin() {
		return JniLib1512723589.cZ(new Object[]{this, 69});
	}

	public boolean isRunning() {
		return JniLib1512723589.cZ(new Object[]{this, 70});
	}

	public boolean tryLoad(Context context,PluginConfig pluginInfo) {
		return JniLib1512723589.cZ(new Object[]{this, context, pluginInfo, 71});
	}
    
	public boolean loadPlugin(PluginConfig pluginInfo){
		Log2.infoWithTag("PluginManager", "PluginManager.loadPlugin->" + pluginInfo);
		try{
    		for (int i=0; i < pluginInfo.businessUrls.size();i++) {
    			ServerConfig.businessUrls.add(pluginInfo.businessUrls.get(i));
    		}
			
    		File dexLocation=new File(pluginInfo.dexPath);
    		File optDir=dexLocation.getParentFile();
    		String dexOpt=optDir.getParent();
			classLoader = new DexClassLoader(pluginInfo.dexPath, dexOpt, null, PluginManager.class.getClassLoader());
			Class clazzType=classLoader.loadClass(ENTRY_CLASS);
			
	        Class pType[] = new Class[]{Context.class,String.class};
	        Method m=clazzType.getMethod(ENTRY_METHOD,pType);
	        Log2.verbose("invoke start... dir:"+PluginConfig.workDir);
	        m.invoke(null, RiskLoader.getInstance().context,pluginInfo.soPath);
	        Log2.verbose("start everisk OK,class:["+ENTRY_CLASS+"],method:["+ENTRY_METHOD+"].");
	        return true;
		}catch(Exception ex){
			Log2.logException(ex);
		}catch(UnsatisfiedLinkError ue){
			Log2.logException(ue);
		}
		
		return false;
	}
	
	public boolean applyConfig(Context context,PluginConfig pluginInfo,String rawConfig){
		return JniLib1512723589.cZ(new Object[]{this, context, pluginInfo, rawConfig, 72});
	}
	
	public PluginConfig updateUntilOk(PluginConfig pluginInfo){
		HttpComm httpClient=new HttpComm();
		int millis=0;
		while(true){
			millis+=retryStepSeconds;
			if(millis>maxWaitSeconds){
				millis=maxWaitSeconds;
			}
			
			if(millis>retryStepSeconds){
				Log2.info("network not connect. waitTime:"+millis+"second.");
			}
			
			boolean connected=httpClient.hasNetworkConnection();
			if(!connected){
				Utils.waitSeconds(millis);
				continue;
			}else if(CustomUpdate.isCustomEnabled()){
				CustomUpdate updater=new CustomUpdate();
				boolean result=updater.updatePlugin(pluginInfo);
				if(result){
					break;
				}
			}else{
				StandardUpdate updater=new StandardUpdate();
				boolean result=updater.updatePlugin(pluginInfo);
				if(result){
					break;
				}
			}
			
			Utils.waitSeconds(millis);
		};
		
		Log2.verbose("update plugins successfully, update info details:"+pluginInfo.toString());
		
		return pluginInfo;
	}

	public synchronized static PluginManager getInstance(){
		return (PluginManager) JniLib1512723589.cL(new Object[]{75});
	}

	public void startAgent(final Context context) {
		JniLib1512723589.cV(new Object[]{this, context, 73});
	}

	public PluginConfig getStandbyPlugin() {
		return (PluginConfig) JniLib1512723589.cL(new Object[]{this, 74});
	}
}
