/*
 * Keeps two flags in one process-wide instance, which is created on first use. getInstance is
 * synchronized so concurrent first calls get the same object. Both flags are plain fields that
 * start false, and nothing here stores them.
 */
package com.caldezo.goosetalk.audio;

/**
 * Voice playback settings shared by every screen: whether voice may play at all, and whether it
 * plays through the earpiece or the speaker.
 */
public class AudioSettings {

    private static AudioSettings sInstance;

    private boolean mEnabled;
    private boolean mEarpiece;

    public static synchronized AudioSettings getInstance() {
        if (sInstance == null) {
            sInstance = new AudioSettings();
        }
        return sInstance;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEarpiece() {
        return mEarpiece;
    }

    public void setEarpiece(boolean earpiece) {
        mEarpiece = earpiece;
    }
}
