/*
 * Drives the main screen's mine tab, the profile editor and the settings screen against a stub
 * server, logged in as user 1. Each test opens screens, acts through taps and typed text, and then
 * checks two things. It checks the app's current user in GlobalContext.USER and the server store's
 * record for user 1, waiting wherever a request answers asynchronously. setUp grants storage
 * permission and logs in before any screen starts; tearDown destroys the screens opened through
 * Screens, and the main controller if a test built one. The settings test also resets Glide's
 * process-wide objects and counts its running loads, so that cache checks are not raced by images
 * still arriving.
 */
package com.caldezo.goosetalk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.fragment.MineFragment;
import com.caldezo.goosetalk.view.CardRecyclerView;
import com.caldezo.goosetalk.view.ItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

import static com.caldezo.goosetalk.Screens.click;
import static com.caldezo.goosetalk.Screens.findText;
import static com.caldezo.goosetalk.Screens.title;
import static com.caldezo.goosetalk.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab's entries, editing the profile and the settings. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * A fresh rule per test method, so each test starts from its own stub server and store.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private GoosetalkApplication app;
    /**
     * Set only by the profile test; it stays null elsewhere, which tearDown checks before pausing
     * and destroying.
     */
    private ActivityController<MainActivity> mainController;

    @Before
    public void setUp() {
        app = (GoosetalkApplication) RuntimeEnvironment.getApplication();
        // Granted on the shadow application before login and before any screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.login(1);
    }

    @After
    public void tearDown() {
        Screens.destroyAll();
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
    }

    /** Image loads Glide has under way. */
    private int glideLoads() {
        // Reads Glide's declared engine field and the engine's declared jobs map by reflection.
        // The map's size is the number of loads in progress, 0 when all have finished. A
        // reflection failure is rethrown unchecked, so the wait that uses it fails instead of
        // seeing a wrong count.
        try {
            Field engine = Glide.class.getDeclaredField("engine");
            engine.setAccessible(true);
            Engine e = (Engine) engine.get(Glide.get(app));
            Field jobs = Engine.class.getDeclaredField("jobs");
            jobs.setAccessible(true);
            return ((Map<?, ?>) jobs.get(e)).size();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Selects the mine tab on the main screen, then returns the MineFragment's root view, in which
     * callers look up the entry views.
     */
    private View mineTab(MainActivity main) {
        click(main, R.id.mine);
        return Screens.fragment(main, MineFragment.class).getView();
    }

    @Test
    public void mineEntriesOpenMyScreens() {
        MainActivity main = Screens.start(MainActivity.class, new Intent(app, MainActivity.class));
        View mine = mineTab(main);
        assertEquals("阿鹅", ((TextView) mine.findViewById(R.id.nickname)).getText().toString());
        // Each pair is an entry's view id and the string its screen must show as title; every one
        // must be opened for user 1.
        int[][] lists = {{R.id.collect, R.string.mycollect}, {R.id.opinion, R.string.myopinion},
                {R.id.likedopinion, R.string.mylikedopinion}, {R.id.friend, R.string.myfriend}, {R.id.follower, R.string.myfollower}};
        for (int[] entry : lists) {
            Screens.tap(mine.findViewById(entry[0]));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(1, ((User) next.getSerializableExtra("user")).getId());
            assertEquals(app.getString(entry[1]), title(Screens.start(next)));
        }
        // These four are checked only by the class the tap starts, without opening them.
        Class<?>[] screens = {UserInfoActivity.class, FootmarkActivity.class, HistoryActivity.class, PMListActivity.class};
        int[] ids = {R.id.user_group, R.id.footmark, R.id.history, R.id.message};
        for (int i = 0; i < ids.length; i++) {
            Screens.tap(mine.findViewById(ids[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void editProfileSavesAndTheMineTabShowsIt() throws Exception {
        // Built with an ActivityController rather than Screens, so the test can pause and resume
        // the main screen when it comes back to the tab.
        mainController = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = mainController.get();
        Screens.tap(mineTab(main).findViewById(R.id.user_group));
        UserInfoActivity info = Screens.start(shadowOf(main).getNextStartedActivity());
        // This is the store's own object for user 1, read after each change, so the server's
        // updates are seen through it.
        JSONObject stored = server.get().store().users.get(1L);

        // a gender change saves at once (the server keeps it before it answers, so the app's copy is waited for)
        assertTrue(((RadioButton) info.findViewById(R.id.rb_gender_female)).isChecked());
        // Switching the radio button saves immediately, with no save button involved.
        click(info, R.id.rb_gender_male);
        ServerRule.waitFor(() -> GlobalContext.USER.getGender() == User.Gender.M);
        assertEquals("M", stored.getString("gender"));

        // a one-character nickname is refused; two or more save with the introduce
        type(info, R.id.nickname, "鹅");
        // A one-character name is rejected on the client, so the error shows in the support
        // library's snackbar.
        click(info, R.id.title_right);
        assertEquals(app.getString(R.string.nickname_error), ((TextView) info.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        type(info, R.id.nickname, "大白鹅");
        type(info, R.id.introduce, "爱吃青草");
        click(info, R.id.title_right);
        ServerRule.waitFor(() -> "大白鹅".equals(GlobalContext.USER.getNickname()));
        assertEquals("大白鹅", stored.getString("nickname"));
        assertEquals("爱吃青草", stored.getString("introduce"));

        // a picture from the album, cropped by the crop app, is uploaded and becomes the avatar;
        // the first try is refused with 401, and the retry sends the whole picture again
        AtomicInteger tries = new AtomicInteger();
        // The watcher counts every upload: the first call throws a 401 status, later calls pass,
        // so exactly two tries are expected.
        server.watch("/api/file/upload", q -> {
            if (tries.incrementAndGet() == 1) throw new StubServer.Status(401);
        });
        click(info, R.id.avatar_group);
        // Picks the dialog entry whose text is the select-picture string, which starts the album
        // pick for result.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.selectpic)).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the pick with a media content URI makes the screen start a crop for result.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // The crop intent names its output file in EXTRA_OUTPUT. The test writes a 400×400 JPEG
        // there itself, creating the parent folders first, in place of the crop app.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivering the crop result starts the upload of that file.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        // String.valueOf turns a null avatar into the text "null", so the wait keeps checking
        // instead of throwing.
        ServerRule.waitFor(() -> String.valueOf(GlobalContext.USER.getAvatar()).startsWith("https://files.app.example/api/file/"));
        // The stored file's key is the part of the avatar URL after its last slash, for example
        // the last segment of the upload path.
        String name = stored.getString("avatar").substring(stored.getString("avatar").lastIndexOf('/') + 1);
        assertEquals("image/jpeg", server.get().store().fileTypes.get(name));
        assertEquals(2, tries.get());
        // The stored byte count equals the file's length, so the retry after the 401 sent the
        // whole picture again.
        assertEquals(cropped.length(), server.get().store().files.get(name).length);
        assertEquals(stored.getString("avatar"), GlobalContext.USER.getAvatar());

        // back on the mine tab
        mainController.pause().resume();
        View mine = mineTab(main);
        assertEquals("大白鹅", ((TextView) mine.findViewById(R.id.nickname)).getText().toString());
        assertEquals("爱吃青草", ((TextView) mine.findViewById(R.id.introduce)).getText().toString());
    }

    @Test
    public void settingsCacheNotifyPagesAndLogout() throws Exception {
        // Glide and its disk cache are one per process, but each test's app has its own cache dir: both start again.
        for (Field f : new Field[]{Glide.class.getDeclaredField("glide"), DiskLruCacheWrapper.class.getDeclaredField("wrapper")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        MainActivity main = Screens.start(MainActivity.class, new Intent(app, MainActivity.class));
        // The disk cache sits in the app's cache directory under Glide's default folder name.
        File glideCache = new File(app.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
        // the newest cards and all their images are in first, or a late image would refill the cache after the clear
        CardRecyclerView cards = main.findViewById(R.id.card_list);
        // Waits for five cards, no Glide loads in progress, and more than one file in the cache
        // directory.
        ServerRule.waitFor(() -> cards.getCardAdapter().getData().size() == 5 && glideLoads() == 0
                && glideCache.list() != null && glideCache.list().length > 1);
        Screens.tap(mineTab(main).findViewById(R.id.setting));
        // The same intent is reused below, to reopen the settings and to return the settings
        // result to the main screen.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        SettingActivity setting = Screens.start(started.intent);
        assertEquals(app.getString(R.string.setting), title(setting));

        // the image cache: its size, then cleared
        TextView size = ((ItemView) setting.findViewById(R.id.cache)).number;
        // The size must start with a digit from 1 to 9 and end in K, for example "12.5K"; "0K"
        // would not match.
        assertTrue(size.getText().toString().matches("[1-9][0-9.]*K"));
        click(setting, R.id.cache);
        // After the clear the label reads "0K", and the cache folder is either gone or empty.
        ServerRule.waitFor(() -> "0K".equals(size.getText().toString()));
        assertEquals(0, glideCache.exists() ? glideCache.list().length : 0);

        // notify off is saved and shows when the settings open again
        click(setting, R.id.notify);
        ServerRule.waitFor(() -> !GlobalContext.USER.isNotify());
        assertFalse(server.get().store().users.get(1L).getBooleanValue("notify"));
        // A second settings screen from the same intent shows the switch off, read from the saved
        // user.
        assertFalse(((Switch) Screens.start(started.intent).findViewById(R.id.notify)).isChecked());

        // about and feedback open their web pages
        click(setting, R.id.about);
        WebPageActivity about = Screens.start(shadowOf(setting).getNextStartedActivity());
        assertEquals(app.getString(R.string.about), title(about));
        // The WebView shadow records the last URL the page loaded.
        assertEquals("https://app.example/mobile/main?url=/mobile/about", shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
        click(setting, R.id.feedback);
        assertEquals(app.getString(R.string.feedback), title(Screens.start(shadowOf(setting).getNextStartedActivity())));

        // logout: the user is cleared and the app goes to the login screen
        click(setting, R.id.logout);
        assertNull(GlobalContext.USER);
        assertTrue(setting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        // Handing the settings result to the main screen makes it start LoginActivity and finish.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
