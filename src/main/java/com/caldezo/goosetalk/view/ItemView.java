/*
 * Inflates view_item into itself and then binds the four public fields with ButterKnife, so they
 * are set as soon as the constructor returns.
 */
package com.caldezo.goosetalk.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.R;

/**
 * One entry row of the mine tab, the user space and the settings: an icon, a label, a number and
 * an enter arrow. Screens set the four views directly.
 */
public class ItemView extends FrameLayout {

    @BindView(R.id.item_icon)
    public ImageView icon;
    @BindView(R.id.item_text)
    public TextView text;
    @BindView(R.id.item_number)
    public TextView number;
    @BindView(R.id.item_enter)
    public ImageView enter;

    public ItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this FrameLayout, so its views are children of ItemView and
        // the bind below finds them inside it.
        LayoutInflater.from(context).inflate(R.layout.view_item, this);
        ButterKnife.bind(this, this);
    }
}
