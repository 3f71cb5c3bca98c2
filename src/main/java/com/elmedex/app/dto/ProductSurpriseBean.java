package com.elmedex.app.dto;

/**
 * An entry of ProductDetailBean.moreSurpriseList; warePrice here is a double.
 */
public class ProductSurpriseBean {

    public String wareId;

    public String wareImg;

    public String wareImgReal;

    public String wereName;

    public String wareName;

    public double warePrice;
}
