/*
 * Carries a list of geese together with one food count, both filled through setters; the list
 * stays null until setList is called.
 */
package com.caldezo.goosetalk.bean;

import java.io.Serializable;
import java.util.List;

public class GooseList implements Serializable{
    private int food;
    private List<Goose> list;

    public int getFood() {
        return food;
    }

    public List<Goose> getList() {
        return list;
    }

    public void setFood(int food) {
        this.food = food;
    }

    public void setList(List<Goose> list) {
        this.list = list;
    }
}
