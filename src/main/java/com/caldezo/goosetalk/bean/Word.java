/*
 * Holds one paragraph's type, text, highlighted keyword, image and linked card id, each behind a
 * getter and setter with nothing derived between them; which of the fields matter depends on type.
 */
package com.caldezo.goosetalk.bean;

import java.io.Serializable;

/**
 * A paragraph of a card's back side; keyword is highlighted in content, and a card word links to
 * the card whose id is link.
 */
public class Word implements Serializable {

    private Type type;
    private String content;
    private String keyword;
    private String image;
    private String link;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * The constants are lowercase, so Type.valueOf and name() only match the exact lowercase
     * strings text and card.
     */
    public enum Type {
        text, card
    }
}
