/*
 * Third and lowest category level; its childCategoryList is a String, unlike the List in
 * SecondClassify.
 */
package com.elmedex.app.dto;

import java.io.Serializable;

/**
 * 第三级
 */
public class ThirdClassify implements Serializable {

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
	public String childCategoryList;

	/**
	 * 分类图标
	 */
	public String categoryImgPathReal;

    /**
     * 是否被选中
     */
    public boolean isChecked;

	/**
	 * Leaves out isChecked, so the selection state never shows in the printed text.
	 */
	@Override
	public String toString() {
		return "ThirdClassify [categoryName=" + categoryName + ", categoryId="
				+ categoryId + ", childCategoryList=" + childCategoryList
				+ ", categoryImgPathReal=" + categoryImgPathReal + "]";
	}


}
