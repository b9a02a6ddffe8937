/*
 * Pairs an ImageTalk with an ADSuyiNativeAdInfo from the ADSuyi ad library; either field stays
 * null until set. Unlike its sibling beans it does not implement Serializable.
 */
package com.caldezo.goosetalk.bean;

import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeAdInfo;

public class ImageTalkAndAd{
    private ImageTalk imageTalk;
    private ADSuyiNativeAdInfo nativeAdInfo;

    public ImageTalk getImageTalk() {
        return imageTalk;
    }

    public ADSuyiNativeAdInfo getNativeAdInfo() {
        return nativeAdInfo;
    }

    public void setImageTalk(ImageTalk imageTalk) {
        this.imageTalk = imageTalk;
    }

    public void setNativeAdInfo(ADSuyiNativeAdInfo nativeAdInfo) {
        this.nativeAdInfo = nativeAdInfo;
    }
}
