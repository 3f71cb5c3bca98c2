package com.elmedex.app.dto;

/**
 * A single image entry, held in Goods1.wareImgList.
 */
public class Goods21 {

    /**
     * 图片地址
     */
    public String wareImg;

}
