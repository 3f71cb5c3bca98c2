/*
 * Holds a timestamp string as a single public field set by the constructor.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class ClassifyListParam extends ApiParam{


	public ClassifyListParam(String timestamp) {
		this.timestamp = timestamp;
	}

	public String timestamp;

}
