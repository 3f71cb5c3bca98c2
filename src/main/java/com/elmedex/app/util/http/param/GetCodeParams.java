/*
 * Holds a phone number and a type string, both set by the constructor in that order.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class GetCodeParams extends ApiParam{


	public GetCodeParams(String phone, String type) {
		this.phone = phone;
		this.type = type;
	}


	public String phone, type;

}
