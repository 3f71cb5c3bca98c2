package com.elmedex.app.dto;

import java.util.ArrayList;

public class PromotionListBean {

    public ArrayList<PromotionBean> salesPromotionList;

    /**
     * A String, unlike the int totalCount in OrderListBean, so parse it before doing arithmetic.
     */
    public String totalCount;
}
