/*
 * Groups a PMessage with an unread count, a User and a Friend.Friendships value, all set
 * independently; unread is an int that starts at 0 and the object fields start null.
 */
package com.caldezo.goosetalk.bean;

import java.io.Serializable;

public class PMessageItem implements Serializable{

    private PMessage pm;
    private int unread;
    private User user;
    private Friend.Friendships friendships;

    public Friend.Friendships getFriendships() {
        return friendships;
    }

    public PMessage getPm() {
        return pm;
    }

    public int getUnread() {
        return unread;
    }

    public User getUser() {
        return user;
    }

    public void setFriendships(Friend.Friendships friendships) {
        this.friendships = friendships;
    }

    public void setPm(PMessage pm) {
        this.pm = pm;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
