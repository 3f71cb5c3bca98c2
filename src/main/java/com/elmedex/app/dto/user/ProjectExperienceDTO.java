/*
 * Serializable entry of PersonDTO's project list; three independent Strings stored and returned as
 * given.
 */
package com.elmedex.app.dto.user;

import java.io.Serializable;

/**
 * A project a person took part in.
 */
public class ProjectExperienceDTO implements Serializable {
    private String name;
    /**
     * Free text, not a date type, so no format is checked or enforced here.
     */
    private String time;
    private String desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
