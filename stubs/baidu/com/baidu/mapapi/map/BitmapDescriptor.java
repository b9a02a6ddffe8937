package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * Plain stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker.
 */
public class BitmapDescriptor {

    private final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
