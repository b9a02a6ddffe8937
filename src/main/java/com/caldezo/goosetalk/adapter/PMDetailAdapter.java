/*
 * Shows one private conversation as message bubbles: right-side for messages sent by the logged-in
 * GlobalContext.USER, left-side otherwise. getItemViewType picks the side,
 * onCreateViewHolderInHeadAdapter inflates the matching layout and picks the audio icons for that
 * side, and onBindViewHolderInHeadAdapter fills in the avatar, the time and either the text or a
 * voice clip. setOtherUser must be called before any left-side message is bound, because that
 * message's avatar is read from it.
 */
package com.caldezo.goosetalk.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.GlobalContext;
import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.audio.AudioSettings;
import com.caldezo.goosetalk.bean.PMessage;
import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.util.AudioPlayer;
import com.caldezo.goosetalk.util.DateUtil;
import com.caldezo.goosetalk.util.RoundTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class PMDetailAdapter extends BaseHeaderRecyclerViewAdapter<PMessage> {

    /**
     * These are sender-side view types. The last position is the load-more footer and reports
     * TYPE_LOADMORE (2) instead, as getItemViewType shows.
     */
    public static final int VIEW_TYPE_LEFT = 11;
    public static final int VIEW_TYPE_RIGHT = 12;

    /**
     * Source of the avatar for left-side messages; binding such a message while this is null fails
     * on getAvatar.
     */
    private User otherUser;
    /**
     * One flag for the whole adapter, so only the first clip played in this conversation shows the
     * mode toast.
     */
    private boolean audioPromptShown = false;

    public PMDetailAdapter(RecyclerView recyclerView){
        super(recyclerView);
    }

    @Override
    public void processNoMoreView(View view) {

    }

    @Override
    public int getItemViewType(int position) {
        if(position == getItemCount() - 1){
            // the last position is the load-more footer, which the base class creates and binds
            return TYPE_LOADMORE;
        }else{
            // This sender test must match the isMe test in onBindViewHolderInHeadAdapter, so the avatar
            // agrees with the layout side.
            return getData().get(position).getSenderId() == GlobalContext.USER.getId() ? VIEW_TYPE_RIGHT : VIEW_TYPE_LEFT;
        }
    }

    @Override
    public void onBindViewHolderInHeadAdapter(RecyclerView.ViewHolder holder, final int position) {
        final PMessage item = getData().get(position);
        boolean isMe = item.getSenderId() == GlobalContext.USER.getId();

        final PMHolder pmHolder = (PMHolder) holder;

        pmHolder.audioPlayer.setData(item);

        // The sender decides whose avatar loads. For example, a message whose senderId equals the
        // logged-in user's id shows that user's own avatar.
        Glide.with(mContext).load((isMe? GlobalContext.USER : otherUser).getAvatar()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new RoundTarget(pmHolder.avatar));

        // Both views are reset before the branches, so a reused holder starts with text shown and
        // audio hidden.
        pmHolder.content.setVisibility(View.VISIBLE);
        pmHolder.audioContainer.setVisibility(View.GONE);

        pmHolder.time.setText(DateUtil.getTime(item.getCreateTime()));
        // Text wins over audio: a message with both content and a sound URL shows only the text
        // and no play control.
        if (TextUtils.isEmpty(item.getContent())) {
            pmHolder.content.setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.getSoundsUrl())) {
                pmHolder.audioContainer.setVisibility(View.GONE);
            } else {
                pmHolder.audioContainer.setVisibility(View.VISIBLE);
                pmHolder.audioContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pmHolder.playAudio();
                    }
                });
                pmHolder.audioContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AudioPlayer.switchPlayMode(mContext);
                        return true;
                    }
                });
            }
        } else {
            pmHolder.content.setVisibility(View.VISIBLE);
            pmHolder.content.setText(item.getContent());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderInHeadAdapter(ViewGroup parent, int viewType) {
        // Every message type other than VIEW_TYPE_LEFT inflates the right layout; the footer's
        // TYPE_LOADMORE never reaches here.
        View view = mInflater.inflate(viewType == VIEW_TYPE_LEFT? R.layout.item_pm_left : R.layout.item_pm_right, parent, false);
        return new PMHolder(view, viewType == VIEW_TYPE_LEFT);
    }

    public class PMHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.avatar)
        ImageView avatar;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.audio_playing_animation)
        ImageView audioPlayingAnimation;
        @BindView(R.id.audio_duration)
        TextView audioDuration;
        @BindView(R.id.audio_container)
        FrameLayout audioContainer;

        public AudioPlayer audioPlayer;

        public PMHolder(View view, boolean left){
            super(view);
            ButterKnife.bind(this, view);

            // Left and right bubbles get different icon pairs, chosen by the side decided in
            // onCreateViewHolderInHeadAdapter.
            int[] iconResIds = left ? new int[] {R.drawable.audiobar_icon, R.mipmap.audio_bar_icon_3} : new int[] {R.drawable.audiobar_icon_right, R.mipmap.audio_bar_icon_3_right};
            audioPlayer = new AudioPlayer(mContext, audioDuration, audioPlayingAnimation, audioContainer, iconResIds);
        }

        public void playAudio() {
            // Same first-play toast as the opinion list, but tracked by this adapter's own flag.
            if (!audioPromptShown) {
                audioPromptShown = true;

                String modeName = AudioSettings.getInstance().isEarpiece() ? "听筒播放" : "扬声器播放";
                String toast = mContext.getString(R.string.audio_play_mode_toast, modeName);
                Toast.makeText(mContext, toast, Toast.LENGTH_SHORT)
                        .show();
            }

            audioPlayer.play();
        }
    }

    /**
     * Only rows bound after this call see the new user, since the avatar is read at bind time.
     */
    public void setOtherUser(User user){
        this.otherUser = user;
    }
}
