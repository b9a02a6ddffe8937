/*
 * Holds one block as a type and a single text value. That text is the only field an image block
 * has, so it must carry the image's value too.
 */
package com.caldezo.goosetalk.bean;

import java.io.Serializable;

/**
 * One block of a topic's contents.
 */
public class TopicContent implements Serializable {

    private Type type;
    private String text;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public enum Type {
        text, image
    }
}
