/*
 * One favourite ware entry with category, price, stock, image and selection flags.
 */
package com.elmedex.app.dto;

import java.io.Serializable;

/**
 * Being Serializable lets it travel inside CollectionCategoryBean.favVOs, which is itself
 * Serializable.
 */
public class CollectionWareBean implements Serializable{

    public String wareId;

    public String wareName;

    public String thirdcategoryId;

    /**
     * price is a double and stock an int; imageUrl and imgUrl are two separate String fields, so
     * set the one the reader expects.
     */
    public String thirdcategoryName;
    /**
     * 价格信息
     */
    public double price;

    /**
     * 创建时间
     */
    public String createDate;

    /**
     * 图片
     */
    public String imageUrl;

    /**
     * 商品id
     */
    public String sku;

    /**
     * 图片
     */
    public String imgUrl;

    /**
     * 库存
     */
    public int stock;

    /**
     * 是否缺货
     */
    public boolean oos;

    /**
     * 是否选择
     */
    public boolean isChoosed;

    /**
     * 是否为同城门店
     */
    public boolean sameShop;
}
