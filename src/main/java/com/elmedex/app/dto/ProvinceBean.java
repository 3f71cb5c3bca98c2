package com.elmedex.app.dto;

import java.util.ArrayList;

/**
 * The top area level holds CityBean entries, and each of those holds CountyBean entries.
 */
public class ProvinceBean {

    public String            areaId;

    public String            areaName;

    /**
     * 是否被选择
     */
    public boolean           isChoosed;

    public ArrayList<CityBean> areaList;
}
