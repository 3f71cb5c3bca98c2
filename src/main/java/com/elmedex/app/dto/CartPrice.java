/*
 * Four double amounts for a cart or order; orderPrice excludes freight, which is held in
 * freightFee.
 */
package com.elmedex.app.dto;

import java.io.Serializable;

public class CartPrice implements Serializable {

	/**
	 * 原价，不包括运费.
	 */
	public double orderPrice;

	/**
	 * 优惠
	 */
	public double promotionPrice;

	/**
	 * 运费
	 */
	public double freightFee;

	/**
	 * 商品总价
	 */
	public double wareTotalPrice;

}
