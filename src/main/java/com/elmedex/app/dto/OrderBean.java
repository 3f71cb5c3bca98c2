package com.elmedex.app.dto;

import java.util.ArrayList;

/**
 * Each int code here (orderStatus, orderType, paymentType, deliveryType, statusCode) has a
 * matching Name String. orderWareCount is an int here but a String in OrderDetailBean.
 */
public class OrderBean {

    /**
     * 订单ID
     */
    public String orderId;

    /**
     * 下单时间
     */
    public String orderCreateTime;

    /**
     * 商品数量
     */
    public int orderWareCount;

    /**
     * 订单金额
     */
    public double orderPrice;

    /**
     * 订单状态
     */
    public int orderStatus;

    /**
     * 订单状态
     */
    public String orderStatusName;

    /**
     * 订单类型
     */
    public int orderType;

    /**
     * 订单类型
     */
    public String orderTypeName;

    /**
     * 支付类型
     */
    public int paymentType;

    /**
     * 支付名称
     */
    public String paymentTypeName;

    /**
     * 发货时间
     */
    public String shipmentDate;

    /**
     * 发货时间
     */
    public String shipmentTime;

    public String shopName;

    /**
     * 商品列表
     */
    public ArrayList<OrderWareBean> itemList;

    /**
     * 配送方式
     */
    public int deliveryType;

    public String shopId;

    /**
     * 配送员信息
     */
    public ShipManInfoBean disStaffInfo;

    public String deliveryTypeName;

    public int statusCode;

    public String statusCodeName;

}
