/*
 * Holds registration data; the constructor takes phone, pwd and autoCode, storing the last in
 * authCode.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class RegistParams extends ApiParam {


	public RegistParams(String phone, String pwd, String autoCode) {
		this.authCode = autoCode;
		this.phone = phone;
		this.pwd = pwd;
	}


	public String phone, pwd, authCode;

}
