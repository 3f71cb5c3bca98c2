/*
 * Generic key/value option; shipment, payment and invoice lists reuse it, with checked marking the
 * selected entry.
 */
package com.elmedex.app.dto;

import java.io.Serializable;

public class KV implements Serializable {

	/**
	 * 名称
	 */
	public String value;

	/**
	 * 键值
	 */
	public String key;

	/**
	 * 标志
	 */
	public String flag;

	/**
	 * 备注
	 */
	public String day;

	/**
	 * 是否被选择
	 */
	public boolean checked;

}
