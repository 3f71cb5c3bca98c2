/*
 * Request parameters for the version check: the installed app version and the platform, both as
 * strings, on top of what ApiParam carries.
 */
package com.elmedex.app.util.http.param;

import com.elmedex.app.util.http.ApiParam;

/**
 * The installed version and platform, sent to the version check.
 */
public class VersionCheckParam extends ApiParam {
    /**
     * Set by the caller; nothing here reads the installed version itself.
     */
    private String version;
    private String platform;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
