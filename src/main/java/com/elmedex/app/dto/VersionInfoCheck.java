/*
 * Pairs an update flag with VersionInfo details, exposed through plain getters and setters.
 */
package com.elmedex.app.dto;

public class VersionInfoCheck {
    /**
     * Boxed Boolean, so it stays null until set; using getHasUpdate() directly in a condition then
     * throws NullPointerException on unboxing.
     */
    private Boolean hasUpdate;
    private VersionInfo versionInfo;

    @Override
    public String toString() {
        return "VersionInfoCheck [hasUpdate=" + hasUpdate + ", versionInfo="
                + versionInfo + "]";
    }

    public Boolean getHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(Boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }
}
