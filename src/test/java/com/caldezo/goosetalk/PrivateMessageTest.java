/*
 * Robolectric test of private messages, run as user 1 against the ServerRule server. The server
 * injects a message from user 2. The test then checks the new-message flag through NetworkManager,
 * the list's unread badge, and the detail screen reached through the list's started-for-result
 * intent. Text and voice replies are sent through the detail screen's input panel, with Panel
 * doing the voice take. The list is then reloaded by feeding it the detail screen's result, as
 * Android would on return.
 */
package com.caldezo.goosetalk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldezo.goosetalk.bean.PMessage;
import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.util.IntentUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static com.caldezo.goosetalk.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Private messages, from the mine tab's messages entry: a message from another user, the conversation, replies. */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessageTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void login() {
        GoosetalkApplication app = (GoosetalkApplication) RuntimeEnvironment.getApplication();
        server.login(1);
    }

    @Test
    public void incomingMessageConversationAndReplies() throws Exception {
        // Nothing is waiting before the server sends anything; checkNewMessage asks the network
        // layer and reads the boolean it answers.
        assertFalse(checkNewMessage());
        // A message from user 2 to the logged-in user 1.
        server.get().sendPrivateMessage(2, 1, "在吗？");
        assertTrue(checkNewMessage());

        // the list shows the conversation with its badge
        PMListActivity list = Robolectric.buildActivity(PMListActivity.class, new Intent(RuntimeEnvironment.getApplication(), PMListActivity.class)).setup().get();
        // Waits for both the row and its badge, since the list loads asynchronously and the row
        // may not exist yet.
        ServerRule.waitFor(() -> row(list.list, 0) != null && row(list.list, 0).findViewById(R.id.unread) != null);
        TextView unread = row(list.list, 0).findViewById(R.id.unread);
        assertEquals("在吗？", ((TextView) row(list.list, 0).findViewById(R.id.introduce)).getText().toString());
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("1", unread.getText().toString());

        // opening it clears the badge and reads the conversation
        row(list.list, 0).performClick();
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(IntentUtil.RequestCode.PRIVATE_MESSAGE, open.requestCode);
        assertEquals(2, ((User) open.intent.getSerializableExtra(IntentUtil.Keys.USER)).getId());
        // The badge clears in the list itself on the tap, before the detail screen is built.
        ServerRule.waitFor(() -> row(list.list, 0).findViewById(R.id.unread).getVisibility() == View.GONE);
        PMDetailActivity detail = Robolectric.buildActivity(PMDetailActivity.class, open.intent).setup().get();
        // Newest first: index 0 is the message just sent.
        ServerRule.waitFor(() -> messages(detail).size() == 3);
        assertEquals("在吗？", messages(detail).get(0).getContent());
        // Loading the conversation marked it read on the server, so the flag is false again.
        assertFalse(checkNewMessage());

        // a text reply shows on the latest page
        Screens.tap(detail.input);
        ((EditText) detail.pmInputPanel.findViewById(R.id.input)).setText("在的");
        Screens.tap(detail.pmInputPanel.findViewById(R.id.send));
        ServerRule.waitFor(() -> messages(detail).size() == 4);
        assertEquals("在的", messages(detail).get(0).getContent());
        assertEquals(1, messages(detail).get(0).getSenderId());

        // a voice reply
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Screens.tap(detail.typeButton);
        // typeButton switches the panel to voice, and the 2-second take comes back as
        // soundsDuration 2.
        Panel.recordVoice(detail.pmInputPanel, 2);
        ServerRule.waitFor(() -> messages(detail).size() == 5);
        assertTrue(messages(detail).get(0).getSoundsUrl().startsWith("https://files.app.example/api/file/"));
        assertEquals(2, messages(detail).get(0).getSoundsDuration());

        // back in the list, reloaded: the last message is the voice, nothing unread
        detail.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(list).receiveResult(open.intent, Activity.RESULT_OK, null);
        // The last message is voice with no text, so the row's preview line is empty.
        ServerRule.waitFor(() -> "".equals(((TextView) row(list.list, 0).findViewById(R.id.introduce)).getText().toString()));
        assertEquals(View.GONE, row(list.list, 0).findViewById(R.id.unread).getVisibility());
    }

    /**
     * ServerRule.answered runs the call with a callback, and element 0 of what it returns holds
     * the answer.
     */
    private boolean checkNewMessage() {
        return (Boolean) ServerRule.<Boolean>answered(c -> NetworkManager.getInstance().newMessage(c))[0];
    }

    private static List<PMessage> messages(PMDetailActivity detail) {
        return ((com.caldezo.goosetalk.adapter.PMDetailAdapter) detail.list.getAdapter()).getData();
    }
}
