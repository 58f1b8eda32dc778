/*
 * Holds a name, a context string and an int image field that defaults to 0.
 */
package com.lanvatia.wubacountry.yicun.model;

/**
 * 乡村版
 */
public class IndexFragmentBean {
	public String name;
	public String context;
	public int image;
}
