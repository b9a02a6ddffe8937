/*
 * The values are kept in public static fields. dip2px scales by density and adds 0.5 before
 * truncating, so the result is rounded.
 */
package com.caldezo.goosetalk.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels and density, read from the system resources when the class loads, so no
 * init call is needed.
 */
public class ScreenUtil {

    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    static {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dip2px(float dipValue) {
        // For example, with density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
        return (int) (dipValue * density + 0.5f);
    }
}
