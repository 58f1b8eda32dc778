package com.misarel.everisk.update;

import com.misarel.andJni.JniLib1512723589;
import com.misarel.everisk.plugin.PluginConfig;

/**
 * 
 * Description: 通过定制协议，更新插件
 *
 */
public class CustomUpdate extends StandardUpdate implements UpdateStrategy {
	public static boolean isCustomEnabled() {
		return JniLib1512723589.cZ(new Object[]{45});
	}

	public boolean updatePlugin(PluginConfig pluginInfo) {
		return JniLib1512723589.cZ(new Object[]{this, pluginInfo, 44});
	}
}
