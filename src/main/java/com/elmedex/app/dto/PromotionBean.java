/*
 * Promotion record of String fields, plus remainingDays as a long.
 */
package com.elmedex.app.dto;

public class PromotionBean {

    public String  orderNo;

    public String  idStr;

    public String promoationType;

    public String  imgUrl;

    public String  status;

    public String  startTime;

    public String  title;

    public String  description;

    public String  endTime;

    /**
     * discountRate is a String, so parse it before using it as a number.
     */
    public String discountRate;

    public long remainingDays;

}
