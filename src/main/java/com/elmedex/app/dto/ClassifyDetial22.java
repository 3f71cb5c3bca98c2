package com.elmedex.app.dto;

import java.util.List;

/**
 * 分类属性信息
 */
public class ClassifyDetial22 {


	/**
	 * 分类子属性
	 */
	public List<ClassifyDetial22> childProperties;

	/**
	 * 分类ID
	 */
	public String propertyId;

	/**
	 * 分类名称
	 */
	public String propertyName;

}
