package com.elmedex.app.dto;

import java.util.List;

/**
 * 第二级
 */
public class SecondClassify {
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
	public List<ThirdClassify> childCategoryList;

	/**
	 * Recurses into ThirdClassify.toString for each child; a null list prints as "null".
	 */
	@Override
	public String toString() {
		return "SecondClassify [categoryName=" + categoryName + ", categoryId="
				+ categoryId + ", childCategoryList=" + childCategoryList + "]";
	}


}
