/*
 * MineFragment shows its message marker when show is true and hides it when false.
 */
package com.caldezo.goosetalk.event;

/**
 * Tells open screens to show (or hide) the new-message marker.
 */
public class NewTipEvent {

    public boolean show;

    public NewTipEvent(boolean show) {
        this.show = show;
    }
}
