package com.umeng.message;

/**
 * Plain stand-in for the Umeng push SDK's IUmengRegisterCallback: the result of
 * PushAgent.register.
 */
public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
