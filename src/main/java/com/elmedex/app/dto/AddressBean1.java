package com.elmedex.app.dto;

/**
 * The leaf of the area tree, held in AddressBean2.areaList.
 */
public class AddressBean1 {

    public String         areaId;

    public String         areaName;

    /**
     * 是否被选择
     */
    public boolean        isChoosed;

}
