package com.elmedex.app.dto;

/**
 * All ids here are Strings, the same type as areaId in CountyBean, CityBean and ProvinceBean.
 */
public class SearchStreetBean {

    public String addressId;

    public String wholeAreaName;

    public String areaId;

    public String addressName;
}
