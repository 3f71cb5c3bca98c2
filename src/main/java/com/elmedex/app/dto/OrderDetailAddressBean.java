package com.elmedex.app.dto;

/**
 * This type is used for both consignee and disStaffInfo in OrderDetailBean.
 */
public class OrderDetailAddressBean {

    public String addressId;

    public String addressPrefix;

    public String addressDetail;

    public String addressPosition;

    public String areaId;

    public String name;

    public String tel;

    public String phone;

    public String zip;

    public String email;

    public String orderId;
}
