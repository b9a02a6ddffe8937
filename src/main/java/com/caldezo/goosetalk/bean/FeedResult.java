/*
 * Holds the outcome of a feed action: a food count and the Goose it refers to, each filled only
 * through its setter.
 */
package com.caldezo.goosetalk.bean;

import java.io.Serializable;

public class FeedResult implements Serializable{
    private int food;
    private Goose goose;

    public int getFood() {
        return food;
    }

    public Goose getGoose() {
        return goose;
    }

    public void setFood(int food) {
        this.food = food;
    }

    public void setGoose(Goose goose) {
        this.goose = goose;
    }
}
