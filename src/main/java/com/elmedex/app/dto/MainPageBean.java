/*
 * A URL with a timestamp string used as its version marker.
 */
package com.elmedex.app.dto;

public class MainPageBean {

	/**
	 * URL
	 */
	public String url;

	/**
	 * 版本号
	 */
	public String timestamp;

}
