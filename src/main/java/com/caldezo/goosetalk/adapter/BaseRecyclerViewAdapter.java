/*
 * Holds the shared list, context and inflater for the app's RecyclerView adapters and counts one
 * row per list element, leaving view creation and binding to subclasses. setData and appendData
 * change the list without notifying the adapter, so callers must call a notify method afterward.
 */
package com.caldezo.goosetalk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter{

    protected List<T> mData = new ArrayList<>();
    protected Context mContext;
    protected LayoutInflater mInflater;

    public BaseRecyclerViewAdapter(Context context){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list object itself, so later changes to it show in the adapter.
     */
    public void setData(List<T> data) {
        this.mData = data;
    }

    public List<T> getData() {
        return mData;
    }

    public void appendData(List<T> datas) {
        this.mData.addAll(datas);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnErrorClickListener {
        void onRetry(View view, int position);
    }



}
