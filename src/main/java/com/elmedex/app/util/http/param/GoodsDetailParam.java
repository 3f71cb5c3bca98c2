/*
 * Holds a ware id as a string set by the constructor.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class GoodsDetailParam extends ApiParam{
	
	public String wareId;

	public GoodsDetailParam(String wareId) {
		this.wareId = wareId;
	}
}
