/*
 * One image address string.
 */
package com.elmedex.app.dto;

public class ProductImgBean {

    public String wareImg;
}
