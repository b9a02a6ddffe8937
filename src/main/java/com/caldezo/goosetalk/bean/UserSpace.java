/*
 * Groups the user shown on a profile page with five counters and the viewer's relationship to that
 * user, all filled by setters and read by getters with no checks. The counters are primitive ints,
 * so a count that was never set reads as 0, the same as a real zero. Serializable reaches the
 * nested User and Friend.Friendships too, so both must be serializable for the whole space to be
 * written.
 */
package com.caldezo.goosetalk.bean;

import java.io.Serializable;

/**
 * A user's page: the user, the counts of the five lists and how the current user relates to them.
 */
public class UserSpace implements Serializable {

    private User user;
    private int collectionCount;
    private int opinionCount;
    private int friendsCount;
    private int followersCount;
    private int likedOpinionCount;
    /**
     * Null until set; no default relationship is assumed.
     */
    private Friend.Friendships friendships;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public int getOpinionCount() {
        return opinionCount;
    }

    public void setOpinionCount(int opinionCount) {
        this.opinionCount = opinionCount;
    }

    public int getFriendsCount() {
        return friendsCount;
    }

    public void setFriendsCount(int friendsCount) {
        this.friendsCount = friendsCount;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    public int getLikedOpinionCount() {
        return likedOpinionCount;
    }

    public void setLikedOpinionCount(int likedOpinionCount) {
        this.likedOpinionCount = likedOpinionCount;
    }

    public Friend.Friendships getFriendships() {
        return friendships;
    }

    public void setFriendships(Friend.Friendships friendships) {
        this.friendships = friendships;
    }
}
