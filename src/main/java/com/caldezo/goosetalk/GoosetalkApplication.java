/*
 * Sets up the application. onCreate records the instance for getInstatnce and runs init, which
 * straight away sets the default font, starts ThreadManager, registers the push handler and
 * creates the location manager. The rest of the setup is posted to ThreadManager under id 1:
 * loading the saved user into GlobalContext, registering the WeChat API, starting location, and
 * initialising the Baidu map SDK and NetworkManager. When that work finishes, it posts a task
 * under id 0 that sets inited and posts StartInitEvent. Custom push messages become either a
 * system notification or in-app tip flags plus a NewTipEvent.
 */
package com.caldezo.goosetalk;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldezo.goosetalk.bean.PushObject;
import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.event.NewTipEvent;
import com.caldezo.goosetalk.event.StartInitEvent;
import com.caldezo.goosetalk.location.LocationManager;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.preference.CommonPreference;
import com.caldezo.goosetalk.util.CLog;
import com.caldezo.goosetalk.util.PushUtil;
import com.caldezo.goosetalk.util.ThreadManager;
import com.baidu.mapapi.SDKInitializer;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class GoosetalkApplication extends Application {
    private static final String TAG = "GoosetalkApplication";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Set to true by the id-0 task once every step of the posted setup has run, at the same moment
     * StartInitEvent is posted.
     */
    public boolean inited = false;
    /**
     * WeChat API handle, which stays null until initWX runs inside the posted setup.
     */
    public IWXAPI wxapi;
    private static GoosetalkApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored before init, so getInstatnce already returns this instance while the setup and
        // the push handler run.
        sInstance = this;

        init();
    }

    public static GoosetalkApplication getInstatnce() {
        return sInstance;
    }

    private void init() {
        // init font
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
            .setDefaultFontPath("fonts/pingfang.ttf")
            .setFontAttrId(R.attr.fontPath)
            .build());

        ThreadManager.initialize();
        initPush();

        LocationManager.getInstance().onCreate(getApplicationContext());

        ThreadManager.post(1, new Runnable() {
            @Override
            public void run() {
                GlobalContext.init();
                initWX();
                LocationManager.getInstance().initLocation();
                SDKInitializer.initialize(GoosetalkApplication.this.getApplicationContext());
                NetworkManager.getInstance().init(GoosetalkApplication.this);
                // Posted only after every call above has returned, so a StartInitEvent listener
                // sees the user, WeChat API, location, map SDK and network already set up.
                ThreadManager.post(0, new Runnable() {
                    @Override
                    public void run() {
                        inited = true;

                        EventBus.getDefault().post(new StartInitEvent());
                    }
                });
            }
        });
    }

    private void initPush() {
        final PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                CLog.d(TAG, "PushAgent %s", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });

        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Push callbacks are moved onto the main looper before any notification or event
                // work is done.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A push is handled when no one is logged in or the user allows
                        // notifications. Otherwise it is dropped. Until the posted setup has
                        // loaded GlobalContext.USER, the saved user is asked.
                        User user = GlobalContext.USER != null ? GlobalContext.USER : CommonPreference.getInstance().getUser();
                        if (user == null || user.isNotify()) {// new message and user set receive push
                            String temp = msg.custom;
                            CLog.d(TAG, "push " + temp);
                            boolean specialMsg = false;

                            // msg.custom is read as JSON with type, title and content, plus
                            // exdata.id for card and topic pushes; e.g. type "card" with exdata id
                            // 7 yields a notification carrying a card PushObject with id 7.
                            JSONObject obj = JSON.parseObject(temp);
                            final String type = obj.getString("type");
                            final String title = obj.getString("title");
                            final String contnet = obj.getString("content");
                            Context context = getInstatnce().getApplicationContext();
                            // Only the card and topic types count as special, and these always
                            // become a notification, even when the app is in the foreground.
                            if (!TextUtils.isEmpty(type)) {
                                if (type.equals("card") || type.equals("topic")) {
                                    specialMsg = true;
                                }
                            }

                            boolean foreground = PushUtil.isAppRunningForeground(context);
                            // Other types become a notification only while the app is not in the
                            // foreground; in the foreground they set tips instead.
                            if (specialMsg || !foreground) {
                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(context.getApplicationInfo().icon).setWhen(System.currentTimeMillis()).setAutoCancel(true);

                                // Every notification opens SplashActivity; for card and topic
                                // pushes, a PushObject with the type and exdata id is added under
                                // "data".
                                Intent msgIntent = new Intent(context, SplashActivity.class);
                                if (specialMsg) {
                                    if (type.equals("card")) {
                                        PushObject pushObject = new PushObject();
                                        pushObject.setType(PushObject.Type.card);
                                        pushObject.setId(obj.getJSONObject("exdata").getLong("id"));
                                        msgIntent.putExtra("data", pushObject);
                                    } else if (type.equals("topic")) {
                                        PushObject pushObject = new PushObject();
                                        pushObject.setType(PushObject.Type.topic);
                                        pushObject.setId(obj.getJSONObject("exdata").getLong("id"));
                                        msgIntent.putExtra("data", pushObject);
                                    }
                                }

                                msgIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // The same id, 5001, is used for the PendingIntent and the
                                // notification, so a new push replaces the one already shown, and
                                // FLAG_UPDATE_CURRENT carries the new extras.
                                PendingIntent pendingIntent = PendingIntent.getActivity(context, 5001, msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                mBuilder.setContentTitle(title);// 设置通知栏标题
                                mBuilder.setTicker(title);
                                mBuilder.setContentText(contnet); // 设置通知栏显示内容
                                mBuilder.setContentIntent(pendingIntent); // 设置通知栏点击意图
                                Notification notification = mBuilder.build();
                                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                notificationManager.notify(5001, notification);
                            } else {
                                CLog.d(TAG, "receive msg %s %s", title, contnet);
                                // In the foreground a plain push only sets the main and my-message
                                // tip flags and posts NewTipEvent(true).
                                CommonPreference.getInstance().setMainTip(true);
                                CommonPreference.getInstance().setMymsgTip(true);
                                EventBus.getDefault().post(new NewTipEvent(true));
                            }

                        }
                    }
                });
            }
        };
        mPushAgent.setMessageHandler(messageHandler);
    }

    private void initWX() {
        // Creates the WeChat API with WX_APP_ID and registers the app with it; this runs inside
        // the id-1 setup task.
        wxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxapi.registerApp(WX_APP_ID);
    }
}
