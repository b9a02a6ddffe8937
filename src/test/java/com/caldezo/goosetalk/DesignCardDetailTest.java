/*
 * Builds DesignCardDetailActivity directly around the first card of user 1's wallet. The wallet
 * JSON from the server's store is parsed into a SpeCard and passed in the Intent. The test then
 * flips the card, shares it and taps the image, in that order. After each flip it runs the main
 * looper on for a second so that the animation has finished before the visibilities are checked.
 */
package com.caldezo.goosetalk;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldezo.goosetalk.bean.SpeCard;
import com.caldezo.goosetalk.util.IntentUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A design card from the wallet: the image flips to its text and back, share, and the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class DesignCardDetailTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void flipShareAndImage() {
        GoosetalkApplication app = (GoosetalkApplication) RuntimeEnvironment.getApplication();
        server.login(1);
        // Turning the stored JSON into a SpeCard through fastjson puts the same bean in the Intent
        // that a wallet row would send.
        String json = server.get().store().wallets.get(1L).getJSONArray("cards").getJSONObject(0).toJSONString();
        SpeCard card = JSON.parseObject(json, SpeCard.class);
        Intent intent = new Intent(app, DesignCardDetailActivity.class).putExtra(IntentUtil.Keys.CARD, card);
        DesignCardDetailActivity activity = Robolectric.buildActivity(DesignCardDetailActivity.class, intent).setup().get();
        assertEquals("故宫角楼设计卡", activity.cardBackTitle.getText().toString());
        assertEquals("角楼九梁十八柱七十二条脊。", activity.cardBackContent.getText().toString());
        assertEquals(View.VISIBLE, activity.card.getVisibility());

        // the flip button turns the card to its text, and again back to the image
        activity.titleRight.performClick();
        // One second of looper time lets the flip animation end, and the image is hidden only at
        // its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, activity.card.getVisibility());
        assertEquals(View.VISIBLE, activity.text.getVisibility());
        activity.titleRight.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.card.getVisibility());
        // The second flip restores both views exactly: the image visible and the text invisible
        // again.
        assertEquals(View.INVISIBLE, activity.text.getVisibility());

        // share: WeChat is not installed here, so its message shows
        Screens.tap(activity.titleMiddle);
        TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        // The message shows in a Snackbar, found by the design library's text id.
        assertEquals(app.getString(R.string.wx_not_install2), snackbar.getText().toString());

        // the image opens the viewer
        activity.card.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        ArrayList<?> images = (ArrayList<?>) viewer.getSerializableExtra(IntentUtil.Keys.IMAGE);
        // The viewer gets a list of images whose first entry is the card's own image.
        assertEquals(card.getImage(), images.get(0));
    }
}
