package com.elmedex.app.dto;

/**
 * Holds a single image address as a String.
 */
public class ProductDetailBean2 {

    public String wareImg;
}
