/*
 * Holds feedback text, a snapshot string and a phone number; the constructor's snapshot argument
 * goes into feedBackSnapshoots.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class SuggestCallBackParams extends ApiParam{


	public SuggestCallBackParams(String feedBackContent, String snapshot, String phone) {
		this.feedBackContent = feedBackContent;
		this.feedBackSnapshoots = snapshot;
		this.phone = phone;
	}

	public String feedBackContent;
	public String feedBackSnapshoots;
	public String phone;

}
