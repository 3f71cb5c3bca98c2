package com.elmedex.app.dto;

/**
 * The leaf of the area tree, held in CityBean.areaList.
 */
public class CountyBean {

    public String         areaId;

    public String         areaName;

    /**
     * 是否被选择
     */
    public boolean        isChoosed;

}
