/*
 * Holds the answer of a version check; setters store values as given and getters return them
 * without any checks.
 */
package com.elmedex.app.dto;

/**
 * The newest app version: its notes, download address and whether updating is forced.
 */
public class VersionInfo {
    private String explain;
    private String downloadPath;
    /**
     * Defaults to false, so an answer that never sets it reads as an optional update; its getter
     * is named getForcedUpdate, not isForcedUpdate.
     */
    private boolean forcedUpdate;

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public boolean getForcedUpdate() {
        return forcedUpdate;
    }

    public void setForcedUpdate(boolean forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }
}
