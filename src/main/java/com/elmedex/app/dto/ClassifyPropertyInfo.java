package com.elmedex.app.dto;

import java.util.List;

/**
 * 分类属性信息
 */
public class ClassifyPropertyInfo {


	/**
	 * 分类子属性
	 */
	public List<ClassifyPropertyInfo> childProperties;

	/**
	 * 分类ID
	 */
	public String propertyId;

	/**
	 * 分类名称
	 */
	public String propertyName;

}
