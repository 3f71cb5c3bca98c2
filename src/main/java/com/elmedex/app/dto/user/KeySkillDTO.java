package com.elmedex.app.dto.user;

import java.io.Serializable;

/**
 * A key skill of a person.
 */
public class KeySkillDTO implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
