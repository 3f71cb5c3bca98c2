package com.elmedex.app.dto.user;

import java.io.Serializable;

/**
 * A company the person's profile is hidden from.
 */
public class PrivacyDTO implements Serializable {
    private String companyName;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
