package com.elmedex.app.dto;

import java.util.List;

/**
 * Not Serializable, even though the CartGroupInfo and CartPrice it holds are.
 */
public class CartInfo {

	/**
	 * 购物车数据
	 */
	public List<CartGroupInfo> cart;

	/**
	 * 门店名称
	 */
	public String storeName;

	/**
	 * 价格信息
	 */
	public CartPrice cartprice;

	/**
	 * 购买提醒
	 */
	public String shoppingPromotionMsg;

	/**
	 * 本地使用
	 */
	public String userId;

}
