/*
 * Wraps a list of ThirdClassify entries under the field categoryList.
 */
package com.elmedex.app.dto;

import java.util.List;

public class ThirdClassfiyInfoBean {
    public List<ThirdClassify> categoryList;
}
