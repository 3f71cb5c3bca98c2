/*
 * Plain holder of public string fields for one shipping person, none defaulted.
 */
package com.elmedex.app.dto;

public class ShipManInfoBean {
    public String id;
    public String loginName;
    public String name;
    public String tel;
    public String idCard;
    public String address;
    public String affStoreId;
}
