/*
 * A serializable wallet card with an id, a type from the nested enum, display text, an image and
 * an external url. Every member is a plain field that is stored and returned as given.
 */
package com.caldezo.goosetalk.bean;

import java.io.Serializable;

/**
 * A special card held in the wallet: a design card or a gift (a real thing, described at extUrl).
 */
public class SpeCard implements Serializable {

    private long id;
    private Type type;
    private String title;
    private String summary;
    private String image;
    private String extUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getExtUrl() {
        return extUrl;
    }

    public void setExtUrl(String extUrl) {
        this.extUrl = extUrl;
    }

    /**
     * Type.valueOf accepts only the lower-case names design and gift; any other name throws
     * IllegalArgumentException.
     */
    public enum Type {
        design, gift
    }
}
