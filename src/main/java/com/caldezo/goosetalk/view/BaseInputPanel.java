/*
 * A bottom input panel that lets the user type text (with a count shown out of 500), attach a
 * picture, or hold a button to record a voice clip, then uploads the content and hands the
 * resulting URL to the subclass through onSend. setVoiceMode switches between typing and voice.
 * slidePanel animates the input group's translation between 0 and 151 dp, and records panelShown
 * when the animation ends. A recording goes through startRecording, then a 100 ms
 * countdownRunnable loop, then stopRecording or cancelRecording; all of these share mediaRecorder,
 * recordFilePath and the start and stop times. A finished clip and the editor's enter action reach
 * sendContent through a confirm dialog built from getDialogTexts, while the send button calls
 * sendContent directly.
 */
package com.caldezo.goosetalk.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldezo.goosetalk.BaseActivity;
import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.util.CLog;
import com.caldezo.goosetalk.util.DialogUtil;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.util.ScreenUtil;
import com.caldezo.goosetalk.util.ThreadManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The only constructor takes an AttributeSet, so subclasses are built from layout XML. The host
 * Context must be a BaseActivity, because each permission request, snackbar, activity start and
 * destroyed check casts getContext() to it.
 */
public abstract class BaseInputPanel extends FrameLayout {

    @BindView(R.id.type_button)
    ImageView typeButton;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.countView)
    TextView countView;
    @BindView(R.id.input_pic)
    ImageView inputPic;
    @BindView(R.id.upload_pic)
    ImageView uploadPic;
    @BindView(R.id.send)
    ImageView send;
    @BindView(R.id.bottom_real_input_group)
    LinearLayout bottomRealInputGroup;
    @BindView(R.id.real_input_page)
    FrameLayout realInputPage;
    @BindView(R.id.voice)
    TextView voice;
    @BindView(R.id.voice_time)
    TextView voiceTime;
    @BindView(R.id.voice_label)
    TextView voiceLabel;
    @BindView(R.id.voice_group)
    LinearLayout voiceGroup;
    // The words beside the placeholder icons of the type button and the picture buttons.
    @BindView(R.id.type_button_word)
    TextView typeButtonWord;
    @BindView(R.id.input_pic_word)
    TextView inputPicWord;
    @BindView(R.id.upload_pic_word)
    TextView uploadPicWord;

    /**
     * Set only when a slide animation ends, so while a slide runs it still holds the previous
     * target; setVoiceMode reads it to decide whether to slide.
     */
    private boolean panelShown = false;
    protected boolean voiceMode = false;
    /**
     * True once the finger is more than 200 px above touchStartY during a recording; on release it
     * decides whether the clip is discarded or kept.
     */
    private boolean willCancel;
    private float touchStartY;
    private MediaRecorder mediaRecorder;
    private boolean recording = false;
    protected long recordStartTime;
    /**
     * 0 while a recording runs; countdownRunnable stops ticking as soon as this holds a real stop
     * time.
     */
    protected long recordStopTime;
    /**
     * Clip path in the app cache; emptied after the clip is discarded or its upload finishes
     * either way.
     */
    private String recordFilePath;
    protected String defaultText;
    /**
     * Picture given through setPicture; when set and not in voice mode, sendContent uploads it
     * instead of sending an empty URL.
     */
    private File pictureFile;
    /**
     * Replaced by a fresh Handler at the start of each recording; countdownRunnable posts itself
     * on whichever one is current.
     */
    private Handler handler = new Handler();
    private ValueAnimator slideAnimator;
    /**
     * The recorder's own limit is set 3 s beyond this, so the countdown normally ends the clip
     * first.
     */
    public static final int MAX_RECORD_SECONDS = 60;
    /**
     * Needs at least two string resource IDs: index 0 is the confirm dialog title and index 1 its
     * message.
     */
    protected abstract int[] getDialogTexts();
    /**
     * Gets the uploaded audio or image URL, or an empty string when there is neither voice mode
     * nor a picture, in which case the subclass reads the typed text itself.
     */
    protected abstract void onSend(String url);

    private static final String TAG = "BaseInputPanel";

    /**
     * Returns to text mode, clears text and picture, and hides the panel at once without
     * animating.
     */
    protected void reset() {
        resetInput(true);
    }

    /**
     * Called by dismiss in text mode before text and picture are cleared, so both can still be
     * read here.
     */
    protected abstract void onInputCleared();
    /**
     * dismiss(false) clears typed text only when this returns true; dismiss(true) clears it
     * regardless.
     */
    protected boolean shouldClearText() {
        return true;
    }

    /**
     * Read from the superclass constructor, before any subclass field initializers have run, so an
     * override cannot rely on subclass fields.
     */
    protected boolean isPictureInputDisabled() {
        return false;
    }


    public BaseInputPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates into the panel itself, so the bound views are its children.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.include_opinion_inputpanel, this);
        ButterKnife.bind(this, v);

        voice.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float y = event.getY();
                // Recording starts only from the permission request's callback; until
                // startRecording runs, recording stays false and later moves and releases do
                // nothing.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchStartY = y;
                    willCancel = false;
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            startRecording();
                        }
                    };
                    ((BaseActivity)getContext()).requestPermission((BaseActivity) getContext(), 5, new String[]{ Manifest.permission.RECORD_AUDIO }, runnable, R.string.permission_audio);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (recording) {
                        // Example: press at y=600, finger now at y=350 gives 250 > 200, so
                        // releasing discards the clip; y is relative to the voice view, and moving
                        // down never cancels.
                        willCancel = touchStartY -y > 200;
                        voiceLabel.setText(willCancel ? R.string.releasecancel : R.string.swipecancel);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture, such as a parent taking over the touch, always discards
                    // the clip.
                    if (recording) {
                        cancelRecording();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (recording) {
                        if (willCancel) {
                            cancelRecording();
                        }else {
                            stopRecording();
                        }
                    }
                }
                // Consuming every event keeps the move and up events of this gesture coming to
                // this listener.
                return true;
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the editor's full current text rather than the change arguments, e.g. 12
                // characters shows "12/500".
                countView.setText(input.getText().toString().length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter is consumed on both down and up so it is never passed on. The
                // hide-and-confirm runs once, on release, or at once for the soft keyboard's
                // action key, which comes with no key event.
                if (event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Confirms only when there is no key event or on key release, so a hardware
                    // Enter opens the dialog once rather than on both press and release.
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager.isActive()) {
                            inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }

                        showConfirmDialog();
                    }
                    return true;
                }
                return false;
            }
        });
        // Hides both picture buttons and their labels, so the user has no way from this panel to
        // attach a picture.
        if (isPictureInputDisabled()) {
            inputPic.setVisibility(GONE);
            uploadPic.setVisibility(GONE);
            inputPicWord.setVisibility(GONE);
            uploadPicWord.setVisibility(GONE);
        }
    }

    private void showConfirmDialog() {
        // getDialogTexts is called once for the title and once for the message; OK sends the
        // content and Cancel only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                .setTitle(getDialogTexts()[0])
                .setMessage(getDialogTexts()[1])
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sendContent();
                    }
                })
                .create();
        dialog.show();
    }

    private void setKeyboardVisible(boolean visible) {
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is shown or hidden when the input method manager reports itself inactive.
        if (imm.isActive()) {
            if (visible) {
                imm.showSoftInput(input, 0);
            } else {
                imm.hideSoftInputFromWindow(input.getApplicationWindowToken(), 0);
            }
        }
    }

    /**
     * The overlay and the recording flag are set before the recorder is configured, so a setup
     * failure goes through cancelRecording, which undoes both and shows the cancelled snackbar.
     */
    private void startRecording() {
        voiceGroup.setVisibility(VISIBLE);
        recording = true;
        // Normally null here, since stop and cancel release the recorder and drop it.
        if (mediaRecorder==null) {
            mediaRecorder = new MediaRecorder();
        }
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC_ELD);
            // A new name from the current millisecond time, e.g. <cache>/<millis>.aac, so each
            // clip gets its own file.
            recordFilePath = getContext().getCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".aac";
            mediaRecorder.setOutputFile(recordFilePath);
            // 60 × 1000 + 3000 = 63 000 ms, three seconds past the visible countdown.
            mediaRecorder.setMaxDuration(MAX_RECORD_SECONDS * 1000 + 3000);
            mediaRecorder.prepare();
            mediaRecorder.start();

            recordStartTime = System.currentTimeMillis();
            // Clearing the stop time lets countdownRunnable tick for this recording.
            recordStopTime = 0;
            handler = new Handler();
            voiceTime.setText(MAX_RECORD_SECONDS +"s");

            // The first tick runs 100 ms after start, when the label has already been set to the
            // full 60 s.
            handler.postDelayed(countdownRunnable, 100);
            CLog.d(TAG, "startTime" + recordStartTime);

        } catch (IllegalStateException ex) {
            CLog.w(TAG, "call startAmr(File mRecAudioFile) failed!" + ex.getMessage());
            cancelRecording();
        } catch (IOException ex) {
            CLog.w(TAG, "call startAmr(File mRecAudioFile) failed!" + ex.getMessage());
            cancelRecording();
        } catch (Exception ex) {
            CLog.w(TAG, "call startAmr(File mRecAudioFile) failed!" + ex.getMessage());
            cancelRecording();
        }
    }

    /**
     * Returns the clip length in ms, or 0 when there is no recorder. After a successful stop the
     * confirm dialog opens and leads to the upload. If stop throws, as MediaRecorder does when no
     * data was captured, the recorder is released, the file is deleted and no dialog appears.
     */
    private long stopRecording() {
        voiceGroup.setVisibility(INVISIBLE);
        // Cleared first, so countdownRunnable stops on its next tick and the touch listener
        // ignores further events.
        recording = false;
        if(mediaRecorder == null) {
            return 0l;
        }
        recordStopTime = System.currentTimeMillis();
        try {
            mediaRecorder.stop();
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;

            showConfirmDialog();

        } catch (RuntimeException e) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            File file = new File(recordFilePath);
            if (file.exists()) {
                file.delete();
            }
            recordFilePath = "";
        }
        return (recordStopTime - recordStartTime);
    }

    /**
     * After the CAMERA permission is granted, asks a camera app to write to a fixed file at the
     * external storage root, replacing any earlier one. The result goes to the hosting activity
     * under TAKE_PHOTO, not to this panel.
     */
    private void openCamera() {
        Runnable runnable =new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "opinion.jpg")));
                ((BaseActivity) getContext()).startActivityForResult(intent, IntentUtil.RequestCode.TAKE_PHOTO);
            }
        };
        ((BaseActivity)getContext()).requestPermission((BaseActivity) getContext(), 1, new String[]{Manifest.permission.CAMERA}, runnable, R.string.permission_camera);

    }

    /**
     * Encodes as JPEG at quality 80 in memory; with recycle true the bitmap cannot be used after
     * the call. A failed close is only printed, because the bytes are already copied out.
     */
    public static byte[] compressBitmap(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        if(recycle) {
            bitmap.recycle();
        }
        byte imageData[] = bos.toByteArray();
        try {
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageData;
    }

    /**
     * Releases the recorder even when stop throws, then deletes the partial clip and tells the
     * user the recording was cancelled.
     */
    private void cancelRecording() {
        voiceGroup.setVisibility(INVISIBLE);
        recording = false;
        try {
            mediaRecorder.stop();
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;

        } catch (RuntimeException e) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        File file = new File(recordFilePath);
        if (file.exists()) {
            file.delete();
        }
        recordFilePath = "";
        ((BaseActivity) getContext()).showSnackbar(R.string.recordcancel);
    }

    /**
     * Voice mode uploads the clip as audio/aac; otherwise a set picture is uploaded as image/jpeg;
     * otherwise onSend gets an empty string. A URL reaches onSend only if the activity has not
     * been destroyed when the upload returns.
     */
    private void sendContent() {
        if (voiceMode) {
            try {
                File f = new File(recordFilePath);
                CLog.i(TAG, "audio size " + f.length());
                FileInputStream in = new FileInputStream(f);
                // Both outcomes delete the local clip and empty the path, so a later send in voice
                // mode finds no file and only prints the error.
                NetworkManager.getInstance().fileUpload(in, "audio/aac", new BaseActivityRequestContext<String>(((BaseActivity)getContext()), BaseActivity.Tip.no, BaseActivity.Tip.snackbar, true) {
                    @Override
                    public void onError(int statusCode, ResponseData errorMessage) {
                        super.onError(statusCode, errorMessage);
                        File file = new File(recordFilePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        recordFilePath = "";
                    }

                    @Override
                    public void onSucc(String audioUrl, ResponseData jsonData) {
                        super.onSucc(audioUrl, jsonData);
                        File file = new File(recordFilePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        recordFilePath = "";
                        // The clip is already deleted at this point, so an upload that returns
                        // after the activity is gone only drops the URL.
                        if(((BaseActivity) getContext()).mDestroyed) {
                            return;
                        }
                        CLog.w(TAG, "voice upload " + audioUrl);

                        onSend(audioUrl);
                    }
                });

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        } else if (pictureFile != null) {
            // Decoding and scaling run through ThreadManager, and the resulting stream is passed to
            // the upload step.
            ThreadManager.execute(
                    1, new ThreadManager.TaskSupplier<InputStream>() {
                        @Override
                        public InputStream get() {
                            // Runs off the UI thread through ThreadManager; a file that cannot be
                            // decoded yields null, which the consumer turns into an error
                            // snackbar.
                            Bitmap bitmap = BitmapFactory.decodeFile(pictureFile.getAbsolutePath());
                            if(bitmap == null) {
                                return null;
                            }
                            if(bitmap.getWidth() > 1000 || bitmap.getHeight() > 1000) {
                                // Keeps the aspect ratio with the longer side at 1000 px:
                                // 3000×2000 gives min(0.333, 0.5) = 0.333, so the result is
                                // 1000×666 after truncation.
                                final float ratio = Math.min(1000.0f / bitmap.getWidth(), 1000.0f / bitmap.getHeight());
                                Bitmap original = bitmap;
                                bitmap = Bitmap.createScaledBitmap(original, (int)(original.getWidth() * ratio), (int)(original.getHeight() * ratio), true);
                                // Only the scaled copy is kept, so the full-size bitmap is freed
                                // at once.
                                original.recycle();
                            }
                            // Recycling here frees the bitmap being sent, since only the JPEG
                            // bytes are uploaded.
                            byte[] imageData = compressBitmap(bitmap,true);
                            CLog.i(TAG, "picture size " + imageData.length);
                            return new ByteArrayInputStream(imageData);
                        }
                    }, new ThreadManager.TaskConsumer<InputStream>() {
                        @Override
                        public void accept(InputStream imageStream) {
                            // A picture that cannot be decoded is not sent.
                            if(imageStream == null) {
                                ((BaseActivity) getContext()).showSnackbar(R.string.image_error);
                                return;
                            }
                            // Unlike the audio path, pictureFile stays set after the upload, so
                            // the picture remains attached until a reset or dismiss.
                            NetworkManager.getInstance().fileUpload(imageStream, "image/jpeg", new BaseActivityRequestContext<String>(((BaseActivity)getContext()), BaseActivity.Tip.no, BaseActivity.Tip.snackbar, true) {
                                @Override
                                public void onSucc(String picUrl, ResponseData jsonData) {
                                    super.onSucc(picUrl, jsonData);
                                    if(((BaseActivity) getContext()).mDestroyed) {
                                        return;
                                    }
                                    onSend(picUrl);
                                }
                            });
                        }
                    });
        } else {
            // Text mode with no picture: no upload, and the subclass takes the text from the
            // editor.
            onSend("");
        }
    }

    /**
     * Ticks every 100 ms while recording and stops once a stop time is set or recording is false.
     * restTime counts whole seconds left: after 12 500 ms it shows 60 − 12 = "48s"; from 60 000 ms
     * on it reaches 0, and the clip is stopped and goes to the confirm dialog.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (recordStopTime != 0) {
                return;
            }
            if (!recording) {
                return;
            }
            long now = System.currentTimeMillis();
            // Integer division truncates the elapsed time, so the label drops one second only
            // after each full second has passed.
            int restTime = (int) (MAX_RECORD_SECONDS - (now- recordStartTime) / 1000);
            if (restTime > 0) {
                voiceTime.setText(restTime + "s");
                handler.postDelayed(countdownRunnable, 100);
            } else {
                // 时间到了，点击结束
                voiceTime.setText("0s");
                stopRecording();
            }
        }
    };

    /**
     * Applies the hidden state at once, with no slide animation; panelShown is left unchanged
     * here.
     */
    protected void resetInput(boolean clearText) {
        typeButton.setImageResource(R.mipmap.voice);
        typeButtonWord.setText(R.string.voice);
        voice.setVisibility(INVISIBLE);
        input.setVisibility(VISIBLE);
        voiceMode = false;

        if(clearText) {
            input.setText("");
        }
        pictureFile = null;
        inputPic.setImageResource(R.mipmap.input_pic);

        // The same 151 dp offset that slidePanel uses as the hidden position.
        bottomRealInputGroup.setTranslationY(ScreenUtil.dip2px(151));
        setVisibility(INVISIBLE);
    }

    /**
     * The argument becomes slidePanel's show flag, so false slides the group away and hides the
     * panel when the slide ends.
     */
    public void showTextInput(boolean animate) {
        voice.setVisibility(INVISIBLE);
        input.setVisibility(VISIBLE);
        voiceMode = false;
        typeButton.setImageResource(R.mipmap.voice);
        typeButtonWord.setText(R.string.voice);

        slidePanel(animate, true);
    }

    /**
     * Animates the group's translationY over 200 ms from where it is now to 0 (show) or 151 dp
     * (hide). When the slide ends, show focuses the editor and raises the keyboard, hide with
     * hideOnFinish makes the whole panel invisible, and panelShown takes the target value.
     */
    public void slidePanel(boolean show, boolean hideOnFinish) {
        if (!show) {
            setKeyboardVisible(false);
        }

        // Cancelling also runs the old animator's end listener, so its focus or hide step is
        // applied before this slide continues from the current position.
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
        }
        final float initial = bottomRealInputGroup.getTranslationY();
        float finalValue = 0.0F;
        if (!show) {
            finalValue += ScreenUtil.dip2px(151);
        }
        // If the group is already at the target, visibility is left as it is; the animation still
        // runs and repeats the end actions.
        if (initial != finalValue) {
            setVisibility(VISIBLE);
        }
        final boolean finalShow = show;
        slideAnimator = ValueAnimator.ofFloat(initial, finalValue);

        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                bottomRealInputGroup.setTranslationY(currentValue);
            }
        });
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (finalShow) {
                    input.requestFocus();
                    setKeyboardVisible(true);
                } else if(hideOnFinish) {
                    setVisibility(INVISIBLE);
                }

                panelShown = finalShow;
            }
        });
        slideAnimator.setDuration(200);
        slideAnimator.start();
    }

    /**
     * Voice makes the panel visible, slides the text group down while keeping the panel shown, and
     * shows the hold-to-talk view; text slides the group up only when panelShown is false. In both
     * cases the type button then offers the other mode.
     */
    public void setVoiceMode(boolean voiceMode) {
        if (voiceMode) {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
            if (panelShown) {
                slidePanel(false, false);
            }
            voice.setVisibility(VISIBLE);
            input.setVisibility(INVISIBLE);

        } else {
            if (!panelShown) {
                slidePanel(true, false);
            }

            voice.setVisibility(INVISIBLE);
            input.setVisibility(VISIBLE);
        }

        typeButton.setImageResource(voiceMode ? R.mipmap.keyboard : R.mipmap.voice);
        typeButtonWord.setText(voiceMode ? R.string.keyboard : R.string.voice);

        this.voiceMode = voiceMode;
    }

    /**
     * The backdrop dismisses without forcing the text to clear; input_pic previews the attached
     * picture only when one is set; upload_pic offers camera or gallery; send skips the confirm
     * dialog; type_button toggles between voice and text.
     */
    @OnClick({R.id.real_input_page, R.id.type_button, R.id.input_pic, R.id.upload_pic, R.id.send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.real_input_page:
                dismiss(false);
                break;
            case R.id.input_pic:
                if (pictureFile != null) {
                    IntentUtil.photoView(getContext(), pictureFile.getAbsolutePath());
                }
                break;

            case R.id.upload_pic:
                DialogUtil.showSelectBottmSheet(((BaseActivity)getContext()), new int[]{R.mipmap.photo_camera, R.mipmap.photo_album},
                        new int[]{R.string.takephoto, R.string.selectpic}, new DialogUtil.OnSelectedDialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, int position) {
                                switch(position) {
                                    case 0:
                                        openCamera();
                                        break;
                                    case 1:
                                        // 跳转到选择照片界面
                                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                                        // Limits the gallery picker to images; the chosen picture
                                        // comes back to the activity under SEL_PICTURE.
                                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                        ((BaseActivity)getContext()).startActivityForResult(intent, IntentUtil.RequestCode.SEL_PICTURE);
                                        break;
                                    default:
                                }
                            }
                        });
                break;
            case R.id.send:
                sendContent();
                break;
            case R.id.type_button:
                setVoiceMode(!voiceMode);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the panel on typed text (true), or slides it away (false).
     */
    public void openInput(boolean show) {
        showTextInput(show);
    }

    /**
     * Opens the panel on hold-to-talk voice (true), or goes back to typed text (false).
     */
    public void openTypeSelector(boolean voice) {
        setVoiceMode(voice);
    }

    /**
     * Used only as a hint, so it is never sent as text.
     */
    public void setDefaultText(String text) {
        this.defaultText = text;
        input.setHint(defaultText);
    }

    /**
     * Decodes the full-size file on the calling thread to fill the thumbnail; if decoding fails,
     * the thumbnail is left with no image, but the file is still kept for sending.
     */
    public void setPicture(File picture) {
        this.pictureFile = picture;
        Bitmap bitmap = BitmapFactory.decodeFile(picture.getAbsolutePath());
        inputPic.setImageBitmap(bitmap);
    }

    /**
     * Acts only while the panel is visible. Text mode calls onInputCleared, drops the picture,
     * clears the text when clear holds and slides away; voice mode resets at once. Example:
     * dismiss(false) with shouldClearText false keeps the typed text but still drops the picture.
     */
    public void dismiss(boolean force) {
        boolean clear = force || shouldClearText();
        if (getVisibility() == VISIBLE) {
            if (!voiceMode) {
                onInputCleared();
                if(clear) {
                    input.setText("");
                }
                pictureFile = null;
                inputPic.setImageResource(R.mipmap.input_pic);

                showTextInput(false);

            } else {
                resetInput(clear);
            }
        }
    }

}
