/*
 * One delivery address with consignee, community, area and a default flag.
 */
package com.elmedex.app.dto;

import java.io.Serializable;

/**
 * isDefault is a String, "1" for the default address and "0" otherwise, so compare it as text;
 * isChoosed is a separate local boolean.
 */
public class ReceiveAddressBean implements Serializable{

    public String consigneeName;

    public String communityName;

    /**
     * 1表示默认地址 0表示不是默认地址
     */
    public String isDefault;

    public String addressId;

    public String areaId;

    public String communityId;

    public String consigneeMobile;

    public String consigneeAddress;

    public String areaName;

    /**
     * 地址别名
     */
    public String addressAlias;

    //是否是可选择的默认地址
    public boolean isChoosed;
}
