package com.elmedex.app.dto;

import java.util.List;

/**
 * 顶层
 */
public class ClassifyListInfo {

	/**
	 * 版本号
	 */
	public String timestamp;

	/**
	 * 是否需要更新
	 */
	public boolean needReload;

	/**
	 * 数据信息
	 */
	public List<FirstClassify> categoryList;


}
