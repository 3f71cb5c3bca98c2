package com.elmedex.app.dto;

import java.util.List;

/**
 * 第一级
 */
public class Classify2 {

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
    public List<Classify3> childCategoryList;

	/**
	 * Prints the children through Classify3.toString and leaves out isChecked.
	 */
	@Override
	public String toString() {
		return "Classify2 [categoryName=" + categoryName + ", categoryId="
				+ categoryId + ", childCategoryList=" + childCategoryList + "]";
	}
}
