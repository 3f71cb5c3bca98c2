package com.elmedex.app.dto;

/**
 * An entry of Goods1.moreSurpriseList; warePrice here is a String, not a number.
 */
public class Goods22 {

    /**
     * 商品编号
     */
    public String wareId;

    /**
     * 商品名称
     */
    public String wareName;

    /**
     * 商品价格
     */
    public String warePrice;

    /**
     * 商品图片
     */
    public String wareImg;

}
