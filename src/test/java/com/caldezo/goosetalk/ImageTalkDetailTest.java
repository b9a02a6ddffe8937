/*
 * Opens ImageTalkDetailActivity for image talk 2 as user 1, and setup waits until its single card
 * is laid out. The main test then works through the screen in order: it praises and checks the
 * count against the server's store, opens the card, downloads the image, returns from the opinions
 * screen with a new opinion, and shares. The second test stops the server before praising and
 * checks that the praise button returns to its state from before the click.
 */
package com.caldezo.goosetalk;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.bean.ImageTalk;
import com.caldezo.goosetalk.util.IntentUtil;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Image-talk detail, as the image-talk tab opens it: cards, praise, download and the opinions. */
@RunWith(RobolectricTestRunner.class)
public class ImageTalkDetailTest {

    @Rule
    public ServerRule server = new ServerRule();

    private ImageTalkDetailActivity activity;

    @Before
    public void open() {
        GoosetalkApplication app = (GoosetalkApplication) RuntimeEnvironment.getApplication();
        server.login(1);
        // The id goes in as a long, so 2L rather than 2.
        Intent intent = new Intent(app, ImageTalkDetailActivity.class).putExtra(IntentUtil.Keys.ID, 2L);
        activity = Robolectric.buildActivity(ImageTalkDetailActivity.class, intent).setup().get();
        // The card group fills in after the detail request is answered, and it holds one card.
        ServerRule.waitFor(() -> activity.cardGroupContainer.getChildCount() == 1);
    }

    @Test
    public void praiseCardsDownloadAndOpinions() {
        assertEquals("外滩", ((TextView) activity.cardGroupContainer.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(activity.getString(R.string.praise), activity.praise.getText().toString());

        // praise: the count follows and the server keeps it
        activity.praise.performClick();
        // The label gains the count in brackets once the server accepts the praise.
        ServerRule.waitFor(() -> activity.praise.getText().toString().endsWith("(1)"));
        assertTrue(activity.praise.isChecked());
        // The praise is stored as a collection entry on image talk 2.
        assertEquals(1, server.get().store().collectionCount("imagetalk", 2));

        // a card opens its detail
        activity.cardGroupContainer.getChildAt(0).performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardDetailActivity.class.getName(), card.getComponent().getClassName());
        // The card in the group is card 5, sent whole under DATA.
        assertEquals(5, ((Card) card.getSerializableExtra(IntentUtil.Keys.DATA)).getId());

        // download saves the shown image once it has arrived
        ServerRule.waitFor(() -> shadowOf(activity.download).getOnClickListener() != null);
        activity.download.performClick();
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GooseTalk").listFiles();
        // Exactly one file lands in Pictures/GooseTalk.
        assertEquals(1, saved.length);

        // the opinions screen (1005); an opinion written there shows in the count on return
        activity.opinion.performClick();
        Intent opinions = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpinionActivity.class.getName(), opinions.getComponent().getClassName());
        assertEquals(2, ((ImageTalk) opinions.getSerializableExtra(IntentUtil.Keys.IMAGETALK)).getId());
        // The opinion is put straight into the store, as if it had been written on the opinions
        // screen, before the result comes back.
        server.get().store().opinions.add(new JSONObject().fluentPut("id", 99).fluentPut("userId", 2).fluentPut("target", "imagetalk")
                .fluentPut("targetId", 2).fluentPut("content", "夜景真美").fluentPut("createTime", System.currentTimeMillis()));
        shadowOf(activity).receiveResult(opinions, Activity.RESULT_OK, null);
        // Returning with RESULT_OK makes the screen fetch the count again, which now includes the
        // added opinion.
        ServerRule.waitFor(() -> activity.opinion.getText().toString().endsWith("(1)"));

        // share: WeChat is not installed here, which the screen says
        Screens.tap(activity.share);
        assertNotNull(Screens.findText(activity.getWindow().getDecorView(), activity.getString(R.string.wx_not_install2)));
    }

    @Test
    public void failedPraiseIsReverted() {
        // With the server stopped, the praise request fails.
        server.get().stop();
        activity.praise.performClick();
        ServerRule.waitFor(() -> !activity.praise.isChecked());
        assertEquals(activity.getString(R.string.praise), activity.praise.getText().toString());
        // A failed request unchecks the button and restores the plain praise label, so nothing
        // shows a praise that the server never stored.
        assertFalse(activity.praise.isChecked());
    }
}
