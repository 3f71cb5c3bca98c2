/*
 * Holds one timestamp string, assigned by the constructor.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class MainPageParams extends ApiParam {
	
	public String timestamp;
	
	public MainPageParams(String timestamp) {
		this.timestamp = timestamp;
	}
}
