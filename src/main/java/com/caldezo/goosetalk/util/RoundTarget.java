/*
 * A Glide target that draws each loaded bitmap into its ImageView as a rounded drawable. A
 * non-zero corner gives rounded corners of that radius, while zero, the default from the
 * one-argument constructor, makes the image circular.
 */
package com.caldezo.goosetalk.util;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class RoundTarget extends BitmapImageViewTarget {
    private int corner;

    public RoundTarget(ImageView view) {
        super(view);
    }

    public RoundTarget(ImageView view, int corner) {
        super(view);
        this.corner = corner;
    }

    @Override
    protected void setResource(Bitmap resource) {
        RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(view.getContext().getResources(), resource);
        // corner is passed to setCornerRadius as a pixel radius, so 8 gives 8-pixel corners.
        if (corner != 0) {
            circularBitmapDrawable.setCornerRadius(corner);
        } else {
            circularBitmapDrawable.setCircular(true);
        }
        view.setImageDrawable(circularBitmapDrawable);
    }
}
