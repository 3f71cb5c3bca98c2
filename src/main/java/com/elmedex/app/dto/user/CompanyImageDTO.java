/*
 * Serializable holder of one image address; it stays null until setImgAddress stores a value.
 */
package com.elmedex.app.dto.user;

import java.io.Serializable;

/**
 * A picture of a company.
 */
public class CompanyImageDTO implements Serializable {
    private String imgAddress;

    public String getImgAddress() {
        return imgAddress;
    }

    public void setImgAddress(String imgAddress) {
        this.imgAddress = imgAddress;
    }
}
