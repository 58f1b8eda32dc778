package com.misarel.everisk.update;

import com.misarel.everisk.config.ServerConfig;
import com.misarel.everisk.loaderUtils.HttpComm;
import com.misarel.everisk.loaderUtils.Log2;
import com.misarel.everisk.loaderUtils.Utils;
import com.misarel.everisk.plugin.PluginConfig;
import com.misarel.everisk.plugin.PluginManager;
import com.misarel.everisk.plugin.RiskLoader;

import java.io.ByteArrayInputStream;

/**
 * 
 * Description: 采用标准接口更新插件
 *
 */
public class StandardUpdate implements UpdateStrategy{
	
	public boolean updatePlugin(PluginConfig pluginInfo){
		HttpComm httpClient=new HttpComm();
		try{
			Log2.verbose("start using standard interface to update plugins.");
			boolean need_waiting=(pluginInfo.configParsed && pluginInfo.dexReady && pluginInfo.soReady);
			if(need_waiting){
				int retry=3;
				while(!PluginManager.getInstance().isRunning()){
					if(retry--<=1) break;
				}
			}
			
			String serverList=ServerConfig.getConfUrl();
			Log2.verbose("Conf-URL:["+serverList+"].");
			String []items=ServerConfig.getConfUrl().split(";");
			for(String item:items){
				httpClient.sendRequest(item+"/plugin/00/loader/configure", null,30000);
			}
	
			if(httpClient.responseCode==200&&httpClient.responseBody!=null){
				boolean result=PluginManager.getInstance().applyConfig(RiskLoader.getInstance().context,pluginInfo,new String(httpClient.responseBody));
				if(result){
					for(String downloadServer:pluginInfo.downloadUrls){
						String stubURl=downloadServer+ServerConfig.PATH_SEG_00+"/java/"+pluginInfo.javaVersion+"/"+"RiskStub";
						ServerConfig.stubUrls.add(new String(stubURl));
						
						httpClient.responseBody=null;
						if(!pluginInfo.verifyDex(pluginInfo.dexPath)){
							httpClient.sendRequest(stubURl,null,30000);
							if(httpClient.responseCode==200&&httpClient.responseBody!=null){
								if(!Utils.writeStreamToFile(new ByteArrayInputStream(httpClient.responseBody), pluginInfo.dexPath)){
									return false;
								}
								if(!pluginInfo.verifyDex(pluginInfo.dexPath)) continue;
								pluginInfo.dexReady=true;
							}else continue;
						}
						
						httpClient.responseBody=null;
						String soURL=downloadServer+ServerConfig.PATH_SEG_00+"/so/"+pluginInfo.cVersion+"/"+pluginInfo.cpuAbi+"/RiskStub";
						if(!pluginInfo.verifySo(pluginInfo.soPath)){
							httpClient.sendRequest(soURL,null,30000);
							if(httpClient.responseCode==200&&httpClient.responseBody!=null){
								if(!Utils.writeStreamToFile(new ByteArrayInputStream(httpClient.responseBody), pluginInfo.soPath)){
									return false;
								}
								if(!pluginInfo.verifySo(pluginInfo.soPath)) continue;
								pluginInfo.soReady=true;
								break;
							}
						}else break;
					}
					pluginInfo.updated=true;
					return true;
				}
			}
		}catch(Exception ex){
			Log2.logException(ex);
			Log2.verbose("using customized interface to update plugins failure.");
		}
		return false;
	}
}
