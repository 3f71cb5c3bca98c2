package com.elmedex.app.dto;

import java.util.List;

/**
 * 分类详情
 */
public class ClassifyDetail1{
	/**
	 * 分类商品信息
	 */
	public List<ClassifyDetial21> wareList;

	/**
	 * 分类筛选信息
	 */
	public List<ClassifyDetial22> properties;

	/**
	 * 分页信息
	 */
	public PageInfo pageInfo;

	/**
	 * pageInfo is not printed; only wareList and properties appear in the string.
	 */
	@Override
	public String toString() {
		return "ClassifyDetail1 [wareList=" + wareList + ", properties="
				+ properties + "]";
	}


}
