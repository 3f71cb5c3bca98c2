package com.elmedex.app.dto;

import java.util.ArrayList;

public class PromotionListBean2 {

    public ArrayList<PromotionListBean1> salesPromotionList;

    /**
     * A String, unlike the int totalCount in OrderListBean3, so parse it before doing arithmetic.
     */
    public String totalCount;
}
