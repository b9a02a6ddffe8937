/*
 * Loads the tool-jni native library on first use and exposes one native string getter.
 */
package com.caldezo.goosetalk;

public class Tool {
    static {
        System.loadLibrary("tool-jni");
    }

    public native String getStr();
}
