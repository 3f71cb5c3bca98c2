/*
 * Holds the id of a submitted order.
 */
package com.elmedex.app.dto;

public class OrderSub {

    public String orderId;

}
