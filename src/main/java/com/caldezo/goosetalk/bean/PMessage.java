/*
 * Models one private message between a sender and a receiver, with text, image and voice fields.
 * It implements AudioPlayer.Playable by exposing the voice clip: getPath returns soundsUrl,
 * getDuration returns soundsDuration and getId returns the message id, so the player interface
 * reads the clip through these three methods.
 */
package com.caldezo.goosetalk.bean;

import com.caldezo.goosetalk.audio.AudioItem;
import com.caldezo.goosetalk.util.AudioPlayer;

import java.io.Serializable;

public class PMessage implements Serializable, AudioPlayer.Playable {

    private long soundsDuration;
    private String content;
    private long createTime;
    private long receiverId;
    private String soundsUrl;
    private String imageUrl;
    private long id;
    private long senderId;

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public long getDuration() {
        return soundsDuration;
    }

    @Override
    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getPath() {
        return soundsUrl;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public long getSenderId() {
        return senderId;
    }

    public long getSoundsDuration() {
        return soundsDuration;
    }

    public String getSoundsUrl() {
        return soundsUrl;
    }

    @Override
    public boolean isAudioEqual(AudioItem audioItem) {
        return PMessage.class.isInstance(audioItem) && getId() == ((PMessage)audioItem).getId();
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public void setSoundsDuration(long soundsDuration) {
        this.soundsDuration = soundsDuration;
    }

    public void setSoundsUrl(String soundsUrl) {
        this.soundsUrl = soundsUrl;
    }
}
