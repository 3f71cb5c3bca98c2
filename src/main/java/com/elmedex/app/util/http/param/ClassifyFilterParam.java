/*
 * Holds the third-level category id as a string, set once by the constructor.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class ClassifyFilterParam extends ApiParam {

	public String thirdCategoryId;
	
	
	public ClassifyFilterParam(String thirdCategoryId){
		this.thirdCategoryId=thirdCategoryId;
	}
}
