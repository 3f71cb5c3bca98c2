package com.elmedex.app.dto;

import java.util.ArrayList;

public class AddressBean4 {

    /**
     * A flat list of leaf-level areas, unlike the nested areaList below.
     */
    public ArrayList<AddressBean1> defaultAreaInfo;

    public ArrayList<AddressBean3> areaList;
}
