/*
 * Holds one id string in idAesStr, stored as given by the constructor.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class PromotionDetailParams extends ApiParam {
	public String idAesStr;

	public PromotionDetailParams(String idString) {
		this.idAesStr = idString;
	}
}
