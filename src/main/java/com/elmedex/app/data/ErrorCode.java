/*
 * Int error codes, one for low cart stock and one for a store that cannot deliver.
 */
package com.elmedex.app.data;

public class ErrorCode {

	/**
	 * 购物车库存不足
	 */
	public static final int CART_STOCK = 1113;

	/**
	 * 门店无法配送
	 */
	public final static int STORE_UNABLE_DELIVERY = 2000;



}
