package com.elmedex.app.dto;

/**
 * A single image entry, held in GoodsDetailInfo.wareImgList.
 */
public class GoodsImgInfo {

    /**
     * 图片地址
     */
    public String wareImg;

}
