/*
 * Staff record of seven String fields, including the id of the store the staff belongs to.
 */
package com.elmedex.app.dto;

public class OrderDetailStaffBean {

    public String loginName;

    public String name;

    public String id;

    public String idCard;

    public String tel;

    public String affStoreId;

    public String address;
}
