/*
 * Describes one job a person held: the position, the company, the company's location, and the
 * start and end times. All five fields are strings that pass through the accessors with no parsing
 * or validation. The class is Serializable, so instances can be written with Java serialization.
 */
package com.elmedex.app.dto.user;

import java.io.Serializable;

/**
 * A job a person held.
 */
public class WorkExperienceDTO implements Serializable {
    private String positionName;
    private String companyName;
    private String companyLocation;
    /**
     * Free text with no enforced date format, so nothing checks that it comes before offDutyTime.
     */
    private String onDutyTime;
    private String offDutyTime;

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyLocation() {
        return companyLocation;
    }

    public void setCompanyLocation(String companyLocation) {
        this.companyLocation = companyLocation;
    }

    public String getOnDutyTime() {
        return onDutyTime;
    }

    public void setOnDutyTime(String onDutyTime) {
        this.onDutyTime = onDutyTime;
    }

    public String getOffDutyTime() {
        return offDutyTime;
    }

    public void setOffDutyTime(String offDutyTime) {
        this.offDutyTime = offDutyTime;
    }
}
