/*
 * A search key paired with its promotion entries.
 */
package com.elmedex.app.dto;

import java.util.List;

public class HotInfo {

	/**
	 * 搜索Key
	 */
	public String searchKey;

	/**
	 * 可查询的searchKey
	 */
	public List<HotPromotionInfo> promotionList;
}
