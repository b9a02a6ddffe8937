/*
 * A serializable image talk: a title, its image, a separate share image, the cards it contains,
 * and its collection and opinion counters. Every member is a plain field whose getter and setter
 * store and return the given value. The counters and the collected flag are independent, so
 * changing one never updates another.
 */
package com.caldezo.goosetalk.bean;

import java.io.Serializable;
import java.util.List;

public class ImageTalk implements Serializable {

    private long id;
    private String title;
    private String image;
    private String shareImage;
    /**
     * The cards are held by reference, so changes made to the same Card objects elsewhere show
     * here too.
     */
    private List<Card> cards;
    private int collectionCount;
    private boolean collected;
    private int opinionCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public int getOpinionCount() {
        return opinionCount;
    }

    public void setOpinionCount(int opinionCount) {
        this.opinionCount = opinionCount;
    }
}
