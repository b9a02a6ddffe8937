/*
 * Decides from the stored guide version whether to show the guide, and records the installed
 * version code once the guide has been shown.
 */
package com.caldezo.goosetalk.util;

import com.caldezo.goosetalk.GoosetalkApplication;
import com.caldezo.goosetalk.preference.CommonPreference;

public class GuideManager {

    private static final int SHOW_GUIDE_VERSIONCODE = 10100;
    private static GuideManager sInstance;

    private GuideManager(){
    }

    public static GuideManager getInstance(){
        if (sInstance == null){
            synchronized (GuideManager.class){
                if (sInstance == null){
                    sInstance = new GuideManager();
                }
            }
        }
        return sInstance;
    }

    public boolean showGuide(){
        int guideVersion = CommonPreference.getInstance().getGuideShownVersion();
        // True while the stored value is below 10100, including the default 0. For example, after
        // setGuideShown on version code 10200 this returns false.
        return guideVersion == 0 || guideVersion < SHOW_GUIDE_VERSIONCODE;
    }

    public void setGuideShown(){
        CommonPreference.getInstance().setGuideShownVersion(DeviceUtil.getVersionCode(GoosetalkApplication.getInstatnce()));
    }
}
