/*
 * A PageResult page of Medal entries plus a getCount total kept as an int.
 */
package com.caldezo.goosetalk.bean;

public class MedalList extends PageResult<Medal> {

    private int getCount;

    public int getGetCount() {
        return getCount;
    }

    public void setGetCount(int getCount) {
        this.getCount = getCount;
    }
}
