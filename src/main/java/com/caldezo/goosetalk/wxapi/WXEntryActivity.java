/*
 * Receives callbacks from the WeChat SDK by passing each intent the activity gets to the
 * application's shared wxapi object, which calls back into onResp. A successful login response
 * posts its auth code on the default EventBus as a WXLoginEvent. A successful share response has
 * its transaction string split to find the share scene and id, which are then reported through
 * NetworkManager. The activity finishes after every response.
 */
package com.caldezo.goosetalk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.caldezo.goosetalk.GoosetalkApplication;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.event.WXLoginEvent;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.util.ShareUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信操作返回，SDK要求实现的类
 * <p>
 * 处理登录返回，以及分享成功后的上报
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            // Any exception thrown while handling the launch intent is only printed, so onCreate
            // still completes.
            GoosetalkApplication.getInstatnce().wxapi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this newer one.
        setIntent(intent);
        GoosetalkApplication.getInstatnce().wxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        //处理登录与分享返回
        switch (baseResp.errCode) {
            // Only ERR_OK does any work; every other code goes straight to finish().
            case BaseResp.ErrCode.ERR_OK:
                //登录
                if (baseResp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) baseResp).code;
                    EventBus.getDefault().post(new WXLoginEvent(code));
                }else if(baseResp instanceof SendMessageToWX.Resp){
                    //分享：transaction 由场景和 id 以 ",,,,," 拼接而成
                    String transaction = ((SendMessageToWX.Resp) baseResp).transaction;
                    if(!TextUtils.isEmpty(transaction)){
                        // String.split takes a regular expression and drops trailing empty
                        // strings, so a transaction that ends with the separator yields fewer
                        // parts.
                        String[] parts = transaction.split(ShareUtil.TRANSACTION_SEP);
                        // At least three parts are needed, even though only parts[0] and parts[1]
                        // are read; for example, TIMELINE + SEP + id + SEP + x splits into three
                        // parts and is accepted.
                        if(parts != null && parts.length > 2){
                            String platform = null;
                            if(ShareUtil.TRANSACTION_TIMELINE.equals(parts[0])) {
                                platform = "sharetimeline";
                            }else if(ShareUtil.TRANSACTION_SESSION.equals(parts[0])){
                                platform = "sharewx";
                            }
                            // If the first part matches neither scene, platform stays null and
                            // nothing is reported.
                            if(!TextUtils.isEmpty(platform)) {
                                // Both callbacks are empty, so the result of the report is
                                // ignored.
                                NetworkManager.getInstance().report(platform, parts[1], null, new NetworkManager.RequestContext<Void>() {
                                    @Override
                                    public void onSucc(Void aVoid, ResponseData responseData) {
                                    }

                                    @Override
                                    public void onError(int errorCode, ResponseData responseData) {
                                    }
                                });
                            }
                        }
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                break;
        }
        // Closing the activity here returns the user to the screen that launched the request.
        finish();
    }
}
