/*
 * Holds a File to upload together with a path string, both assigned by the constructor.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

import java.io.File;

public class UploadIconParams extends ApiParam {

	public UploadIconParams(File file, String path) {
		uploadFile = file;
		this.path = path;
	}
	public File uploadFile;
	public String path;
}
