/*
 * Opens OpinionActivity for image talk 1, as the store would present it, and exercises its list
 * and input panel against the stub server, logged in as user 1. open() waits for the single seeded
 * opinion to be loaded and bound before every test. opinions() and row() read the adapter's data
 * and a bound row view, so the screen can be compared with the store. The tests cover liking,
 * replying, the send key's confirm dialog, and a like answered after its row was recycled. They
 * also cover picture opinions, including a gallery that gives no file path and a file that does
 * not decode, and a recorded voice opinion played back.
 */
package com.caldezo.goosetalk;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldezo.goosetalk.adapter.BaseHeaderRecyclerViewAdapter;
import com.caldezo.goosetalk.adapter.OpinionV2Adapter;
import com.caldezo.goosetalk.bean.ImageTalk;
import com.caldezo.goosetalk.bean.Opinion;
import com.caldezo.goosetalk.util.IntentUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The opinion thread of an image talk, as its detail screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class OpinionActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Replaced in the scrolling test by a second screen opened from the same intent.
     */
    private OpinionActivity activity;

    @Before
    public void open() {
        GoosetalkApplication app = (GoosetalkApplication) RuntimeEnvironment.getApplication();
        server.login(1);
        // The talk is the store's view of talk 1, turned into JSON text and parsed back, so the
        // intent carries what the server would send.
        ImageTalk talk = JSON.parseObject(server.get().store().imageTalkView(server.get().store().imageTalks.get(1L), null).toJSONString(), ImageTalk.class);
        Intent intent = new Intent(app, OpinionActivity.class).putExtra(IntentUtil.Keys.IMAGETALK, talk);
        activity = Robolectric.buildActivity(OpinionActivity.class, intent).setup().get();
        // The row must also be bound, not just loaded, before tests reach into its views.
        ServerRule.waitFor(() -> opinions().size() == 1 && row(0) != null);
    }

    @Test
    public void likeReplyAndUserSpace() {
        // The seeded opinion has id 5 (the reply below stores replyId 5); the store must record
        // the like, and the row's data must be marked liked.
        CheckBox praise = row(0).findViewById(R.id.praise);
        praise.performClick();
        ServerRule.waitFor(() -> "1".equals(praise.getText().toString()));
        assertTrue(server.get().store().liked(1, 5));
        assertTrue(opinions().get(0).isLiked());

        // Tapping the avatar image opens the user space with ID extra 4.
        row(0).findViewById(R.id.image).performClick();
        Intent space = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserSpaceActivity.class.getName(), space.getComponent().getClassName());
        assertEquals(4, space.getLongExtra(IntentUtil.Keys.ID, 0));

        // Tapping the row makes the next opinion a reply to it; the hint names the author.
        row(0).performClick();
        EditText input = activity.opinionInputPanel.findViewById(R.id.input);
        assertEquals(activity.getString(R.string.reply_opinion, "旅行者"), input.getHint().toString());
        // an empty text opinion is refused with the server's message and nothing is stored
        input.setText("   ");
        Screens.tap(activity.opinionInputPanel.findViewById(R.id.send));
        ServerRule.waitFor(() -> Screens.findText(activity.getWindow().getDecorView(), "观点内容不能为空") != null);
        assertEquals(1, server.get().store().opinionsOf("imagetalk", 1).size());
        input.setText("是在角楼拍的");
        Screens.tap(activity.opinionInputPanel.findViewById(R.id.send));
        ServerRule.waitFor(() -> opinions().size() == 2);
        // The new opinion appears at index 0, so the list shows newest first.
        assertEquals("是在角楼拍的", opinions().get(0).getContent());
        JSONObject stored = server.get().store().opinion(opinions().get(0).getId());
        assertEquals(5L, stored.getLongValue("replyId"));
        // No picture was attached, so the stored record has no imageUrl key at all.
        assertFalse(stored.containsKey("imageUrl"));
        // the keyboard's send key asks as Enter does, then sends
        input.setText("角楼很美");
        // The IME send action brings up a confirm dialog; only its positive button sends.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.waitFor(() -> opinions().size() == 3);
    }

    @Test
    public void aLikeAnsweredAfterItsRowWasScrolledAwayStays() {
        // The adds are made under the store's monitor, so server code that synchronizes on the
        // store sees all fifteen at once.
        Store d = server.get().store();
        synchronized (d) {
            for (int i = 0; i < 15; i++) {
                // Fifteen opinions by user 3 on talk 1, each one millisecond newer than the last,
                // are enough to need more than one page.
                d.opinions.add(new JSONObject().fluentPut("id", d.newId()).fluentPut("userId", 3).fluentPut("target", "imagetalk")
                        .fluentPut("targetId", 1).fluentPut("content", "第" + i + "条").fluentPut("createTime", 1702000000000L + i));
            }
        }
        // A new screen from the same intent, so its first load already includes the added
        // opinions.
        activity = Screens.start(OpinionActivity.class, activity.getIntent());
        OpinionV2Adapter adapter = (OpinionV2Adapter) activity.list.getAdapter();
        // Each check scrolls down again, pulling in page after page until the adapter reports no
        // more.
        ServerRule.waitFor(() -> {
            activity.list.scrollBy(0, 10000);
            return adapter.getLoadMoreState() == BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore;
        });
        // liked, and the row scrolled away (its holder showing a later row) before the reply
        ((CheckBox) row(0).findViewById(R.id.praise)).performClick();
        // Scrolling away right after the click lets row 0's holder be reused before the answer
        // arrives.
        activity.list.scrollBy(0, 10000);
        ServerRule.waitFor(() -> opinions().get(0).isLiked());
        // Row 0 is bound again on the way back, so its check state and count must come from the
        // updated data.
        CheckBox praise = row(0).findViewById(R.id.praise);
        assertTrue(praise.isChecked());
        assertEquals("1", praise.getText().toString());
    }

    @Test
    public void pictureAndVoiceOpinions() throws Exception {
        // a picture from the album, carried by a text opinion
        Screens.tap(activity.input);
        Screens.tap(activity.opinionInputPanel.findViewById(R.id.upload_pic));
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.findText(sheet.getWindow().getDecorView(), activity.getString(R.string.selectpic)).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The pick intent targets the external images URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // a gallery whose rows name no file: the screen stays, with no picture
        Robolectric.buildContentProvider(Gallery.class).create("gallery");
        // The provider gives only a display name and no file path, so no picture is attached and
        // the screen stays open.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        File picture = new File(activity.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // a file that is no picture (decoded to null, as on a device): the send says so and stores nothing
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File broken = new File(activity.getCacheDir(), "broken.png");
        Files.write(broken.toPath(), "no picture".getBytes());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
        // Sending with the undecodable file shows the image error, and no opinion is added.
        Screens.tap(activity.opinionInputPanel.findViewById(R.id.send));
        ServerRule.waitFor(() -> Screens.findText(activity.getWindow().getDecorView(), activity.getString(R.string.image_error)) != null);
        assertEquals(1, opinions().size());
        // Now the real 40×30 PNG is picked, and a text opinion carries it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((EditText) activity.opinionInputPanel.findViewById(R.id.input)).setText("看图");
        Screens.tap(activity.opinionInputPanel.findViewById(R.id.send));
        ServerRule.waitFor(() -> opinions().size() == 2 && row(0) != null);
        assertEquals("看图", opinions().get(0).getContent());
        // The picture was uploaded, and its URL starts with the stub file server's prefix.
        assertTrue(opinions().get(0).getImageUrl().startsWith("https://files.app.example/api/file/"));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.opinion_image).getVisibility());

        // a voice opinion: recorded, uploaded as audio/aac, carried with its duration
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Screens.tap(activity.typeButton);
        // A 2-second recording must come back as duration 2, shown as 2 followed by a double
        // quote.
        Panel.recordVoice(activity.opinionInputPanel, 2);
        ServerRule.waitFor(() -> opinions().size() == 3 && row(0) != null);
        Opinion voice = opinions().get(0);
        assertEquals(2, voice.getDuration());
        // The file name is the last URL segment, and the store keeps its content type under that
        // name.
        String name = voice.getSoundsUrl().substring(voice.getSoundsUrl().lastIndexOf('/') + 1);
        assertEquals("audio/aac", server.get().store().fileTypes.get(name));
        assertEquals("2\"", ((TextView) row(0).findViewById(R.id.audio_duration)).getText().toString());

        // played: the icon animates until the voice ends (the decoder is the device's part)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getSoundsUrl()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ImageView icon = row(0).findViewById(R.id.audio_playing_animation);
        row(0).findViewById(R.id.audio_container).performClick();
        assertTrue(icon.getDrawable() instanceof AnimationDrawable);
        // Advancing the main looper by 4 s passes the 3 s end, so completion fires and the icon
        // stops animating.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(icon.getDrawable() instanceof AnimationDrawable);
    }

    /** A gallery app's provider that answers a picture's name but no file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Returning true marks the provider as started.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Every query, whatever its arguments, answers one row with only the display name column,
         * so no path column can be read.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"album.png"});
            return cursor;
        }
        /**
         * The type is image/png for any URI, which matches the picked file's name.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Insert, delete and update are not exercised: they change nothing and report null or 0.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private List<Opinion> opinions() {
        // The adapter's data list, read at each call, so waits see rows added after the screen
        // opened.
        return ((com.caldezo.goosetalk.adapter.OpinionV2Adapter) activity.list.getAdapter()).getData();
    }

    private View row(int position) {
        // May give null while the row is not bound yet, which is why the waits check it.
        return Screens.row(activity.list, position);
    }
}
