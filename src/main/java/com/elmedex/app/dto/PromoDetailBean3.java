package com.elmedex.app.dto;

import java.util.ArrayList;

/**
 * Pairs the promotion header with its wares, and either one may be null.
 */
public class PromoDetailBean3 {

    public ArrayList<PromoDetailBean2> wareList;

    public PromoDetailBean1 salePromotion;
}
