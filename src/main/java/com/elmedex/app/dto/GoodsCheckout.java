/*
 * Checkout data: user, cart groups by store, shipment and payment options, price totals and the
 * user's default shipping type.
 */
package com.elmedex.app.dto;

import java.util.List;

public class GoodsCheckout {

	/**
	 * userId sits at checkout level, apart from the userId kept locally in each CartInfo.
	 */
	public String userId;

	/**
	 * 购物车数据
	 */
	public List<CartInfo> cart;

	/**
	 * 配送方式
	 */
	public List<KV> shipmentType;

	/**
	 * 支付方式
	 */
	public List<KV> paymentType;

	/**
	 * 金额信息
	 */
	public CartPrice cartprice;

	/**
	 * 应付款金额
	 */
	public String balance;

	/**
	 * balance is a String, unlike the double amounts in cartprice, so parse it before arithmetic.
	 */
	public String storeName;

	/**
	 * 用户默认配送方式
	 */
	public KV userDefaultShipType;

	/**
	 * 门店自提
	 */
	public List<KV> shipmentOptionSelf;

	/**
	 * 门店配送
	 */
	public List<KV> shipmentOptionShop;

}
