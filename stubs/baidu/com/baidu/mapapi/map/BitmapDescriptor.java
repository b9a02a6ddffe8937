package com.baidu.mapapi.map;

/**
 * Plain stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker. Nothing draws
 * the map here, so it holds no picture.
 */
public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
