/*
 * Holds the current password in pwd and the replacement in newPwd, in constructor argument order.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class ChangePassParams extends ApiParam{


	public ChangePassParams(String pwd, String newpwd) {
		this.pwd = pwd;
		this.newPwd = newpwd;
	}


	public String pwd;
	public String newPwd;


}
