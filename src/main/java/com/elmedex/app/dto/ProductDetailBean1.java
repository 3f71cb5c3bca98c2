package com.elmedex.app.dto;

/**
 * An entry of ProductDetailBean3.moreSurpriseList; warePrice here is a double.
 */
public class ProductDetailBean1 {

    public String wareId;

    public String wareImg;

    public String wareImgReal;

    public String wereName;

    public String wareName;

    public double warePrice;
}
