/*
 * Describes one store as parsed data: region codes and names, address, id, type, image,
 * coordinates, distance and a checked flag. storeName starts as an empty string, so it is non-null
 * unless overwritten with null, while every other reference field starts null.
 */
package com.elmedex.app.dto;

public class StoreInfo {
    //"areaCode":2143,
    public int areaCode;
    //"cityCode":24202,
    public int cityCode;
    //"cityName":"上海市",
    public String cityName;
    public String storeAddress;
    //"storeId":"1416299591210",
    public String storeId;
    // 商店名称
    public String storeName = "";
    //"storeType":"alipay"
    public String storeType;
    public String storeImg;
    //"latitude":29.578082,
    public double latitude;
    //"longitude":109.991093,
    public double longitude;
    //"distance":63
    public double distance;
    //"checked":false,
    public boolean checked;
    //"areaName":"肇东县"
    public String areaName;

    /**
     * Prints fields in an order that differs from declaration, with areaCode after storeName and
     * storeType after latitude, so keep that in mind when reading logs.
     */
    @Override
    public String toString() {
        return "StoreInfo [cityCode=" + cityCode + ", cityName=" + cityName
                + ", storeAddress=" + storeAddress + ", storeId=" + storeId
                + ", storeName=" + storeName + ", areaCode=" + areaCode
                + ", storeImg=" + storeImg + ", latitude=" + latitude
                + ", storeType=" + storeType + ", longitude=" + longitude
                + ", distance=" + distance + ", checked=" + checked
                + ", areaName=" + areaName + "]";
    }

}
