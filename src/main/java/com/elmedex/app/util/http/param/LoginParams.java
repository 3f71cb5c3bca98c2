/*
 * Holds login credentials; the constructor takes phone first, then pwd.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class LoginParams extends ApiParam{

	

	public LoginParams(String phone, String pwd) {
		this.pwd = pwd;
		this.phone = phone;
	}


	public String phone;
	public String pwd;

}
