/*
 * Order settlement data: shipment, payment and invoice options, price totals with and without
 * freight, cart groups and default selections.
 */
package com.elmedex.app.dto;

import com.elmedex.app.dto.bean.OrderInvoice;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable; the KV, CartPrice and CartGroupInfo types it holds are Serializable as well.
 */
public class OrderInfo implements Serializable {

    /**
     * 配送方式
     */
    public List<KV> shipmentType;

    /**
     * 支付方式
     */
    public List<KV> paymentType;
    
    /**
     * 订单结算金额信息
     */
    public CartPrice cartprice;
    
    /**
     * 订单结算金额信息（含运费）
     */
    public CartPrice cartpriceWithFreightFee;
    
    /**
     * Default shipping choice, picked from the options in shipmentType.
     */
    public KV userDefaultShipType;
    
    /**
     * 配送时间
     */
    public List<KV> shipmentOptionShop;
    
    /**
     * Time options for self pickup, paired with shipmentOptionShop for store delivery.
     */
    public List<KV> shipmentOptionSelf;
    
    public List<CartGroupInfo> cart;

    /**
     * Default payment choice, picked from the options in paymentType.
     */
    public KV userDefaultPaymentType;

    public OrderInvoice orderInvoice;

    /**
     * Invoice type and content options use KV entries like the shipping lists.
     */
    public List<KV> invoiceType;
    public List<KV> invoiceContent;
    /**
     * Default times for the two delivery modes, matching shipmentOptionShop and
     * shipmentOptionSelf.
     */
    public KV defaultShopDeliveryTime;
    public KV defaultSelfServiceDeliveryTime;
    
}
