/*
 * Shows the logged-in user's profile and a column of entries that open the user's own lists and
 * other screens. onCreateView labels the ItemView rows and sets the message marker from
 * CommonPreference, onResume refills the profile from GlobalContext.USER, and an EventBus
 * subscription keeps the marker in step with NewTipEvent. One onClick, bound by ButterKnife,
 * dispatches every entry by view id, and logout comes back through onActivityResult from the
 * settings screen.
 */
package com.caldezo.goosetalk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldezo.goosetalk.GlobalContext;
import com.caldezo.goosetalk.HistoryActivity;
import com.caldezo.goosetalk.LoginActivity;
import com.caldezo.goosetalk.MixDataListActivity;
import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.SettingActivity;
import com.caldezo.goosetalk.UserInfoActivity;
import com.caldezo.goosetalk.UserListActivity;
import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.event.NewTipEvent;
import com.caldezo.goosetalk.preference.CommonPreference;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.util.RoundTarget;
import com.caldezo.goosetalk.view.ItemView;
import com.caldezo.goosetalk.view.Titlebar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The logged-in user's own page: profile, own lists, footmark, history, messages and settings.
 */
public class MineFragment extends BaseFragment {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.introduce)
    TextView introduce;
    @BindView(R.id.collect)
    ItemView collect;
    @BindView(R.id.opinion)
    ItemView opinion;
    @BindView(R.id.likedopinion)
    ItemView likedopinion;
    @BindView(R.id.friend)
    ItemView friend;
    @BindView(R.id.follower)
    ItemView follower;
    @BindView(R.id.footmark)
    ItemView footmark;
    @BindView(R.id.history)
    ItemView history;
    @BindView(R.id.message)
    ItemView message;
    @BindView(R.id.mymsg_tip)
    View mymsgTip;
    @BindView(R.id.setting)
    ItemView setting;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a root, so the root's layout parameters from fragment_mine are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_mine, null);
        ButterKnife.bind(this, view);
        titleBar.setTitle(R.string.mine);

        collect.text.setText(R.string.mycollect);
        collect.icon.setImageResource(R.mipmap.icon_collect);
        opinion.text.setText(R.string.myopinion);
        opinion.icon.setImageResource(R.mipmap.icon_viewpoint);
        likedopinion.text.setText(R.string.mylikedopinion);
        likedopinion.icon.setImageResource(R.mipmap.icon_like);
        friend.text.setText(R.string.myfriend);
        friend.icon.setImageResource(R.mipmap.icon_user);
        follower.text.setText(R.string.myfollower);
        follower.icon.setImageResource(R.mipmap.icon_fans);
        footmark.text.setText(R.string.myfootmark);
        footmark.icon.setImageResource(R.mipmap.map_location);
        history.text.setText(R.string.history);
        // The last three rows hide their icon and show only text.
        history.icon.setVisibility(View.GONE);
        message.text.setText(R.string.pmessage);
        message.icon.setVisibility(View.GONE);
        setting.text.setText(R.string.setting);
        setting.icon.setVisibility(View.GONE);

        // Read from the preference because NewTipEvents posted while no view was registered never
        // reach this fragment.
        mymsgTip.setVisibility(CommonPreference.getInstance().isMymsgTip() ? View.VISIBLE : View.GONE);
        // Registered only after the views are bound, since onMessageEvent writes mymsgTip.
        // EventBus rejects registering the same subscriber twice, so the unregister in
        // onDestroyView is needed before the view is created again.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Filled on every resume, so a profile saved in UserInfoActivity shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // With no logged-in user the views keep whatever the layout shows.
        User u = GlobalContext.USER;
        if (u == null) {
            return;
        }
        // An empty or null avatar skips loading, leaving the avatar view's current image.
        if (!TextUtils.isEmpty(u.getAvatar())) {
            // Loaded as a bitmap into a RoundTarget wrapping avatar rather than into the ImageView
            // directly.
            Glide.with(this).load(u.getAvatar()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new RoundTarget(avatar));
        }
        nickname.setText(u.getNickname());
        introduce.setText(u.getIntroduce() == null ? "" : u.getIntroduce());
    }

    /**
     * Delivered on the main thread, as touching the view requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewTipEvent event) {
        mymsgTip.setVisibility(event.show ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.user_group, R.id.collect, R.id.opinion, R.id.likedopinion, R.id.friend, R.id.follower,
            R.id.footmark, R.id.history, R.id.message, R.id.setting})
    public void onClick(View view) {
        // Every bound view routes here; the view id decides the target screen.
        switch (view.getId()) {
            case R.id.user_group:
                startActivity(UserInfoActivity.class);
                break;
            case R.id.collect:
                // The three list entries pass the current user and a list type constant to the
                // same helper.
                IntentUtil.goMixDataList(getContext(), GlobalContext.USER, MixDataListActivity.TYPE_COLLECT);
                break;
            case R.id.opinion:
                IntentUtil.goMixDataList(getContext(), GlobalContext.USER, MixDataListActivity.TYPE_OPINION);
                break;
            case R.id.likedopinion:
                IntentUtil.goMixDataList(getContext(), GlobalContext.USER, MixDataListActivity.TYPE_LIKEDOPINION);
                break;
            case R.id.friend:
                IntentUtil.goUserList(getContext(), GlobalContext.USER, UserListActivity.TYPE_FRIEND);
                break;
            case R.id.follower:
                IntentUtil.goUserList(getContext(), GlobalContext.USER, UserListActivity.TYPE_FOLLOWER);
                break;
            case R.id.footmark:
                IntentUtil.goFootmark(getContext(), GlobalContext.USER, false);
                break;
            case R.id.history:
                startActivity(HistoryActivity.class);
                break;
            case R.id.message:
                // The preference is cleared first so the marker also stays hidden the next time
                // the view is created.
                CommonPreference.getInstance().setMymsgTip(false);
                mymsgTip.setVisibility(View.GONE);
                IntentUtil.goPrivateMessageList(getContext());
                break;
            case R.id.setting:
                // Started from the fragment with a request code so its result returns to
                // onActivityResult below.
                startActivityForResult(new Intent(getContext(), SettingActivity.class), IntentUtil.RequestCode.SETTING);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from settings is the logout.
        if (requestCode == IntentUtil.RequestCode.SETTING && resultCode == Activity.RESULT_OK) {
            // Opens the login screen and finishes the host, so back does not return to this page.
            startActivity(LoginActivity.class);
            getActivity().finish();
        }
    }
}
