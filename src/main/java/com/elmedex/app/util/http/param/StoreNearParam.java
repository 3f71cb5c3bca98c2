/*
 * Holds coordinates as strings; the constructor takes lng before lat, the reverse of the field
 * declaration order.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class StoreNearParam extends ApiParam {


	public StoreNearParam(String lng, String lat) {
		this.lng = lng;
		this.lat = lat;
	}


	public String lat,lng;

}
