/*
 * Holds the id of the address to delete, set by the constructor.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class DelAddressParams extends ApiParam{


	public DelAddressParams(String addressId) {
		this.addressId = addressId;
	}

	public String addressId;
}
