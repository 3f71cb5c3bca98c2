/*
 * Holds an order id as an int, unlike the string order ids in the cancel and confirm parameters.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class OrderDetailParams extends ApiParam{
	
	public int orderId;

	public OrderDetailParams(int orderid) {
		this.orderId=orderid;
	}

	
}
