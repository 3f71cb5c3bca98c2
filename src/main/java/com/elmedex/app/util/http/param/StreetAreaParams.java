/*
 * Holds an area id and a wd string; the constructor takes wd first, then areaId.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class StreetAreaParams extends ApiParam{
	
	public String areaId;
	public String wd;

	public StreetAreaParams(String wd, String areaId) {
		this.areaId = areaId;
		this.wd = wd;
	}

	
}
