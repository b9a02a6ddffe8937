/*
 * A serializable model with four plain fields. It holds the related card's id, name and image
 * instead of a Card object, so cardId is the only link to the full card. relation is a string
 * stored as given.
 */
package com.caldezo.goosetalk.bean;

import java.io.Serializable;

/**
 * A related card: how it relates, and the card's id, name and image.
 */
public class Relation implements Serializable {

    private String relation;
    private long cardId;
    private String cardName;
    private String image;

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
