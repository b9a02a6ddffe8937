/*
 * Shows another user's profile, identified by the "id" long extra, and lets the viewer follow or
 * unfollow them. onCreate first calls fillData(null) to label the rows with a neutral pronoun,
 * then requests the profile through NetworkManager.userView and calls fillData again with the
 * result. That second pass fills the header, counts and row click targets and stores the
 * relationship in mFriendships, the state that doFollow reads and its callback updates. After a
 * successful follow change the activity sets RESULT_OK so the screen that opened it can reload.
 */
package com.caldezo.goosetalk;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldezo.goosetalk.bean.Friend;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.bean.UserSpace;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.util.RoundTarget;
import com.caldezo.goosetalk.view.ItemView;
import com.caldezo.goosetalk.view.Titlebar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class UserSpaceActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.introduce)
    TextView introduce;
    @BindView(R.id.relationship)
    TextView relationship;
    @BindView(R.id.relationship_label)
    TextView relationshipLabel;
    @BindView(R.id.collect)
    ItemView collect;
    @BindView(R.id.opinion)
    ItemView opinion;
    @BindView(R.id.friend)
    ItemView friend;
    @BindView(R.id.follower)
    ItemView follower;
    @BindView(R.id.likedopinion)
    ItemView likedopinion;
    /**
     * Id of the shown user, 0 if the extra is absent; used for both the profile and the follow
     * requests.
     */
    private long mUserId;
    /**
     * Last known relationship between viewer and shown user; null until the profile loads, then
     * updated locally after each successful follow or unfollow rather than fetched again.
     */
    private Friend.Friendships mFriendships;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userspace);
        ButterKnife.bind(this);
        mUserId = getIntent().getLongExtra("id", 0);
        // Runs before the response so the row labels are never blank; with null only the
        // pronoun-based texts are set.
        fillData(null);
        NetworkManager.getInstance().userView(mUserId, new BaseActivityRequestContext<UserSpace>(this, Tip.no, Tip.snackbar) {
            @Override
            public void onSucc(UserSpace data, ResponseData responseData) {
                super.onSucc(data, responseData);
                // The response is dropped if mDestroyed was set while waiting.
                if (!mDestroyed) {
                    fillData(data);
                }
            }
        });
        // Disabled until fillData gets real data, so doFollow never runs while mFriendships is
        // still null.
        relationship.setEnabled(false);
        titleBar.setIcon(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_back)
                .setButtonClickListener(Titlebar.TitleButton.LEFT, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserSpaceActivity.this.finish();
                    }
                });
    }

    private void fillData(final UserSpace userSpace) {
        // Pronoun for the row labels: neutral by default and for any gender other than F or M.
        String ta = getString(R.string.ta_unkown);
        if (userSpace != null) {
            if (userSpace.getUser().getGender() == User.Gender.F) {
                ta = getString(R.string.ta_female);
            } else if (userSpace.getUser().getGender() == User.Gender.M) {
                ta = getString(R.string.ta_male);
            }
        }
        collect.text.setText(getString(R.string.hiscollect, ta));
        opinion.text.setText(getString(R.string.hisopinion, ta));
        friend.text.setText(getString(R.string.hisfriend, ta));
        follower.text.setText(getString(R.string.hisfollower, ta));
        likedopinion.text.setText(getString(R.string.hislikedopinion, ta));
        // Everything below needs the loaded profile; the final userSpace parameter is captured by
        // the click listeners.
        if (userSpace != null) {
            titleBar.setTitle(userSpace.getUser().getNickname());
            // Loads the avatar as a bitmap into a RoundTarget, keeping both the source and the
            // transformed image in Glide's disk cache.
            Glide.with(this).load(userSpace.getUser().getAvatar()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new RoundTarget(avatar));
            // Replaces the click listener ButterKnife attached through @OnClick, so avatar taps
            // open the photo viewer instead of reaching onClick.
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.photoView(UserSpaceActivity.this, userSpace.getUser().getAvatar());
                }
            });
            nickname.setText(userSpace.getUser().getNickname());
            String introduceText = userSpace.getUser().getIntroduce();
            introduce.setText(introduceText == null ? "" : introduceText);
            // Null and N genders get no icon; F gets the female icon and anything else, here M,
            // the male icon.
            if (userSpace.getUser().getGender() != null && userSpace.getUser().getGender() != User.Gender.N) {
                BitmapDrawable d = (BitmapDrawable) getResources().getDrawable((userSpace.getUser().getGender() == User.Gender.F ? R.mipmap.icon_female : R.mipmap.icon_male));
                // setCompoundDrawables draws using the drawable's bounds, so they are set to its
                // intrinsic size first or the icon would not appear.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                nickname.setCompoundDrawables(null, null, d, null);
            } else {
                // Clears any icon left from an earlier fill.
                nickname.setCompoundDrawables(null, null, null, null);
            }
            collect.icon.setImageResource(R.mipmap.icon_collect);
            opinion.icon.setImageResource(R.mipmap.icon_viewpoint);
            friend.icon.setImageResource(R.mipmap.icon_user);
            follower.icon.setImageResource(R.mipmap.icon_fans);
            likedopinion.icon.setImageResource(R.mipmap.icon_like);
            // Concatenating with an empty string turns the count into text; an int passed straight
            // to setText would be taken as a string resource id.
            collect.number.setText("" + userSpace.getCollectionCount());
            opinion.number.setText("" + userSpace.getOpinionCount());
            friend.number.setText("" + userSpace.getFriendsCount());
            follower.number.setText("" + userSpace.getFollowersCount());
            likedopinion.number.setText("" + userSpace.getLikedOpinionCount());
            // Each row opens the matching list for this user: collect, opinion and liked opinion
            // go to MixDataListActivity, friend and follower to UserListActivity.
            collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.goMixDataList(UserSpaceActivity.this, userSpace.getUser(), MixDataListActivity.TYPE_COLLECT);
                }
            });
            opinion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.goMixDataList(UserSpaceActivity.this, userSpace.getUser(), MixDataListActivity.TYPE_OPINION);
                }
            });
            friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.goUserList(UserSpaceActivity.this, userSpace.getUser(), UserListActivity.TYPE_FRIEND);
                }
            });
            follower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.goUserList(UserSpaceActivity.this, userSpace.getUser(), UserListActivity.TYPE_FOLLOWER);
                }
            });
            likedopinion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.goMixDataList(UserSpaceActivity.this, userSpace.getUser(), MixDataListActivity.TYPE_LIKEDOPINION);
                }
            });
            // The follow button becomes usable only now that mFriendships is set.
            relationship.setEnabled(true);
            relationship.setVisibility(View.VISIBLE);
            mFriendships = userSpace.getFriendships();
            // no and follower show the follow text with the first background and hide the label;
            // friend and bilateral show their own texts with the second background and show the
            // label.
            switch (mFriendships) {
                case no:
                    relationship.setText(R.string.follow_text1);
                    relationship.setBackgroundResource(R.drawable.sel_upbuttonbg);
                    relationshipLabel.setVisibility(View.INVISIBLE);
                    break;
                case friend:
                    relationship.setText(R.string.follow_text2);
                    relationship.setBackgroundResource(R.drawable.sel_upbuttonbg2);
                    relationshipLabel.setVisibility(View.VISIBLE);
                    break;
                case follower:
                    relationship.setText(R.string.follow_text1);
                    relationship.setBackgroundResource(R.drawable.sel_upbuttonbg);
                    relationshipLabel.setVisibility(View.INVISIBLE);
                    break;
                case bilateral:
                    relationship.setText(R.string.follow_text3);
                    relationship.setBackgroundResource(R.drawable.sel_upbuttonbg2);
                    relationshipLabel.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * ButterKnife binds all seven views to this method, but only the relationship button is
     * handled; until fillData replaces their listeners, taps on the other views do nothing here.
     */
    @OnClick({R.id.relationship, R.id.collect, R.id.opinion, R.id.friend, R.id.follower, R.id.likedopinion, R.id.avatar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relationship:
                doFollow();
                break;
        }
    }

    private void doFollow() {
        // Follow from the no or follower state and unfollow from friend or bilateral, matching the
        // moves the callback makes below.
        boolean follow = false;
        switch (mFriendships) {
            case no:
                follow = true;
                break;
            case friend:
                follow = false;
                break;
            case follower:
                follow = true;
                break;
            case bilateral:
                follow = false;
                break;
        }
        // Snackbar on both success and error, no progress dialog; the overridden onSucc below is
        // the only place the local state changes.
        NetworkManager.getInstance().follow(mUserId, follow, new BaseActivityRequestContext<Void>(this, Tip.snackbar, Tip.snackbar, false) {
            @Override
            public void onSucc(Void data, ResponseData responseData) {
                super.onSucc(data, responseData);
                // Lets the opener, such as UserListActivity, know a relationship changed so it
                // reloads its list.
                setResult(RESULT_OK);
                // Moves the local state to match the request: a follow turns no into friend and
                // follower into bilateral, an unfollow turns friend into no and bilateral into
                // follower. Example: a viewer in the follower state who taps follow ends in
                // bilateral and sees the third text with the label shown.
                switch (mFriendships) {
                    case no:
                        mFriendships = Friend.Friendships.friend;
                        relationship.setText(R.string.follow_text2);
                        relationship.setBackgroundResource(R.drawable.sel_upbuttonbg2);
                        relationshipLabel.setVisibility(View.VISIBLE);
                        break;
                    case friend:
                        mFriendships = Friend.Friendships.no;
                        relationship.setText(R.string.follow_text1);
                        relationship.setBackgroundResource(R.drawable.sel_upbuttonbg);
                        relationshipLabel.setVisibility(View.INVISIBLE);
                        break;
                    case follower:
                        mFriendships = Friend.Friendships.bilateral;
                        relationship.setText(R.string.follow_text3);
                        relationship.setBackgroundResource(R.drawable.sel_upbuttonbg2);
                        relationshipLabel.setVisibility(View.VISIBLE);
                        break;
                    case bilateral:
                        mFriendships = Friend.Friendships.follower;
                        relationship.setText(R.string.follow_text1);
                        relationship.setBackgroundResource(R.drawable.sel_upbuttonbg);
                        relationshipLabel.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });
    }
}
