package com.elmedex.app.dto;

import java.util.List;

/**
 * Wraps categoryList, which stays null until assigned.
 */
public class ThirdClassfiyInfoBean1 {
    public List<Classify4> categoryList;
}
