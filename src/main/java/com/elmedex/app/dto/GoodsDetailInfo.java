package com.elmedex.app.dto;

import java.util.List;

/**
 * warePrice and wareStock are Strings here, unlike the numeric fields in ProductDetailBean, so
 * parse them before doing arithmetic.
 */
public class GoodsDetailInfo {

    /**
     * 是否收藏
     */
    public boolean fav;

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
     * 商品是否销售
     */
    public boolean sell;

    /**
     * 商品库存
     */
    public String wareStock;

    /**
     * 商品详情页
     */
    public String detailsUrl;

    /**
     * 商品图片
     */
    public List<GoodsImgInfo> wareImgList;

    /**
     * 链接
     */
    public List<GoodsSurpriseInfo> moreSurpriseList;

    /**
     * 本地控制
     */
    public boolean currentNone;

}
