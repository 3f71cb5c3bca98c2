/*
 * Holds a third-level category id as an int, set by the constructor.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class ThirdClassfiyParams extends ApiParam{
	public int thirdCategory;

	public ThirdClassfiyParams(int thirdCategory) {
		this.thirdCategory = thirdCategory;
	}
}
