/*
 * Wraps a mutable list of street search results in one public field.
 */
package com.elmedex.app.dto;

import java.util.ArrayList;

public class SearchStreetListBean {
    public ArrayList<SearchStreetBean> addressList;
}
