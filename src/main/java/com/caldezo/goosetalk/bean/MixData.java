/*
 * A flat model for one item of a mixed list. Nothing here ties type to the other fields: every
 * getter returns its stored value whatever the type is. Each mix getter returns null until its
 * setter is called. Callers therefore switch on getType and read the matching mixCard, mixTopic or
 * mixOpinion.
 */
package com.caldezo.goosetalk.bean;

import java.io.Serializable;

/**
 * An item of a mixed list (card, topic or opinion) with the fields of all three; the parsers build
 * the mix object that matches the type.
 */
public class MixData implements Serializable {

    /**
     * Tells which of mixCard, mixTopic or mixOpinion is meaningful; it is null when never set.
     */
    private Type type;
    private long id;
    private String title;
    private String summary;
    private String image;
    private Location location;
    private int cardCount;
    private User user;
    private long createTime;
    private String content;
    private int likeCount;
    private boolean liked;
    /**
     * Kept apart from mixCard and mixTopic; setting one of these pairs never changes the other.
     */
    private Card card;
    private Topic topic;
    private Card mixCard;
    private Topic mixTopic;
    private Opinion mixOpinion;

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

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public Card getMixCard() {
        return mixCard;
    }

    public void setMixCard(Card mixCard) {
        this.mixCard = mixCard;
    }

    public Topic getMixTopic() {
        return mixTopic;
    }

    public void setMixTopic(Topic mixTopic) {
        this.mixTopic = mixTopic;
    }

    public Opinion getMixOpinion() {
        return mixOpinion;
    }

    public void setMixOpinion(Opinion mixOpinion) {
        this.mixOpinion = mixOpinion;
    }

    /**
     * The constants are lower case, so Type.valueOf accepts only card, topic or opinion in that
     * case and throws IllegalArgumentException for anything else.
     */
    public enum Type {
        card, topic, opinion
    }
}
