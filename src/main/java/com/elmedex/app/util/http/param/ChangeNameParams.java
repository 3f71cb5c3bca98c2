/*
 * Holds the new nickname as a single public field set by the constructor.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class ChangeNameParams extends ApiParam{


	public ChangeNameParams(String nickName) {
		this.nickName = nickName;
	}



	public String nickName;
}
