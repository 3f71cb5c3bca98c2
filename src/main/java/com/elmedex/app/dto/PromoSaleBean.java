package com.elmedex.app.dto;

/**
 * Same fields as PromotionBean, without discountRate and remainingDays.
 */
public class PromoSaleBean {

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
