package com.umeng.message;

/**
 * Plain stand-in for the Umeng push SDK's UTrack; only its callback type is used.
 */
public class UTrack {

    public interface ICallBack {
        void onMessage(boolean success, String message);
    }
}
