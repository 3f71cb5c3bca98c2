package com.elmedex.app.dto;

/**
 * Every field is a String, so compare flags such as required with equals, not ==.
 */
public class HomePageBean {

	/**
	 * 0 为当前链接 1为不同链接
	 */
	public String required;

	/**
	 * 哪里的链接 0为原包 1为下载URL
	 */
	public String linkId;

	/**
	 * 升级提醒标题
	 */
	public String linkType;

	/**
	 * URL
	 */
	public String linkValue;

}
