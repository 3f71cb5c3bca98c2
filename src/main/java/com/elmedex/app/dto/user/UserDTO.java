/*
 * Carries one user: a numeric id, a person profile and a company profile held side by side, a like
 * id and a wx id. It is a Serializable bean with no checks, so the long ids read 0 until set and
 * the other fields read null.
 */
package com.elmedex.app.dto.user;

import java.io.Serializable;

/**
 * A logged-in user: a person or a company profile, stored as JSON and passed between screens.
 */
public class UserDTO implements Serializable {
    private long userId;
    /**
     * Independent of companyDTO: nothing here enforces that only one of the two is set.
     */
    private PersonDTO personDTO;
    private CompanyDTO companyDTO;
    private long likeId;
    private String wxId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public PersonDTO getPersonDTO() {
        return personDTO;
    }

    public void setPersonDTO(PersonDTO personDTO) {
        this.personDTO = personDTO;
    }

    public CompanyDTO getCompanyDTO() {
        return companyDTO;
    }

    public void setCompanyDTO(CompanyDTO companyDTO) {
        this.companyDTO = companyDTO;
    }

    public long getLikeId() {
        return likeId;
    }

    public void setLikeId(long likeId) {
        this.likeId = likeId;
    }

    public String getWxId() {
        return wxId;
    }

    public void setWxId(String wxId) {
        this.wxId = wxId;
    }
}
