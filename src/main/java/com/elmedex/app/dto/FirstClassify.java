package com.elmedex.app.dto;

import java.util.List;

/**
 * 第一级
 */
public class FirstClassify {

    /**
     * 分类名称
     */
    public String categoryName;

    /**
     * 分类Id
     */
    public String categoryId;
    /**
     * 本地使用
     */
    public boolean isChecked;
    /**
     * 下一级
     */
    public List<SecondClassify> childCategoryList;

	/**
	 * Prints the children through SecondClassify.toString and leaves out isChecked.
	 */
	@Override
	public String toString() {
		return "FirstClassify [categoryName=" + categoryName + ", categoryId="
				+ categoryId + ", childCategoryList=" + childCategoryList + "]";
	}
}
