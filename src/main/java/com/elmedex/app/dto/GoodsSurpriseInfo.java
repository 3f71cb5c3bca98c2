package com.elmedex.app.dto;

/**
 * An entry of GoodsDetailInfo.moreSurpriseList; warePrice here is a String, not a number.
 */
public class GoodsSurpriseInfo {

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
