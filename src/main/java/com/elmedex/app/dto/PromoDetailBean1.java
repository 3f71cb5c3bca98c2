package com.elmedex.app.dto;

/**
 * Same fields as PromotionListBean1, without discountRate and remainingDays.
 */
public class PromoDetailBean1 {

    public String  orderNo;

    public String  idStr;

    public String promoationType;

    public String  imgUrl;

    public String  status;

    public String  startTime;

    public String  title;

    public String  description;

    public String  endTime;

}
