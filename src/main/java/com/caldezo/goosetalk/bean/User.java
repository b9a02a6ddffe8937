/*
 * Carries one user's profile fields with a getter and setter each; no method validates, copies or
 * converts anything, so whatever the JSON or caller supplied is kept as is. Because the class is
 * Serializable, writing a User also writes its title, so a non-null Medal must itself be
 * Serializable or serialization throws NotSerializableException.
 */
package com.caldezo.goosetalk.bean;

import java.io.Serializable;

/**
 * A user as the server sends it; kept in preferences as JSON and passed in intents.
 */
public class User implements Serializable {

    /**
     * A primitive long, so a user whose id was never set reads as 0 rather than null.
     */
    private long id;
    private String signId;
    private String nickname;
    private String avatar;
    private Gender gender;
    private String introduce;
    /**
     * Defaults to false when never set.
     */
    private boolean notify;
    /**
     * The medal the user wears as title; null when none.
     */
    private Medal title;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public Medal getTitle() {
        return title;
    }

    public void setTitle(Medal title) {
        this.title = title;
    }

    public enum Gender {
        M, F, N
    }
}
