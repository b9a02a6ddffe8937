/*
 * A serializable class whose only member is the nested Friendships enum. Its lower-case constant
 * names are exactly what valueOf accepts.
 */
package com.caldezo.goosetalk.bean;

import java.io.Serializable;

public class Friend implements Serializable {

    /**
     * How the current user and another relate: no, friend (the current user follows them), follower
     * (they follow the current user), bilateral (both).
     */
    public enum Friendships {
        no, friend, follower, bilateral
    }
}
