/*
 * Holds the webAddressId of the address to make default, set by the constructor.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class SetDefaultAddressParams extends ApiParam{


	public SetDefaultAddressParams(String webAddressId) {
		this.webAddressId = webAddressId;
	}

	public String webAddressId;
}
