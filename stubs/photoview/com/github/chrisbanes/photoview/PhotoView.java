package com.github.chrisbanes.photoview;

import android.content.Context;
import android.widget.ImageView;

/**
 * Small replacement for the PhotoView library (not served here): an ImageView with the
 * constructor its callers use. Pinch zoom is not reproduced.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }
}
