package com.elmedex.app.dto;

import java.util.ArrayList;

/**
 * The numeric counterpart of GoodsDetailInfo: warePrice is a double, wareStock an int, and
 * wareImgList plain Strings.
 */
public class ProductDetailBean {

    public String sku;

    public String wareId;

    public String wareName;
    public double warePrice;
    public boolean sell;
    public int wareStock;
    public String detailsUrl;
    public ArrayList<String> wareImgList;
    public boolean fav;
    public ArrayList<ProductSurpriseBean> moreSurpriseList;
    public boolean currentNone;
}
