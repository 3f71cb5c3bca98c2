package com.elmedex.app.dto;

import java.util.ArrayList;

/**
 * The numeric counterpart of Goods1: warePrice is a double, wareStock an int, and wareImgList
 * plain Strings.
 */
public class ProductDetailBean3 {

    public String sku;

    public String wareId;

    public String wareName;
    public double warePrice;
    public boolean sell;
    public int wareStock;
    public String detailsUrl;
    public ArrayList<String> wareImgList;
    public boolean fav;
    public ArrayList<ProductDetailBean1> moreSurpriseList;
    public boolean currentNone;
}
