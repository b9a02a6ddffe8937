/*
 * Launch screen that records its start time, reads an optional push target from the launching
 * intent and asks for phone-state permission. It then waits until application setup is done and at
 * least WAIT_TIME has passed before routing. If setup is not finished when permission is granted,
 * it registers for StartInitEvent and routes from onMessageEvent. doEnter picks the next screen
 * and finishes this one.
 */
package com.caldezo.goosetalk;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.caldezo.goosetalk.bean.PushObject;
import com.caldezo.goosetalk.event.StartInitEvent;
import com.caldezo.goosetalk.util.GuideManager;
import com.caldezo.goosetalk.util.ThreadManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseActivity {

    /**
     * Minimum time in milliseconds the splash stays visible, measured from mStartTime, which is
     * set in onCreate.
     */
    private static final long WAIT_TIME = 2000;
    private long mStartTime;

    private PushObject mPushObject;
    /**
     * Set only when this activity registers with EventBus, so onDestroy unregisters only in that
     * case.
     */
    private boolean mRegistEvent = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mStartTime = System.currentTimeMillis();

        processPushObject();

        start();
    }

    private void processPushObject() {
        try {
            Intent intent = getIntent();
            Uri uri = intent.getData();
            // A deep link with the expected scheme and host takes precedence. Otherwise the object
            // comes from the "data" extra, and it stays null when neither is present.
            if (uri != null && "goosetalk".equals(uri.getScheme()) && "app.example".equals(uri.getHost())) {
                String type = uri.getQueryParameter("type");
                String id = uri.getQueryParameter("id");

                mPushObject = new PushObject();
                // The type query value is matched against enum constant names, and an unknown or
                // missing value leaves the type unset. A non-numeric id throws inside parseLong
                // and is caught, leaving mPushObject created but without an id.
                for (PushObject.Type t : PushObject.Type.values()) {
                    if (t.name().equals(type)) {
                        mPushObject.setType(t);
                        break;
                    }
                }
                if (!TextUtils.isEmpty(id)) {
                    mPushObject.setId(Long.parseLong(id));
                }
            } else {
                mPushObject = (PushObject) intent.getSerializableExtra("data");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void start() {
        requestPermission(SplashActivity.this, 4,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new Runnable() {
                    @Override
                    public void run() {
                        if (!GoosetalkApplication.getInstatnce().inited) {
                            mRegistEvent = true;
                            EventBus.getDefault().register(SplashActivity.this);
                        } else {
                            enter();
                        }
                    }
                }, R.string.permission_readphonestate);
    }

    private void enter() {
        long curTime = System.currentTimeMillis();
        // Example: if 500 ms have passed, doEnter is posted with a 1500 ms delay. After 2000 ms or
        // more it runs at once.
        if (curTime - mStartTime >= WAIT_TIME) {
            doEnter();
        } else {
            ThreadManager.postDelayed(0,
                    new Runnable() {
                        @Override
                        public void run() {
                            doEnter();
                        }
                    }, WAIT_TIME - (curTime - mStartTime));
        }
    }

    private void doEnter() {
        // A push target wins over the guide. It goes to login or main depending on whether a user
        // is stored, carrying the object in the "data" extra.
        if (mPushObject != null) {
            if (GlobalContext.USER == null) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("data", mPushObject);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("data", mPushObject);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else if (GuideManager.getInstance().showGuide()) {
            startActivity(GuideActivity.class);
        } else if (GlobalContext.USER == null) {
            startActivity(LoginActivity.class);
        } else {
            startActivity(MainActivity.class);
        }
        // Every branch finishes, so the splash is removed from the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRegistEvent) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * GlobalContext（配置）初始化完成后，可以进行页面跳转
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartInitEvent event) {
        enter();
    }
}
