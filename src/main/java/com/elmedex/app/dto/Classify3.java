package com.elmedex.app.dto;

import java.util.List;

/**
 * 第二级
 */
public class Classify3 {
	/**
	 * 分类名称
	 */
	public String categoryName;

	/**
	 * 分类Id
	 */
	public String categoryId;

	/**
	 * 下一级
	 */
	public List<Classify4> childCategoryList;

	/**
	 * Recurses into Classify4.toString for each child; a null list prints as "null".
	 */
	@Override
	public String toString() {
		return "Classify3 [categoryName=" + categoryName + ", categoryId="
				+ categoryId + ", childCategoryList=" + childCategoryList + "]";
	}


}
