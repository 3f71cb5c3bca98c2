/*
 * Holds a collection operation on a SKU; the constructor maps skuId to sku, operate to operation
 * and name to wareName.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class CollectionActionParams extends ApiParam{


	public CollectionActionParams(String skuId, String operate, String name) {
		this.sku = skuId;
		this.operation = operate;
		this.wareName = name;
	}

	public String sku;
	public String operation;
	public String wareName;

}
