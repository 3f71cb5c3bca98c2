package com.elmedex.app.dto;

import java.util.ArrayList;

/**
 * The top area level holds AddressBean2 entries, and each of those holds AddressBean1 entries.
 */
public class AddressBean3 {

    public String            areaId;

    public String            areaName;

    /**
     * 是否被选择
     */
    public boolean           isChoosed;

    public ArrayList<AddressBean2> areaList;
}
