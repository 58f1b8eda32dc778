package com.misarel.everisk.update;

import com.misarel.everisk.plugin.PluginConfig;

public interface UpdateStrategy {
	public boolean updatePlugin(PluginConfig config);
}
