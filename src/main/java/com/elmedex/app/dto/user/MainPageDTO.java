/*
 * Groups the two home page lists; each setter replaces the list reference and each getter returns
 * that same list.
 */
package com.elmedex.app.dto.user;

import java.util.List;

/**
 * Home page data: banner entries and the newest requirements.
 */
public class MainPageDTO {
    /**
     * Not initialized, so both lists read null until set, unlike the lists in PersonDTO, which
     * start empty.
     */
    private List<FirstPageConfig> firstPageConfigList;
    private List<Require> requireList;

    public List<FirstPageConfig> getFirstPageConfigList() {
        return firstPageConfigList;
    }

    public void setFirstPageConfigList(List<FirstPageConfig> firstPageConfigList) {
        this.firstPageConfigList = firstPageConfigList;
    }

    public List<Require> getRequireList() {
        return requireList;
    }

    public void setRequireList(List<Require> requireList) {
        this.requireList = requireList;
    }
}
