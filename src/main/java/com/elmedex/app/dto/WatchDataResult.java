/*
 * Wraps a list of Require items; the setter stores and the getter returns the same list reference.
 */
package com.elmedex.app.dto;

import com.elmedex.app.dto.user.Require;

import java.util.List;

public class WatchDataResult {
    private List<Require> data;

    public List<Require> getData() {
        return data;
    }

    public void setData(List<Require> data) {
        this.data = data;
    }
}
