package com.elmedex.app.dto.user;

/**
 * A home page banner: its picture and the page it opens.
 */
public class FirstPageConfig {
    private String pic_url;
    private String detail_url;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }
}
