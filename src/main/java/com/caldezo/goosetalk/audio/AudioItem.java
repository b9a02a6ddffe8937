/*
 * A contract for recordings that audio code reads; Opinion supplies getPath and getDuration from
 * its voice fields.
 */
package com.caldezo.goosetalk.audio;

/**
 * A piece of recorded audio: its id, the address it plays from and its length in seconds.
 */
public interface AudioItem {

    long getId();

    String getPath();

    long getDuration();
}
