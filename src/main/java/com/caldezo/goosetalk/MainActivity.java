/*
 * Runs the app's tabbed home screen. Four fragments are added once to the content frame, tagged
 * "0" to "3", and kept hidden. A tab click hides all of them and shows the chosen one.
 * processIntent runs after ButterKnife binding and setDefaultFragment, because a "me" tag clicks
 * the mine tab, which needs the bound button and the filled fragment list. A tip dot on the mine
 * tab follows a stored preference: a new-message check sets it and posts NewTipEvent, and opening
 * the mine tab clears it. EventBus registration in onCreate is paired with unregistering in
 * onDestroy.
 */
package com.caldezo.goosetalk;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldezo.goosetalk.bean.PushObject;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.event.NewTipEvent;
import com.caldezo.goosetalk.fragment.ImageTalkFragment;
import com.caldezo.goosetalk.fragment.MineFragment;
import com.caldezo.goosetalk.fragment.NewestFragment;
import com.caldezo.goosetalk.fragment.RecommendFragment;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.preference.CommonPreference;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.util.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * Value of the "tag" intent extra that makes processIntent open the mine tab.
     */
    public static final String TAG_ME = "me";
    /**
     * tab
     */
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.newest)
    RadioButton newest;
    @BindView(R.id.recommend)
    RadioButton recommend;
    @BindView(R.id.mine)
    RadioButton mine;
    @BindView(R.id.tabbar)
    RadioGroup tabbar;
    /**
     * Tip dot on the mine tab; onCreate hides it with INVISIBLE, while the event handler and tab
     * click hide it with GONE.
     */
    @BindView(R.id.mine_tip)
    View mineTip;

    /**
     * is user already click back
     */
    private boolean mIsExiting = false;

    /**
     * fragment
     */
    private FragmentManager fragmentManager;
    private Fragment mTabNew;
    private Fragment mTabImageTalk;
    private Fragment mTabRecommend;
    private Fragment mTabMine;
    /**
     * The four tabs in tag order: each fragment's index here is its fragment-manager tag, and
     * replaceFragment hides every entry before showing one.
     */
    List<Fragment> fragments;
    /**
     * Push payload read from the "data" extra; only onCreate reads it.
     */
    private PushObject mPushObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        fragmentManager = getSupportFragmentManager();
        fragments = new ArrayList<Fragment>();
        setDefaultFragment();

        processIntent(getIntent());
        requestPermission();
        EventBus.getDefault().register(this);
        // Restores the tip dot from the stored flag, which stays set until the mine tab is opened.
        mineTip.setVisibility(CommonPreference.getInstance().isMainTip() ? View.VISIBLE : View.INVISIBLE);
        checkNewMsg();

        // get push object
        mPushObject = (PushObject) getIntent().getSerializableExtra("data");
        // A card payload opens that card's detail page on top of the home screen; any other type
        // is ignored.
        if (mPushObject != null) {
            switch (mPushObject.getType()) {
                case card:
                    IntentUtil.goCardDetail(this, mPushObject.getId(), true);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Asks the server for new messages with no tips and no dialog. On true it stores both the main
     * and my-message tip flags and posts NewTipEvent(true), which onMessageEvent here turns into a
     * visible dot. The mDestroyed check drops replies that arrive after the activity is gone.
     */
    private void checkNewMsg() {
        NetworkManager.getInstance().newMessage(
                new BaseActivityRequestContext<Boolean>(this, BaseActivity.Tip.no, BaseActivity.Tip.no, false) {
                    @Override
                    public void onSucc(Boolean aBoolean, ResponseData responseData) {
                        super.onSucc(aBoolean, responseData);
                        if (!mDestroyed && aBoolean) {
                            CommonPreference.getInstance().setMainTip(true);
                            CommonPreference.getInstance().setMymsgTip(true);
                            EventBus.getDefault().post(new NewTipEvent(true));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the view can be changed directly; show=false hides the dot
     * with GONE.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewTipEvent event) {
        mineTip.setVisibility(event.show ? View.VISIBLE : View.GONE);
    }

    /**
     * request write to external storage permission
     */
    private void requestPermission() {
        // Requests external-storage write permission with request code 3; the runnable passed for
        // the granted case does nothing.
        requestPermission(this, 3,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
                    @Override
                    public void run() {
                        // do nothing
                    }
                }, R.string.permission_push);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        processIntent(intent);
    }

    /**
     * Runs for both the launching intent and later intents. A missing or empty tag does nothing,
     * and only "me" is acted on. It clicks the radio button, so the same onClick path runs: the
     * tip is cleared and the mine fragment is shown.
     */
    private void processIntent(Intent intent) {
        String tag = intent.getStringExtra("tag");
        if (!TextUtils.isEmpty(tag)) {
            if (TAG_ME.equals(tag)) {
                mine.performClick();
            }
        }
    }

    // 设置默认的 Fragment
    private void setDefaultFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A recreated activity gets its four tabs back from the fragment manager, under their
        // tags and with the one shown before still shown: those are kept, and none is added.
        boolean restored = fragmentManager.findFragmentByTag("0") != null;
        mTabNew = restored ? fragmentManager.findFragmentByTag("0") : new NewestFragment();
        mTabImageTalk = restored ? fragmentManager.findFragmentByTag("1") : new ImageTalkFragment();
        mTabRecommend = restored ? fragmentManager.findFragmentByTag("2") : new RecommendFragment();
        mTabMine = restored ? fragmentManager.findFragmentByTag("3") : new MineFragment();
        fragments.add(mTabNew);
        fragments.add(mTabImageTalk);
        fragments.add(mTabRecommend);
        fragments.add(mTabMine);
        if (restored) {
            return;
        }

        // indexOf yields 0 to 3 because the four instances are distinct; these tags are what the
        // restore check above looks for.
        for (Fragment baseFragment : fragments) {
            transaction.add(R.id.content, baseFragment, String.valueOf(fragments.indexOf(baseFragment))).hide(baseFragment);
        }
        // On a fresh start the Newest tab is the one left visible.
        transaction.show(mTabNew).commit();
    }


    @OnClick({R.id.newest, R.id.imagetalk, R.id.recommend, R.id.mine})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.newest:
                // 切换Fragment
                replaceFragment(mTabNew);
                break;
            case R.id.imagetalk:
                // 切换Fragment
                replaceFragment(mTabImageTalk);
                break;
            case R.id.recommend:
                replaceFragment(mTabRecommend);
                break;
            case R.id.mine:
                // Opening the mine tab clears the stored tip flag as well as the dot, so the dot
                // stays off after a restart.
                CommonPreference.getInstance().setMainTip(false);
                mineTip.setVisibility(View.GONE);
                replaceFragment(mTabMine);
                break;

            default:
                break;
        }
    }

    /**
     * 切换Fragment
     *
     * @param showFragment
     */
    private void replaceFragment(Fragment showFragment) {
        // Hiding every tab and then showing one in a single transaction leaves exactly that
        // fragment visible, whichever tab was shown before.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment baseFragment : fragments) {
            transaction.hide(baseFragment);
        }
        transaction.show(showFragment).commit();
    }

    /**
     * go to footmark page
     */
    public void goFootmark() {
        // Switches to the mine tab first, then opens the footmark page with the mine fragment's
        // context, which is null until that fragment is attached.
        mine.performClick();
        IntentUtil.goFootmark(mTabMine.getContext(), GlobalContext.USER, true);
    }

    /**
     * show press again alert while exiting
     */
    @Override
    public void onBackPressed() {
        // The first press shows a toast and sets the flag; a runnable posted with a 3000 ms delay
        // clears it. A press at 0 s and again at 2 s finishes the activity; a second press at 4 s
        // just toasts again.
        if (!mIsExiting) {
            showShortToastMsg(R.string.pressbackfinish);
            mIsExiting = true;
            ThreadManager.postDelayed(0, new Runnable() {
                @Override
                public void run() {
                    mIsExiting = false;
                }
            }, 3000);
        } else {
            this.finish();
        }
    }
}
