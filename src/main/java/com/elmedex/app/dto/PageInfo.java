/*
 * Three int paging values: total items, items per page and page number, each 0 until set.
 */
package com.elmedex.app.dto;

public class PageInfo {

	/**
	 * 条数
	 */
	public int total;

	/**
	 * 每页条数
	 */
	public int pageSize;

	/**
	 * 页数
	 */
	public int pageNum;

}
