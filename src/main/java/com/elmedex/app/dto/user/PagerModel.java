package com.elmedex.app.dto.user;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * One page of a list whose rows are read as plain JSON objects.
 */
public class PagerModel {
    private List<JSONObject> list;

    public List<JSONObject> getList() {
        return list;
    }

    public void setList(List<JSONObject> list) {
        this.list = list;
    }
}
