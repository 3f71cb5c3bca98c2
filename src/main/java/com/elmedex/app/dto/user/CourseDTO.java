package com.elmedex.app.dto.user;

import java.io.Serializable;

/**
 * A course a person can give.
 */
public class CourseDTO implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
