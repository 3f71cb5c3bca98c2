/*
 * Promotion title and id pair used within HotInfo.
 */
package com.elmedex.app.dto;

public class HotPromotionInfo {

	/**
	 * 可查询的searchKey
	 */
	public String promotionTitle;

	/**
	 * 可查询的searchKey
	 */
	public String promotionId;

}
