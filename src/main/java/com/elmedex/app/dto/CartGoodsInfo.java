package com.elmedex.app.dto;

import java.io.Serializable;

/**
 * Price is a double, so adding 0.1 and 0.2 gives 0.30000000000000004; round before display.
 */
public class CartGoodsInfo implements Serializable {

	/**
	 * 商品ID
	 */
	public String sku;

	/**
	 * 商品名称
	 */
	public String name;

	/**
	 * 商品图片
	 */
	public String imgUrl;

	/**
	 * 价格
	 */
	public double price;

	/**
	 * 库存
	 */
	public int stock;

	/**
	 * 是否缺货
	 */
	public boolean oos;

	/**
	 * 提示文
	 */
	public String msg;

	/**
	 * 是否选中
	 */
	public boolean checked;

	/**
	 * 购买数量
	 */
	public int count;

}
