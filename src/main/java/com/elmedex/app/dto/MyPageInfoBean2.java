package com.elmedex.app.dto;

import java.util.ArrayList;

/**
 * favCounts is an int, but discount stays a String.
 */
public class MyPageInfoBean2 {

    public ArrayList<MyPageInfoBean1> orderCounts;

    public int favCounts;

    public String discount;
}
