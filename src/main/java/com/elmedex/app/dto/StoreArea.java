/*
 * Groups the stores of one named area with a selection flag; toString nests each store's own
 * toString output.
 */
package com.elmedex.app.dto;

import java.util.List;

public class StoreArea {
    public String areaName;
    public List<StoreInfo> stores;
    public boolean isChecked;

    @Override
    public String toString() {
        return "StoreArea [areaName=" + areaName + ", stores=" + stores
                + ", isChecked=" + isChecked + "]";
    }
}
