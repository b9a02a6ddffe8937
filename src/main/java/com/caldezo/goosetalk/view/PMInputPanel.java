/*
 * Sends one sendPrivateMessage request per send to the user set with setUserId, which must happen
 * first. The server's latest page of the conversation goes to PMDetailActivity. Pictures are
 * turned off, so url matters only in voice mode, and reset lets the activity reach the base
 * resetInput.
 */
package com.caldezo.goosetalk.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.caldezo.goosetalk.BaseActivity;
import com.caldezo.goosetalk.PMDetailActivity;
import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.bean.PMessage;
import com.caldezo.goosetalk.bean.PageResult;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.network.NetworkManager;

/**
 * Input panel of PMDetailActivity: sends a text or voice message (no pictures) to the user given
 * to setUserId and shows the conversation's latest page.
 */
public class PMInputPanel extends BaseInputPanel {

    private long userId;

    public PMInputPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void reset(boolean clearText) {
        resetInput(clearText);
    }

    @Override
    protected int[] getDialogTexts() {
        return new int[]{R.string.send_pm, R.string.send_pm_confirm};
    }

    /**
     * In voice mode url is the uploaded recording.
     */
    @Override
    protected void onSend(String url) {
        // Seconds, rounded to the nearest.
        long duration = voiceMode ? (recordStopTime - recordStartTime + 500) / 1000 : 0;
        // Text is sent empty in voice mode, and url is dropped in text mode. A 1400 ms recording
        // gives (1400 + 500) / 1000 = 1 second.
        NetworkManager.getInstance().sendPrivateMessage(userId, voiceMode ? "" : input.getText().toString(), voiceMode ? url : null, duration,
                new BaseActivityRequestContext<PageResult<PMessage>>((BaseActivity) getContext(), BaseActivity.Tip.no, BaseActivity.Tip.snackbar, true) {
                    @Override
                    public void onSucc(PageResult<PMessage> latest, ResponseData responseData) {
                        super.onSucc(latest, responseData);
                        // After the base handling, the page is shown only if the activity still
                        // lives.
                        if (((BaseActivity) getContext()).mDestroyed) {
                            return;
                        }
                        ((PMDetailActivity) getContext()).showLatest(latest);
                    }
                });
    }

    /**
     * There is no reply state to drop for private messages.
     */
    @Override
    protected void onInputCleared() {
    }

    @Override
    protected boolean isPictureInputDisabled() {
        // Returning true keeps the picture input off for private messages.
        return true;
    }
}
