/*
 * Each list row owns an AudioPlayer bound to its duration text, icon and bar views. setData
 * rebinds it as rows are recycled, play toggles playback, and release frees the MediaPlayer and
 * resets the icon. The static sPlaying points to the row that is playing now, so starting one row
 * first releases the other. The MediaPlayer is prepared asynchronously. Its completion and error
 * callbacks both lead to release, the one place that clears the player and sPlaying.
 */
package com.caldezo.goosetalk.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.audio.AudioItem;
import com.caldezo.goosetalk.audio.AudioSettings;

import java.io.IOException;

/**
 * Plays the voice of one list row: shows its length, widens its bar with it and animates the icon
 * while the voice plays. Only one row plays at a time; tapping the playing row stops it.
 */
public class AudioPlayer {

    private static final String TAG = "AudioPlayer";

    /**
     * Audio a row can play. Rows are reused, so isAudioEqual tells whether new data is the same
     * audio as before.
     */
    public interface Playable extends AudioItem {
        boolean isAudioEqual(AudioItem audioItem);
    }

    /**
     * Null when nothing plays. It is set only after setDataSource succeeds, and cleared only by
     * release on that same instance.
     */
    private static AudioPlayer sPlaying;

    private TextView mDurationView;
    private ImageView mAnimationView;
    private View mContainer;
    /**
     * Index 0 is the drawable shown while playing (an animation), index 1 the one shown at rest.
     */
    private int[] mIconResIds;
    private Playable mData;
    private MediaPlayer mMediaPlayer;

    public AudioPlayer(Context context, TextView durationView, ImageView animationView, View container, int[] iconResIds) {
        mDurationView = durationView;
        mAnimationView = animationView;
        mContainer = container;
        mIconResIds = iconResIds;
    }

    /**
     * A row rebound to other audio stops playing the old one.
     */
    public void setData(Playable data) {
        // The first bind (mData null) never releases anything. Rebinding to the same audio keeps
        // it playing.
        if (mData != null && !data.isAudioEqual(mData)) {
            release();
        }
        mData = data;
        mDurationView.setText(data.getDuration() + "\"");
        // 80dp for the shortest voice up to 200dp for a full minute.
        ViewGroup.LayoutParams params = mContainer.getLayoutParams();
        if (params != null) {
            // For example, a 10 s voice gets 80 + 20 = 100 dp, and any voice of 60 s or more stays
            // at 200 dp.
            params.width = ScreenUtil.dip2px(80 + 2 * Math.min(data.getDuration(), 60));
            mContainer.setLayoutParams(params);
        }
        // Keeps the icon in step with the player after a rebind: animated if this row still plays,
        // at rest otherwise.
        showPlaying(mMediaPlayer != null);
    }

    public void play() {
        // A second tap on a playing row stops it instead of restarting it.
        if (mMediaPlayer != null) {
            release();
            return;
        }
        // Nothing plays when there is no data or when the settings turn voice off.
        if (mData == null || !AudioSettings.getInstance().isEnabled()) {
            return;
        }
        if (sPlaying != null) {
            sPlaying.release();
        }
        mMediaPlayer = new MediaPlayer();
        // The voice-call stream goes to the earpiece and the music stream to the speaker.
        mMediaPlayer.setAudioStreamType(AudioSettings.getInstance().isEarpiece() ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only when preparation finishes, because prepareAsync returns at
                // once.
                mp.start();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                CLog.w(TAG, "play error " + what);
                release();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mMediaPlayer.setDataSource(mData.getPath());
            mMediaPlayer.prepareAsync();
            // sPlaying and the playing icon are set before preparation ends. A tap during loading
            // therefore already counts as playing and stops it.
            sPlaying = this;
            showPlaying(true);
        } catch (IOException e) {
            CLog.e(TAG, "play failed", e);
            // Undoes the partial setup so the row returns to rest.
            release();
        }
    }

    /**
     * Stops the voice, if any, and frees the player.
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (sPlaying == this) {
            sPlaying = null;
        }
        showPlaying(false);
    }

    private void showPlaying(boolean playing) {
        // Setting the resource replaces the drawable, so any earlier animation is dropped and the
        // new one has to be started below.
        mAnimationView.setImageResource(mIconResIds[playing ? 0 : 1]);
        Drawable drawable = mAnimationView.getDrawable();
        if (playing && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    /**
     * Switches voice between the earpiece and the speaker and names the new mode.
     */
    public static void switchPlayMode(Context context) {
        AudioSettings settings = AudioSettings.getInstance();
        // The flipped setting applies from the next play. A voice already playing keeps its
        // stream.
        settings.setEarpiece(!settings.isEarpiece());
        String modeName = settings.isEarpiece() ? "听筒播放" : "扬声器播放";
        Toast.makeText(context, context.getString(R.string.audio_play_mode_toast, modeName), Toast.LENGTH_SHORT).show();
    }
}
