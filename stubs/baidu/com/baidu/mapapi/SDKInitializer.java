package com.baidu.mapapi;

import android.content.Context;

/**
 * Plain stand-in for the Baidu map SDK's SDKInitializer (the SDK is not served here): there is
 * nothing to set up.
 */
public class SDKInitializer {

    /**
     * Does nothing in this stub, while the Baidu SDK's initialize sets the SDK up for the given
     * context.
     */
    public static void initialize(Context context) {
    }
}
