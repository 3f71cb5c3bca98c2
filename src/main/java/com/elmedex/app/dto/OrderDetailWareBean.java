/*
 * Order line kept entirely as Strings, count and price included, unlike OrderWareBean's double
 * price.
 */
package com.elmedex.app.dto;

public class OrderDetailWareBean {

    public String wareId;

    public String wareName;

    public String wareCount;

    public String wareImg;

    public String warePrice;
}
