/*
 * Feeds a medal grid from a list that setData replaces wholesale. getView reuses a recycled cell
 * when one is given, looks up its icon and name, and has Glide load the normal icon for an
 * obtained medal and the disabled icon otherwise. Item ids are the medals' own ids.
 */
package com.caldezo.goosetalk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.bean.Medal;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of the medal wall: the icon, or the disabled icon for a medal not yet obtained, and
 * the name.
 */
public class MedalAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts empty so the grid reports zero cells before setData is called.
     */
    private List<Medal> mData = new ArrayList<>();

    public MedalAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(List<Medal> data) {
        // The list is stored by reference, so later changes made to it through the caller show up
        // on the next redraw.
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mData.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated only when the grid has none to reuse; a reused cell has its icon
        // and name overwritten below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_medal, parent, false);
        }
        Medal medal = mData.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.image);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        Glide.with(mContext).load(medal.isGet() ? medal.getIcon() : medal.getIconDisable()).into(icon);
        name.setText(medal.getName());
        return convertView;
    }
}
