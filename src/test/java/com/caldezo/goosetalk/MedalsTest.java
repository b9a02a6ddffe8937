/*
 * Drives the medal wall against the stub server with user 1 logged in, then opens the medal detail
 * screen from the exact intent the wall started for result. The detail screen's button makes that
 * medal the user's title on the server. The detail screen's result is then handed back to the
 * wall, which reloads. The order matters: the result is delivered only after the detail finishes
 * with RESULT_OK. The reload is recognised by new item objects, because the detail edits the
 * wall's own Medal.
 */
package com.caldezo.goosetalk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.caldezo.goosetalk.bean.Medal;
import com.caldezo.goosetalk.util.IntentUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The medal wall of the current user, a medal's detail, and wearing that medal as title. */
@RunWith(RobolectricTestRunner.class)
public class MedalsTest {

    /**
     * JUnit makes a fresh test instance per method, so every test gets its own rule and stub
     * server.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void wallOpensOwnMedalWhichBecomesTitle() {
        GoosetalkApplication app = (GoosetalkApplication) RuntimeEnvironment.getApplication();
        server.login(1);
        // The wall is handed the ID -1; with user 1 logged in, the counts checked below are user
        // 1's medals.
        Intent intent = new Intent(app, MedalsActivity.class).putExtra(IntentUtil.Keys.ID, -1L);
        MedalsActivity medals = Robolectric.buildActivity(MedalsActivity.class, intent).setup().get();
        // The wait lets the asynchronous load fill the grid; three cells is the whole set, and the
        // label then reads two of three earned.
        ServerRule.waitFor(() -> medals.grid.getAdapter().getCount() == 3);
        assertEquals(app.getString(R.string.medalgetted, "2/3"), medals.numberText.getText().toString());
        // Once the load has answered, the pull-to-refresh indicator must have stopped as well.
        assertTrue(!medals.swipeRefreshLayout.isRefreshing());

        // an own medal opens its detail for result 1009
        View cell = medals.grid.getAdapter().getView(1, null, medals.grid);
        // Position 1 is the second cell, and the row id passed is 2; the medal carried by the
        // started intent must be id 2.
        medals.grid.performItemClick(cell, 1, 2);
        // Takes the record of the startActivityForResult call, so its request code and extras can
        // be read.
        ShadowActivity.IntentForResult started = shadowOf(medals).getNextStartedActivityForResult();
        assertEquals(IntentUtil.RequestCode.MEDAL_DETAIL, started.requestCode);
        Medal medal = (Medal) started.intent.getSerializableExtra(IntentUtil.Keys.DATA);
        assertEquals(2, medal.getId());

        // setting it as title changes the user's title on the server
        MedalDetailActivity detail = Robolectric.buildActivity(MedalDetailActivity.class, started.intent).setup().get();
        assertEquals(medal.getName(), detail.title.getText().toString());
        assertEquals("设置为我的称号", detail.setting.getText().toString());
        // The click sends the request; the label switching to its other text is the sign that the
        // server has answered.
        detail.setting.performClick();
        ServerRule.waitFor(() -> "取消设置为我的称号".equals(detail.setting.getText().toString()));
        // Reads the server store's copy of user 1, which now names medal 2 as the title.
        assertEquals(2, server.get().store().users.get(1L).getLongValue("titleMedal"));
        // Going back finishes the detail, and the RESULT_OK it sets is what makes the wall reload.
        detail.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // back on the wall, it reloads and shows the new title (the detail changed the wall's own
        // medal object in place, so the reload is waited for by its new objects)
        Object shown = medals.grid.getAdapter().getItem(1);
        // The same intent is passed back, so the wall's onActivityResult sees the request code it
        // used.
        shadowOf(medals).receiveResult(started.intent, Activity.RESULT_OK, null);
        // The wait compares by identity with the item held before, because the old object already
        // shows the changed title.
        ServerRule.waitFor(() -> medals.grid.getAdapter().getItem(1) != shown);
        // After the reload only the medal at index 1 is the title; index 0 is not.
        assertTrue(((Medal) medals.grid.getAdapter().getItem(1)).isTitle());
        assertTrue(!((Medal) medals.grid.getAdapter().getItem(0)).isTitle());
    }
}
