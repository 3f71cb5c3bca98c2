/*
 * Serializable holder for a welcome screen's subject, image string and modification time, exposed
 * through plain getters and setters.
 */
package com.elmedex.app.dto;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized class ID is computed from the class shape and
 * changes when fields change.
 */
public class WelcomePage implements Serializable {
    private String welcomeSubject;
    private String welcomeImageReal;
    /**
     * Boxed Long, so it stays null until set; callers must check before unboxing.
     */
    private Long modifiedDate;

    public String getWelcomeSubject() {
        return welcomeSubject;
    }

    public void setWelcomeSubject(String welcomeSubject) {
        this.welcomeSubject = welcomeSubject;
    }

    public String getWelcomeImageReal() {
        return welcomeImageReal;
    }

    public void setWelcomeImageReal(String welcomeImageReal) {
        this.welcomeImageReal = welcomeImageReal;
    }

    public Long getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

}
