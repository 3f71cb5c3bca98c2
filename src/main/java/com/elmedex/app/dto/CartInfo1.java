package com.elmedex.app.dto;

import java.io.Serializable;
import java.util.List;

/**
 * There is no serialVersionUID, so the runtime computes one from the class shape.
 */
public class CartInfo1 implements Serializable {

	/**
	 * 商品清单
	 */
	public List<CartInfo2> groupList;

	/**
	 * 分组名称
	 */
	public String groupName;

	/**
	 * 本地使用
	 */
	public boolean isChecked;

}
