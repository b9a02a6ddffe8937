/*
 * Carries update details: a hasNewVersion flag, a version string, a title, a message and a url.
 * The flag is a primitive boolean, so it reads false until setHasNewVersion runs, while the string
 * fields stay null until set.
 */
package com.caldezo.goosetalk.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

    private String newVersion;
    private String title;
    private String message;
    private String url;
    private boolean hasNewVersion;

    public String getMessage() {
        return message;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
