/*
 * Order line item; warePrice is a double, wareCount is a String kept locally and sku is the
 * uploaded field.
 */
package com.elmedex.app.dto;

public class OrderWareBean {

    /**
     * 商品ID
     */
    public String wareId;

    /**
     * 商品名称
     */
    public String wareName;

    /**
     * 商品价格
     */
    public double warePrice;

    /**
     * 商品图片
     */
    public String wareImg;

    /**
     * 上传字段
     */
    public String sku;

    /**
     * 本地字段
     */
    public String wareCount;
}
