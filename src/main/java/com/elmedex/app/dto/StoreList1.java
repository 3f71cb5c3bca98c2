package com.elmedex.app.dto;

import java.util.List;

/**
 * One city's group; areas stays null until assigned.
 */
public class StoreList1 {
    public String cityName;
    public List<StoreList2> areas;

    @Override
    public String toString() {
        return "StoreList1 [cityName=" + cityName + ", areas=" + areas + "]";
    }
}
