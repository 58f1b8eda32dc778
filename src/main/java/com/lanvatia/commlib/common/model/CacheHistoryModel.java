/*
 * LitePal-persisted history entry that pairs a category type with a saved key string.
 */
package com.lanvatia.commlib.common.model;

import org.litepal.crud.DataSupport;

/**
 * 历史记录缓存
 */
public class CacheHistoryModel extends DataSupport {
	public int type;
	public static final int TYPE_HELP_POVERTY = 1;//精准扶贫搜索

	public String key;

	/**
	 * The no-argument constructor lets LitePal build instances when it reads rows back.
	 */
	public CacheHistoryModel() {
	}

	public CacheHistoryModel(int type, String key) {
		this.type = type;
		this.key = key;
	}

}
