/*
 * Promotion ware; promotionPrice, checked and count are Strings while price is a double and stock
 * an int.
 */
package com.elmedex.app.dto;

public class PromoWareBean {

    public String imgUrl;

    public String promotionPrice;

    public String checked;

    public String name;

    public String sku;

    public boolean oos;

    public int stock;

    public double price;

    public String subName;

    public String count;
}
