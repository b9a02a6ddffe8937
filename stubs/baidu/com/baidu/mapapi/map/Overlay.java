package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * Plain stand-in for the Baidu map SDK's Overlay: something BaiduMap.addOverlay placed on the map.
 */
public class Overlay {

    private Bundle mExtraInfo;

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }
}
