package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

/**
 * Plain stand-in for the Umeng push SDK's PushAgent (no push service is reachable here). It is a
 * singleton per application (a new one when the application object changes, as between test
 * runs in one JVM) that keeps the message handler set on it; deliver(UMessage) hands a
 * push to that handler as the push server would. register gives a device token made up on this
 * device, and aliases are only acknowledged.
 */
public class PushAgent {

    private static PushAgent sInstance;

    private final Context mContext;
    private UmengMessageHandler mMessageHandler;
    private String mDeviceToken;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    public void register(IUmengRegisterCallback callback) {
        if (mDeviceToken == null) {
            mDeviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        // This always succeeds, and calls back at once on the calling thread, whereas the SDK's
        // register can report onFailure and answers only after its push service responds.
        callback.onSuccess(mDeviceToken);
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public void removeAlias(String alias, String type, UTrack.ICallBack callBack) {
        callBack.onMessage(true, alias);
    }

    /**
     * A push arriving from the push server: handed to the message handler, if one is set.
     */
    public void deliver(UMessage msg) {
        if (mMessageHandler != null) {
            mMessageHandler.dealWithCustomMessage(mContext, msg);
        }
    }
}
