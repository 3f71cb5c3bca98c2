/*
 * Holds the area tree of ProvinceBean entries plus a flat CountyBean list of default area info.
 */
package com.elmedex.app.dto;

import java.util.ArrayList;

public class AreaListBean {

    public ArrayList<CountyBean> defaultAreaInfo;

    public ArrayList<ProvinceBean> areaList;
}
