/*
 * Base response with result and code strings; LoginResultBean extends it and adds data.
 */
package com.elmedex.app.dto;

import java.io.Serializable;

public class BaseDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ok、fail
	 */
	public String result;

	/**
	 * 返回码
	 */
	public String code;
}
