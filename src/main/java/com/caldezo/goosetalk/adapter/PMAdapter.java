/*
 * Lists private-message conversations, one row per PMessageItem showing the other user's avatar, a
 * nickname with a gender icon, the message content and an unread count. Rows are bound in
 * onBindViewHolderInHeadAdapter into reused PMHolder views, so the name icon and unread badge are
 * set again on every bind, including their empty cases.
 */
package com.caldezo.goosetalk.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.bean.PMessageItem;
import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.util.RoundTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class PMAdapter extends BaseHeaderRecyclerViewAdapter<PMessageItem> {

    public PMAdapter(RecyclerView recyclerView){
        super(recyclerView);
    }

    @Override
    public void processNoMoreView(View view) {

    }

    @Override
    public void onBindViewHolderInHeadAdapter(RecyclerView.ViewHolder holder, final int position) {
        final PMessageItem item = getData().get(position);
        // Attached only when an item listener exists, and it reports the position this row was
        // bound with.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(view, position);
                }
            });
        }

        PMHolder pmholder = (PMHolder) holder;
        Glide.with(mContext).load(item.getUser().getAvatar()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new RoundTarget(pmholder.image));

        pmholder.name.setText(item.getUser().getNickname());
        pmholder.introduce.setText(item.getPm().getContent());

        //根据性别动态改变图标
        if(item.getUser().getGender()!=null&&item.getUser().getGender()!= User.Gender.N){
            int resource = R.mipmap.list_male;
            if(item.getUser().getGender() == User.Gender.F){
                resource = R.mipmap.list_female;
            }
            BitmapDrawable drawable  = (BitmapDrawable)mContext.getResources().getDrawable(resource);
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // intrinsic size first.
            drawable.setBounds(0,0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            pmholder.name.setCompoundDrawables(null, null, drawable, null);
        }else{
            // Cleared so a reused row does not keep the icon of a previous user.
            pmholder.name.setCompoundDrawables(null, null, null, null);
        }

        // The badge is visible only for counts above zero. For example, 3 shows "3", while 0 hides
        // the view even though its text is still set.
        pmholder.unread.setVisibility(item.getUnread()>0?View.VISIBLE:View.GONE);
        pmholder.unread.setText(""+item.getUnread());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderInHeadAdapter(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_pm, parent, false);
        return new PMHolder(view);
    }

    public class PMHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.introduce)
        TextView introduce;
        @BindView(R.id.unread)
        TextView unread;

        public PMHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
