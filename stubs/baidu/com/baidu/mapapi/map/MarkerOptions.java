package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Plain stand-in for the Baidu map SDK's MarkerOptions: position and icon of a Marker, which only
 * a renderer would use.
 */
public class MarkerOptions extends OverlayOptions {

    /**
     * The position is ignored in this stub, unlike the SDK, where the marker is placed at it.
     */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    @Override
    Overlay getOverlay() {
        return new Marker();
    }
}
