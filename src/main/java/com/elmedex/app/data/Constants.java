/*
 * App-wide constants: preference keys, request codes for order selection steps, a default avatar
 * URL, a default delivery fee, text encoding, local cache file names, search sort keys and two
 * start-up timings.
 */
package com.elmedex.app.data;

public class Constants {

    public static final String SP_APP_START_COUNT = "SP_APP_START_COUNT";


    /**
     * The four codes 1 to 4 are distinct, so code that compares against them can tell each
     * address, shipping and invoice flow apart.
     */
    public static final int ADDRESS_ADD = 1;
    //下单地址
    public static final int ADDRESS_SELECT = 2;
    //下单提货方式
    public static final int SHIPING_INFO_SELECT = 3;
    //下单发票信息
    public static final int VOINCE_INFO_SELECT = 4;

    public static final String PACKAGE_NAME = "com.elmedex.app";

    /**
     * 系统默认头像URL
     */
    public static final String SYSTEM_HEAD_IMG = "http://img.example/default_head.png";


    //默认配送费
    public static final double DELIVERY_PRICE = 59;

    public static final String ENCODE = "UTF-8";

    /**
     * Each preference key is paired with the cache file name on the next line: SP_LOC_SORT with
     * sort.json, SP_LOC_STORE with loc.json.
     */
    public static final String SP_LOC_SORT = "SP_LOC_SORT";
    public static final String LOCAL_SORT_FILENAME = "sort.json";
    public static final String SP_LOC_STORE = "SP_LOC_STORE";
    public static final String LOCAL_STORE_FILENAME = "loc.json";


    //SearchKey
    public static final String SEARCH_SORT_PRICE_UP = "1";
    /**
     * Sort keys are Strings, so compare them with equals, not ==.
     */
    public static final String SEARCH_SORT_PRICE_DOWN = "2";

    /**
     * START_TIME is 1000 greater than START_ACTIVITY_TIME; both are longs in the same unit.
     */
    public static final long START_TIME = 3000;
    public static final long START_ACTIVITY_TIME = 2000;

}
