/*
 * Middle level of the area tree: one city with its CountyBean list and a local selection flag.
 */
package com.elmedex.app.dto;

import java.util.ArrayList;

public class CityBean {

    public String            areaId;

    public String            areaName;

    /**
     * 是否被选择
     */
    public boolean           isChoosed;

    public ArrayList<CountyBean> areaList;

}
