/*
 * Groups cart items under a name; isChecked is a local flag kept beside the item list.
 */
package com.elmedex.app.dto;

import java.io.Serializable;
import java.util.List;

public class CartGroupInfo implements Serializable {

	/**
	 * 商品清单
	 */
	public List<CartGoodsInfo> groupList;

	/**
	 * 分组名称
	 */
	public String groupName;

	/**
	 * 本地使用
	 */
	public boolean isChecked;

}
