/*
 * Binds a list of User objects, below an optional header, into rows made from item_user. The base
 * adapter inflates rows through onCreateViewHolderInHeadAdapter and fills them through
 * onBindViewHolderInHeadAdapter. The bind step turns the adapter position into a data index,
 * subtracting one when a header view is set. Each bind resets every view, so a recycled row keeps
 * nothing from the user it showed before.
 */
package com.caldezo.goosetalk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.util.RoundTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * User rows: avatar, nickname with the gender mark, and introduce. A tap goes to the item click
 * listener with the user's index.
 */
public class UserAdapter extends BaseHeaderRecyclerViewAdapter<User> {

    public UserAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public void processNoMoreView(View view) {
    }

    @Override
    public void onBindViewHolderInHeadAdapter(RecyclerView.ViewHolder holder, int position) {
        // With a header, adapter position 3 maps to index 2; without a header, the position is the
        // index.
        final int index = getHeaderView() == null ? position : position - 1;
        User user = getData().get(index);
        UserHolder userHolder = (UserHolder) holder;

        // The avatar is cleared before the load so a recycled row doesn't show the previous user's
        // avatar until the new bitmap reaches the RoundTarget.
        userHolder.avatar.setImageDrawable(null);
        Glide.with(mContext).load(user.getAvatar()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new RoundTarget(userHolder.avatar));
        userHolder.nickname.setText(user.getNickname());
        // Only F and M have a mark; N or no gender shows none.
        if (user.getGender() == User.Gender.F) {
            userHolder.gender.setVisibility(View.VISIBLE);
            userHolder.gender.setImageResource(R.mipmap.list_female);
        } else if (user.getGender() == User.Gender.M) {
            userHolder.gender.setVisibility(View.VISIBLE);
            userHolder.gender.setImageResource(R.mipmap.list_male);
        } else {
            // GONE rather than INVISIBLE, so the hidden mark takes no space.
            userHolder.gender.setVisibility(View.GONE);
        }
        // A null introduce becomes empty text, which also clears what a recycled row showed.
        userHolder.introduce.setText(user.getIntroduce() == null ? "" : user.getIntroduce());
        // The listener reports the data index captured at bind time. When no listener is set, a
        // tap does nothing.
        userHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, index);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderInHeadAdapter(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_user, parent, false);
        return new UserHolder(view);
    }

    /**
     * Holds the row's views, bound by ButterKnife from item_user ids;
     * UserAdapter$UserHolder_ViewBinding does the lookups.
     */
    public class UserHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        ImageView avatar;
        @BindView(R.id.nickname)
        TextView nickname;
        @BindView(R.id.gender)
        ImageView gender;
        @BindView(R.id.introduce)
        TextView introduce;

        public UserHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
