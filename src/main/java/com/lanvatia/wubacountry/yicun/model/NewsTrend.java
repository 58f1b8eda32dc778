/*
 * Holds seven string fields for one entry, with addtime kept as text.
 */
package com.lanvatia.wubacountry.yicun.model;

/**
 * 政务头条动态
 */
public class NewsTrend {
	public String id;
	public String headimg;
	public String adduserid;
	public String addusername;
	public String addtime;
	public String content;
	public String url;
}
