/*
 * Supplies pages to a convenientbanner banner: createView builds one zoomable PhotoView with the
 * chosen scale type, center-crop by default, and UpdateUI has Glide load the given address into it
 * with disk caching of all image forms. Each instance fills only the view it last created, so
 * every page needs its own instance.
 */
package com.caldezo.goosetalk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * 自定义Holder，通过Glide加载图片
 */

public class SimpleImageAdapter implements Holder<String> {

    private PhotoView imageView;
    private ImageView.ScaleType mScaleType ;
    public SimpleImageAdapter(){
        mScaleType = ImageView.ScaleType.CENTER_CROP;
    }

    public SimpleImageAdapter(ImageView.ScaleType scaleType){
        this.mScaleType = scaleType;
    }

    @Override
    public View createView(Context context) {
        imageView = new PhotoView(context);
        imageView.setScaleType(mScaleType);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        Glide.with(context).load(data).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }
}
