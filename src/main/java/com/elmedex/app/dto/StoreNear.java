/*
 * Holds a flat list of nearby stores, without any city or area grouping.
 */
package com.elmedex.app.dto;

import java.util.List;

public class StoreNear {
    public List<StoreInfo> storeList;

}
