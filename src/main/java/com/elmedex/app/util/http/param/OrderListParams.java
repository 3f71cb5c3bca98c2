/*
 * Holds an order status and an order type as ints; the constructor's orenderType argument goes
 * into orderType.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

public class OrderListParams extends ApiParam{
	
	/**订单状态*/
	public int status;
	/**订单类型*/
	public int orderType;

	public OrderListParams(int status, int orenderType) {
		this.status=status;
		this.orderType=orenderType;
	}

	
}
