/*
 * Holds one image string as a public field set by the constructor.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class ChangePhotoParams extends ApiParam{


	public ChangePhotoParams(String image) {
		this.image = image;
	}

	public String image;

}
