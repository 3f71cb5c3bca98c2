package com.elmedex.app.dto;

import java.io.Serializable;

/**
 * An entry of MyPageInfoBean.orderCounts; classifyCode and count default to 0.
 */
public class OrderCountBean implements Serializable{

    public String name;

    public int classifyCode;

    public int count;
}
