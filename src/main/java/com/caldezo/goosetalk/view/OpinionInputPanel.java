/*
 * Turns the panel's state into one createOpinion request. setTarget must be called before a send,
 * because target and targetId are read only there. setReply supplies both the hint and the parent
 * id. In voice mode the text is sent empty and url fills the voice slot; otherwise url fills the
 * picture slot. A successful answer closes the panel and reloads the owning OpinionActivity, and
 * clearing the input drops the reply.
 */
package com.caldezo.goosetalk.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.caldezo.goosetalk.BaseActivity;
import com.caldezo.goosetalk.OpinionActivity;
import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.bean.Opinion;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.network.NetworkManager;

/**
 * Input panel of OpinionActivity: sends a text, picture or voice opinion on the target given to
 * setTarget, as a reply to the opinion given to setReply, then reloads the opinion list.
 */
public class OpinionInputPanel extends BaseInputPanel {

    private NetworkManager.Params.OpinionTarget target;
    private long targetId;
    private Opinion reply;

    public OpinionInputPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTarget(NetworkManager.Params.OpinionTarget target, long targetId) {
        this.target = target;
        this.targetId = targetId;
    }

    /**
     * null goes back to a top-level opinion and its hint.
     */
    public void setReply(Opinion reply) {
        this.reply = reply;
        input.setHint(reply == null ? defaultText : getResources().getString(R.string.reply_opinion, reply.getUser().getNickname()));
    }

    @Override
    protected int[] getDialogTexts() {
        return new int[]{R.string.send_opinion, R.string.send_opinion_confirm};
    }

    /**
     * In voice mode url is the uploaded recording, otherwise the uploaded picture or "", which
     * sends no picture.
     */
    @Override
    protected void onSend(String url) {
        // Seconds, rounded to the nearest.
        long duration = voiceMode ? (recordStopTime - recordStartTime + 500) / 1000 : 0;
        // Parent id 0 stands for no reply. Duration example: a recording from 1000 ms to 3600 ms
        // gives (2600 + 500) / 1000 = 3 seconds; in text mode it is 0.
        NetworkManager.getInstance().createOpinion(voiceMode ? "" : input.getText().toString(), target, targetId, reply == null ? 0 : reply.getId(),
                voiceMode || url.isEmpty() ? null : url, voiceMode ? url : null, duration,
                new BaseActivityRequestContext<Object>((BaseActivity) getContext(), BaseActivity.Tip.no, BaseActivity.Tip.snackbar, true) {
                    @Override
                    public void onSucc(Object result, ResponseData responseData) {
                        super.onSucc(result, responseData);
                        // The base handling runs first; if the activity was destroyed meanwhile,
                        // neither the panel nor the activity is touched.
                        if (((BaseActivity) getContext()).mDestroyed) {
                            return;
                        }
                        dismiss(true);
                        ((OpinionActivity) getContext()).refresh();
                    }
                });
    }

    @Override
    protected void onInputCleared() {
        // Clearing also forgets the reply, so the next send is top-level and the default hint
        // comes back.
        setReply(null);
    }
}
