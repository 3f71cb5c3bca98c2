/*
 * Wraps a list of LocalGood records in skuList; the constructor stores the caller's list reference
 * without copying it.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.db.model.LocalGood;
import com.elmedex.app.util.http.ApiParam;

import java.util.List;

public class GoodsLocalParam extends ApiParam {


	public GoodsLocalParam(List<LocalGood> localGoods) {
		this.skuList = localGoods;
	}


	public List<LocalGood> skuList;

}
