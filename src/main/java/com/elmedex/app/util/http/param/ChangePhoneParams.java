/*
 * Holds a phone number and its verification code; the constructor's autoCode argument is stored in
 * authCode.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class ChangePhoneParams extends ApiParam{


	public ChangePhoneParams(String phone, String autoCode) {
		this.phone = phone;
		this.authCode = autoCode;
	}

	public String phone;
	public String authCode;

}
