/*
 * Holds goods search filters (category, brand, price, property value id, keyword and sort order),
 * all as strings.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class GoodsSearchParam extends ApiParam{
	
	/**
	 * The no-argument form leaves every filter null, for setting fields one by one.
	 */
	public GoodsSearchParam(){
	}
	
	/**
	 * Argument classfyId is stored in thirdCategoryId and pvId in pvid; the other four keep their
	 * names.
	 */
	public GoodsSearchParam(String classfyId, String brandId, String price,String pvId,String keyword, String sort) {
		this.thirdCategoryId = classfyId;
		this.brandId = brandId;
		this.price = price;
		this.pvid = pvId;
		this.keyword = keyword;
		this.sort = sort;
	}
	
	public String brandId;
	public String price;
	public String pvid;
	public String sort;
	public String keyword;
	public String thirdCategoryId;
}
