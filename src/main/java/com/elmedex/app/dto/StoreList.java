package com.elmedex.app.dto;

import java.util.List;

/**
 * Outer level: city groups (StoreCity), each holding areas, each holding stores.
 */
public class StoreList {
    public List<StoreCity> storesList;

    @Override
    public String toString() {
        return "StoreList [storesList=" + storesList + "]";
    }
}
