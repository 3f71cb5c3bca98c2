package com.elmedex.app.dto;

import java.io.Serializable;

/**
 * An entry of MyPageInfoBean2.orderCounts; classifyCode and count default to 0.
 */
public class MyPageInfoBean1 implements Serializable{

    public String name;

    public int classifyCode;

    public int count;
}
