package com.baidu.mapapi.map;

/**
 * Plain stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's status.
 */
public class MapStatusUpdate {

    final MapStatus mStatus;

    MapStatusUpdate(MapStatus status) {
        mStatus = status;
    }
}
