/*
 * Pairs a Type with the id of the item to open. Type.valueOf accepts only the lower-case names
 * card and topic.
 */
package com.caldezo.goosetalk.bean;

import java.io.Serializable;

/**
 * What a push (or a deep link) asks to open.
 */
public class PushObject implements Serializable {

    private Type type;
    private long id;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public enum Type {
        card, topic
    }
}
