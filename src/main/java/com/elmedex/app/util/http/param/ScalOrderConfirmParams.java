/*
 * Holds an order id string, set by the constructor.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class ScalOrderConfirmParams extends ApiParam{

	public ScalOrderConfirmParams(String orderId) {
		this.orderId = orderId;
	}


	public String orderId;
}
