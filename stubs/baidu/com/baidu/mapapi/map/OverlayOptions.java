package com.baidu.mapapi.map;

/**
 * Plain stand-in for the Baidu map SDK's OverlayOptions: the description of an overlay that
 * BaiduMap.addOverlay turns into an Overlay.
 */
public abstract class OverlayOptions {

    abstract Overlay getOverlay();
}
