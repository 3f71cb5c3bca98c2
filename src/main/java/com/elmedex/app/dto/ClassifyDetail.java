/*
 * Category listing result holding the ware list, filter properties and paging info.
 */
package com.elmedex.app.dto;

import java.util.List;

/**
 * 分类详情
 */
public class ClassifyDetail{
	/**
	 * 分类商品信息
	 */
	public List<ClassifyWareInfo> wareList;

	/**
	 * 分类筛选信息
	 */
	public List<ClassifyPropertyInfo> properties;

	/**
	 * 分页信息
	 */
	public PageInfo pageInfo;

	/**
	 * Leaves out pageInfo, so paging values do not appear in the printed text.
	 */
	@Override
	public String toString() {
		return "ClassifyDetail [wareList=" + wareList + ", properties="
				+ properties + "]";
	}


}
