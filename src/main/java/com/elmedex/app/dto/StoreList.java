package com.elmedex.app.dto;

import java.util.List;

/**
 * Outer level: city groups (StoreList1), each holding areas, each holding stores.
 */
public class StoreList {
    public List<StoreList1> storesList;

    @Override
    public String toString() {
        return "StoreList [storesList=" + storesList + "]";
    }
}
