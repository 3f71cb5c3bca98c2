/*
 * Plain holder: each setter stores its argument and each getter returns it unchanged, so every
 * field reads null or false until set.
 */
package com.elmedex.app.dto;

/**
 * A label offered for choice, with its selection state.
 */
public class SimpleBean {
    private String nvalue;
    private String title;
    /**
     * Defaults to false, so a new bean starts unselected.
     */
    private boolean select;

    public String getNvalue() {
        return nvalue;
    }

    public void setNvalue(String nvalue) {
        this.nvalue = nvalue;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
