/*
 * Shows a list of opinions in a RecyclerView, one item per opinion with avatar, nickname, medal,
 * text, an optional picture, an optional voice clip and a like checkbox. Binding runs through
 * onBindViewHolderInHeadAdapter, which resets views and reattaches listeners each time because
 * holders are reused for other opinions. Liking goes through PraiseChangeListener, which calls
 * NetworkManager.likeOpinion with the target from setTarget, then updates the Opinion or reverts
 * the checkbox. Each holder owns an AudioPlayer that is given the opinion on bind and released
 * when the holder is recycled.
 */
package com.caldezo.goosetalk.adapter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.BaseActivity;
import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.audio.AudioSettings;
import com.caldezo.goosetalk.bean.Opinion;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.util.AudioPlayer;
import com.caldezo.goosetalk.util.DateUtil;
import com.caldezo.goosetalk.util.DialogUtil;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.util.RoundTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class OpinionV2Adapter extends BaseHeaderRecyclerViewAdapter<Opinion> {

    /**
     * Used by the network callbacks, for its mDestroyed flag, and by each holder's AudioPlayer.
     */
    private BaseActivity activity;
    /**
     * Sent with every like request, and stays null until setTarget is called.
     */
    private NetworkManager.Params.OpinionTarget target;
    private long  targetId;

    /**
     * Shared by all holders of this adapter, so the play-mode toast appears once per adapter
     * instance, not once per item.
     */
    private boolean audioPromptShown = false;
    public OpinionV2Adapter(BaseActivity activity, RecyclerView recyclerView){
        super(recyclerView);
        this.activity = activity;
    }

    @Override
    public void processNoMoreView(View view) {
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Each opinion holder's player is released when its view leaves the screen for the recycle
        // pool; the next bind gives it new data.
        super.onViewRecycled(holder);

        if (holder instanceof OpinionHolder) {
            ((OpinionHolder)holder).audioPlayer.release();
        }
    }

    @Override
    public void onBindViewHolderInHeadAdapter(RecyclerView.ViewHolder holder, final int position) {
        final Opinion opinion = getData().get(position);

        final  OpinionHolder opinionHolder = (OpinionHolder) holder;

        // The player gets the opinion first, so playback from this holder refers to the item now
        // shown rather than one from an earlier bind.
        opinionHolder.audioPlayer.setData(opinion);

        // Clearing first stops a reused holder from showing the previous user's avatar while Glide
        // loads the new one.
        opinionHolder.image.setImageDrawable(null);
        Glide.with(mContext).load(opinion.getUser().getAvatar()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new RoundTarget(opinionHolder.image));

        opinionHolder.user.setText(opinion.getUser().getNickname());
        opinionHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.goUserSpace(mContext, opinion.getUser().getId());
            }
        });
        opinionHolder.userGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.goUserSpace(mContext, opinion.getUser().getId());
            }
        });
        // Without a title both medal views are emptied, so a reused holder never keeps another
        // user's medal.
        if(opinion.getUser().getTitle() != null){
            opinionHolder.medalText.setText(opinion.getUser().getTitle().getName());
            opinionHolder.medalIcon.setImageDrawable(null);
            Glide.with(mContext).load(opinion.getUser().getTitle().getIcon()).into(opinionHolder.medalIcon);
        }else{
            opinionHolder.medalText.setText("");
            opinionHolder.medalIcon.setImageDrawable(null);
        }
        if (TextUtils.isEmpty(opinion.getContent())) {
            opinionHolder.content.setVisibility(View.GONE);
        } else {
            opinionHolder.content.setVisibility(View.VISIBLE);
            String content = opinion.getContent();
            if(!TextUtils.isEmpty(content)){
                // Line breaks become spaces so the item shows one run of text. For example,
                // "hi\r\nthere " becomes "hi  there" (two spaces) after trimming.
                content = content.replaceAll("\n", " ").replaceAll("\r", " ").trim();
            }
            opinionHolder.content.setText(content);
        }

        // The click reports the position this holder was bound with.
        if (mItemClickListener != null) {
            opinionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(view, position);
                }
            });
        }

        opinionHolder.time.setText(DateUtil.getTime(opinion.getCreateTime()));

        // The listener is removed before setChecked so that restoring the stored liked state does
        // not fire a like request. A new listener is attached only after the tag and count are
        // set.
        opinionHolder.praise.setOnCheckedChangeListener(null);
        opinionHolder.praise.setChecked(opinion.isLiked());
        // The tag records which opinion this checkbox belongs to. The network callbacks compare
        // against it to tell whether the holder was rebound in the meantime.
        opinionHolder.praise.setTag(opinion);
        opinionHolder.praise.setText("" + opinion.getLikeCount());
        opinionHolder.praise.setOnCheckedChangeListener(new PraiseChangeListener(opinion, opinionHolder));

        // Cleared before both branches, so a holder reused from an item with a picture shows
        // nothing stale.
        opinionHolder.opinionImage.setImageDrawable(null);
        if (TextUtils.isEmpty(opinion.getImageUrl())) {//没有评论图片的情况
            opinionHolder.opinionImage.setVisibility(View.GONE);
        } else {
            opinionHolder.opinionImage.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(opinion.getImageUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(opinionHolder.opinionImage);
            opinionHolder.opinionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtil.photoView(mContext, opinion.getImageUrl());
                }
            });
        }

        //音频资料条目
        if (TextUtils.isEmpty(opinion.getSoundsUrl())) {
            opinionHolder.audioContainer.setVisibility(View.GONE);
        } else {
            // A tap plays the clip through the holder, and a long press toggles the play mode that
            // AudioPlayer uses.
            opinionHolder.audioContainer.setVisibility(View.VISIBLE);
            opinionHolder.audioContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    opinionHolder.playAudio();
                }
            });
            opinionHolder.audioContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AudioPlayer.switchPlayMode(mContext);
                    return true;
                }
            });
        }

        // A long press offers the single R.string.copy entry, and only when there is text. What
        // gets copied is the raw content with its line breaks, not the flattened text shown.
        if(!TextUtils.isEmpty(opinion.getContent())){
            opinionHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogUtil.showSelectBottmSheet(
                            mContext,
                            null,
                            new int[]{R.string.copy},
                            new DialogUtil.OnSelectedDialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog, int position) {
                                    // Index 0 is the only entry in the array passed above.
                                    if (position == 0) {
                                        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData clipData = ClipData.newPlainText(null, opinion.getContent());
                                        clipboardManager.setPrimaryClip(clipData);
                                        Toast.makeText(mContext, R.string.contentcopyed,  Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                    );
                    return true;
                }
            });
        } else {
            // Clearing matters for reused holders, which would otherwise keep the copy action of
            // an earlier opinion.
            opinionHolder.itemView.setOnLongClickListener(null);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderInHeadAdapter(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches item views itself;
        // every item uses this one layout.
        View view = mInflater.inflate(R.layout.item_opinion, parent, false);
        return new OpinionHolder(view);
    }

    /**
     * Call before any like is toggled, since the stored target goes out with each like request.
     */
    public void setTarget(NetworkManager.Params.OpinionTarget target, long targetId){
        this.target = target;
        this.targetId = targetId;
    }

    public class OpinionHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.user)
        TextView user;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.praise)
        CheckBox praise;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.user_group)
        View userGroup;
        @BindView(R.id.opinion_image)
        ImageView opinionImage;
        @BindView(R.id.audio_playing_animation)
        ImageView audioPlayingAnimation;
        @BindView(R.id.audio_duration)
        TextView audioDuration;
        @BindView(R.id.audio_container)
        FrameLayout audioContainer;
        @BindView(R.id.medal_icon)
        ImageView medalIcon;
        @BindView(R.id.medal_text)
        TextView medalText;

        /**
         * Built in the constructor from three bound views, given new data on each bind and
         * released on recycle.
         */
        public AudioPlayer audioPlayer;

        public OpinionHolder(View view) {
            super(view);
            // Binding must come before the AudioPlayer is built, because its views are null until
            // then.
            ButterKnife.bind(this, view);

            // The icon pair is the same one PMDetailAdapter uses for left-side messages.
            audioPlayer = new AudioPlayer(activity, audioDuration, audioPlayingAnimation, audioContainer, new int[]{R.drawable.audiobar_icon, R.mipmap.audio_bar_icon_3});
        }

        public void playAudio() {
            // The mode name is read from AudioSettings at the first playback and formatted into
            // the toast string; later plays skip the toast.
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
     * A new listener is created on each bind, tied to one opinion and to the holder it was bound
     * into. That holder may show another opinion by the time the request finishes.
     */
    private class PraiseChangeListener implements CompoundButton.OnCheckedChangeListener{

        private Opinion opinion;
        private OpinionHolder holder;

        public PraiseChangeListener(Opinion opinion, OpinionHolder holder){
            this.opinion = opinion;
            this.holder = holder;
        }

        @Override
        public void onCheckedChanged(final CompoundButton button, final boolean check) {
            // check is the box's new state. The checkbox has already flipped, and the Opinion only
            // changes once the request succeeds.
            NetworkManager.getInstance().likeOpinion(opinion.getId(), check, target, new BaseActivityRequestContext<Void>(activity, BaseActivity.Tip.no, BaseActivity.Tip.snackbar){
                @Override
                public void onSucc(Void result, ResponseData data){
                    super.onSucc(result, data);
                    // Nothing is touched once the activity has been destroyed.
                    if(activity.mDestroyed){
                        return;
                    }
                    // The opinion keeps the new state and the count moves by one, e.g. 7 liked
                    // gives 8, and 8 unliked gives 7. The holder may since have been rebound to
                    // another opinion; in that case its view does not change.
                    opinion.setLiked(check);
                    opinion.setLikeCount(opinion.getLikeCount() + (check ? 1 : -1));
                    if(opinion == holder.praise.getTag()) {
                        holder.praise.setText("" + opinion.getLikeCount());
                    }
                }

                @Override
                public void onError(int errorCode, ResponseData data){
                    super.onError(errorCode, data);
                    if(activity.mDestroyed){
                        return;
                    }
                    // The box is flipped back only when the holder still shows this opinion. The
                    // listener is detached during the revert so no new request is sent, then this
                    // same listener is reattached. The Opinion was never changed on this path, so
                    // it needs no rollback.
                    if(opinion == holder.praise.getTag()){
                        holder.praise.setOnCheckedChangeListener(null);
                        holder.praise.setChecked(!check);
                        holder.praise.setOnCheckedChangeListener(PraiseChangeListener.this);
                    }
                }
            });
        }
    }
}
