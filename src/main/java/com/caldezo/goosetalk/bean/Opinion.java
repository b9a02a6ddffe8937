/*
 * A serializable opinion model that also serves as a playable voice item. Its fields are plain
 * storage. OpinionAdapter changes the like fields in place when a like request succeeds, so every
 * list holding the same object sees the new count. Audio code matches opinions by id through
 * isAudioEqual, not by reference.
 */
package com.caldezo.goosetalk.bean;

import com.caldezo.goosetalk.audio.AudioItem;
import com.caldezo.goosetalk.util.AudioPlayer;

import java.io.Serializable;

/**
 * An opinion on a card, a topic or an image talk; imageUrl and soundsUrl are empty when it has no
 * picture or voice. As a Playable, getDuration() and getPath() read soundsDuration and soundsUrl.
 */
public class Opinion implements Serializable, AudioPlayer.Playable {

    private long id;
    private User user;
    private long createTime;
    private String content;
    private int likeCount;
    /**
     * Callers keep liked and likeCount in step; neither setter adjusts the other.
     */
    private boolean liked;
    private String imageUrl;
    private String soundsUrl;
    /**
     * Has a setter here but no getter of its own; it is read back only through getDuration.
     */
    private long soundsDuration;
    private Card card;
    private Topic topic;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSoundsUrl() {
        return soundsUrl;
    }

    public void setSoundsUrl(String soundsUrl) {
        this.soundsUrl = soundsUrl;
    }

    public void setSoundsDuration(long soundsDuration) {
        this.soundsDuration = soundsDuration;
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

    @Override
    public long getDuration() {
        return soundsDuration;
    }

    @Override
    public String getPath() {
        return soundsUrl;
    }

    /**
     * Equal only when the other item is an Opinion with the same id, so two separately parsed
     * copies of one opinion match. A null item or any other AudioItem type gives false, because
     * isInstance returns false for null.
     */
    @Override
    public boolean isAudioEqual(AudioItem audioItem) {
        return Opinion.class.isInstance(audioItem) && getId() == ((Opinion) audioItem).getId();
    }
}
