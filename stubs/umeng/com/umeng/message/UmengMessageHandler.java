package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Plain stand-in for the Umeng push SDK's UmengMessageHandler: it receives each push that
 * PushAgent delivers. A custom message is ignored unless a subclass handles it.
 */
public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
