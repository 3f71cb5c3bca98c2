/*
 * One ware in a category listing with id, name, price and image.
 */
package com.elmedex.app.dto;

/**
 * 分类商品信息
 */
public class ClassifyWareInfo {

	/**
	 * 商品ID
	 */
	public String wareId;

	/**
	 * 商品名称
	 */
	public String wareName;

	/**
	 * 商品价格
	 */
	public double warePrice;

	/**
	 * 商品图片
	 */
	public String wareImg;

	/**
	 * Prints all four fields; warePrice goes through double formatting, so 12.5 prints as 12.5 and
	 * 12 prints as 12.0.
	 */
	@Override
	public String toString() {
		return "ClassifyWareInfo [wareId=" + wareId + ", wareName="
				+ wareName + ", warePrice=" + warePrice + ", wareImg="
				+ wareImg + "]";
	}

}
