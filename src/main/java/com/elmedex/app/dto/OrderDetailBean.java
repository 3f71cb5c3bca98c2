/*
 * Full order detail as returned inside OrderDetailDataBean: status, type, payment and delivery
 * codes with names, consignee, staff, items, amounts and invoice data.
 */
package com.elmedex.app.dto;

import java.util.ArrayList;

public class OrderDetailBean {

    public String deliveryTypeName;

    public String paymentTypeName;

    public String orderCreateTime;

    public String shipmentTypeName;

    /**
     * consignee and disStaffInfo share the OrderDetailAddressBean type, so staff contact data is
     * read from the same address fields.
     */
    public OrderDetailAddressBean consignee;

    public String invoiceTypeName;

    public String deliveryOption;

    public String extraInfo;

    /**
     * The int code is paired with deliveryTypeName; the same pairing holds for orderStatus,
     * orderType and paymentType below.
     */
    public int deliveryType;

    public String shopName;

    public int invoiceFlag;

    public String shipmentTime;

    public String statusCodeName;

    /**
     * invoiceConten and invoiceContent are two separate fields; a value filled under one name does
     * not fill the other.
     */
    public String invoiceConten;

    /**
     * totalCount and orderWareCount are Strings here, while OrderBean keeps orderWareCount as an
     * int.
     */
    public String totalCount;

    public String orderId;

    public String invoiceContent;

    /**
     * Amounts are doubles: orderPrice, promotionPrice, totalPrice and freightFee, so sums can
     * carry binary rounding error.
     */
    public double orderPrice;

    public String orderWareCount;

    public OrderDetailAddressBean disStaffInfo;

    /**
     * This reuses OrderWareBean, so wareCount inside each item is a String.
     */
    public ArrayList<OrderWareBean> itemList;

    public int orderStatus;

    public double promotionPrice;

    public String orderStatusName;

    public double totalPrice;

    public int orderType;

    public int paymentType;

    public String orderTypeName;

    public int statusCode;

    public String shopId;

    public String shipmentDate;

    public int shipmentType;

    public double freightFee;

    public String invoiceTitle;
}
