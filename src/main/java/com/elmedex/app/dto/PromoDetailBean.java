/*
 * A promotion with its list of PromoWareBean items.
 */
package com.elmedex.app.dto;

import java.util.ArrayList;

public class PromoDetailBean {

    public ArrayList<PromoWareBean> wareList;

    public PromoSaleBean salePromotion;
}
