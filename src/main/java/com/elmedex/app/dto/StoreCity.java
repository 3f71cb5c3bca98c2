/*
 * Groups store areas under one city name; toString recurses into every area's toString.
 */
package com.elmedex.app.dto;

import java.util.List;

public class StoreCity {
    public String cityName;
    public List<StoreArea> areas;

    @Override
    public String toString() {
        return "StoreCity [cityName=" + cityName + ", areas=" + areas + "]";
    }
}
