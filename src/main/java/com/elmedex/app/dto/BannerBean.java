/*
 * Holds one content string behind a getter and setter.
 */
package com.elmedex.app.dto;

/**
 * A banner entry.
 */
public class BannerBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
