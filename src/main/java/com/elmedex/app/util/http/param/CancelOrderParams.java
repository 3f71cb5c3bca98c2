/*
 * Carries the order id, remark id and free-text remark for cancelling an order as public fields on
 * an ApiParam subclass.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class CancelOrderParams extends ApiParam{
	public String orderId;
	public String remarkId;
	public String remark;


	public CancelOrderParams(String orderId, String remarkId, String remark) {
		this.orderId = orderId;
		this.remarkId = remarkId;
		this.remark = remark;
	}
}
