package com.elmedex.app.dto;

/**
 * All ids here are Strings, the same type as areaId in the AddressBean classes.
 */
public class SearchStreetBean1 {

    public String addressId;

    public String wholeAreaName;

    public String areaId;

    public String addressName;
}
