/*
 * Per-status order counts, a favourites count and a discount string.
 */
package com.elmedex.app.dto;

import java.util.ArrayList;

public class MyPageInfoBean {

    public ArrayList<OrderCountBean> orderCounts;

    public int favCounts;

    public String discount;
}
