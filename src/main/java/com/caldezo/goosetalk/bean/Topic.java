/*
 * A serializable topic model holding its title, image, card count, author, creation time, contents
 * and collection state. Fields are plain storage. collected and collectionCount are set
 * independently, so one never updates the other. contents is a list of TopicContent blocks, each
 * text or image, kept in list order.
 */
package com.caldezo.goosetalk.bean;

import java.io.Serializable;
import java.util.List;

public class Topic implements Serializable {

    private long id;
    private String title;
    private String image;
    private int cardCount;
    /**
     * The author of the topic; it is null until set.
     */
    private User user;
    private long createTime;
    private List<TopicContent> contents;
    private boolean collected;
    private int collectionCount;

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

    public int getCardCount() {
        return cardCount;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<TopicContent> getContents() {
        return contents;
    }

    public void setContents(List<TopicContent> contents) {
        this.contents = contents;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }
}
