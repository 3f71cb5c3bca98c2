/*
 * Holds a ware id and a SKU, set by the constructor in that order.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class ProductDetailParams extends ApiParam{


	public ProductDetailParams(String wareId, String sku) {
		this.wareId = wareId;
		this.sku = sku;
	}

	
	public String wareId;
	public String sku;

}
