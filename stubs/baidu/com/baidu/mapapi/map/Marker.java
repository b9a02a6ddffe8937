package com.baidu.mapapi.map;

/**
 * Plain stand-in for the Baidu map SDK's Marker: a point overlay with an icon.
 */
public class Marker extends Overlay {

    Marker() {
    }
}
