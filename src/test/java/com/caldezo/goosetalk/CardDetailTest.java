/*
 * Each test logs in as user 1 on the ServerRule stub and opens CardDetailActivity the way a list
 * does. It then drives the views directly: rows are built by hand from the OpinionAdapter, clicks
 * are checked through the next started intent, and waitFor bridges the asynchronous server calls.
 * The reading-path test goes from card 1 to a related card and back, relying on
 * History.CURRENT_HISTORY, which the screens share statically. Opinion editing runs in a
 * separately started EditOpinionActivity, whose result the test delivers back by hand.
 */
package com.caldezo.goosetalk;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldezo.goosetalk.adapter.BaseHeaderRecyclerViewAdapter;
import com.caldezo.goosetalk.adapter.HistoryAdapter;
import com.caldezo.goosetalk.adapter.OpinionAdapter;
import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.bean.History;
import com.caldezo.goosetalk.bean.Opinion;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.view.CardNetView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.caldezo.goosetalk.Screens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card page as the lists, the history and the reading path open it; writing opinions on it. */
@RunWith(RobolectricTestRunner.class)
public class CardDetailTest {

    @Rule
    public ServerRule server = new ServerRule();

    private GoosetalkApplication app;

    @Before
    public void login() {
        app = (GoosetalkApplication) RuntimeEnvironment.getApplication();
        // Signing in as user 1 before each test makes likes and collections count as that user's.
        server.login(1);
    }

    @After
    public void close() {
        Screens.destroyAll();
    }

    /** The card of a list, as the newest tab hands it over (data, isStart). */
    private CardDetailActivity openFromList(long id) {
        // The card is serialized from the stub's brief form and parsed back, so the screen gets
        // the same fields a list would hand over rather than the full card.
        Card card = JSON.parseObject(server.get().store().cardBrief(server.get().store().cards.get(id), null).toJSONString(), Card.class);
        Intent intent = new Intent(app, CardDetailActivity.class).putExtra(IntentUtil.Keys.DATA, card).putExtra(IntentUtil.Keys.ISSTART, true);
        CardDetailActivity detail = Screens.start(CardDetailActivity.class, intent);
        // Opinions load from the server after start, so the method returns only once the list has
        // data.
        ServerRule.waitFor(() -> !adapter(detail).getData().isEmpty());
        return detail;
    }

    private static OpinionAdapter adapter(CardDetailActivity detail) {
        return (OpinionAdapter) ((RecyclerView) detail.findViewById(R.id.list)).getAdapter();
    }

    /** An opinion row as the list shows it (position 0 is the card image). */
    private static View row(CardDetailActivity detail, int index) {
        RecyclerView list = detail.findViewById(R.id.list);
        // Binding afresh on each call means the row reflects the adapter's current data, whatever
        // the RecyclerView has laid out.
        RecyclerView.ViewHolder holder = adapter(detail).createViewHolder(list, BaseHeaderRecyclerViewAdapter.TYPE_NORMAL);
        adapter(detail).bindViewHolder(holder, index + 1);
        return holder.itemView;
    }

    private static Intent clickAndNext(Activity activity, View view) {
        // Screens.tap is followed by reading the next intent the activity started, which is null
        // if none started.
        Screens.tap(view);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void cardShowsBothSidesOpinionsCollectAndShare() {
        CardDetailActivity detail = openFromList(1);
        // Card 1 starts with two opinions in the stub.
        assertEquals(2, adapter(detail).getData().size());

        // the back side: words with their links, the word image and the extend content
        View back = detail.content;
        assertNotNull(findText(back, "故宫旧称紫禁城"));
        // The click goes to the word's parent row, which opens card 2 by id.
        Intent word = clickAndNext(detail, (View) findText(back, "出午门往南").getParent());
        assertEquals(2, word.getLongExtra(IntentUtil.Keys.ID, 0));
        Intent web = clickAndNext(detail, findText(back, "紫禁城的建筑"));
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        // The title travels as a string resource id, not as text.
        assertEquals(R.string.extendscontent, web.getIntExtra(IntentUtil.Keys.TITLE, 0));
        // word_image is looked up within the row that holds that word.
        Intent photo = clickAndNext(detail, ((View) findText(back, "太和殿").getParent()).findViewById(R.id.word_image));
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());

        // an opinion: its user opens the user space, a like reaches the server
        View first = row(detail, 0);
        Opinion opinion = adapter(detail).getData().get(0);
        Intent user = clickAndNext(detail, first.findViewById(R.id.user_group));
        assertEquals(UserSpaceActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(opinion.getUser().getId(), user.getLongExtra(IntentUtil.Keys.ID, 0));
        CheckBox praise = first.findViewById(R.id.praise);
        // Expected count after the toggle: 5 likes already including this user becomes 4, and 5
        // likes without this user becomes 6.
        int likes = opinion.getLikeCount() + (opinion.isLiked() ? -1 : 1);
        praise.performClick();
        // The checkbox text changes after the server answers, and the stub's store must agree.
        ServerRule.waitFor(() -> String.valueOf(likes).equals(praise.getText().toString()));
        assertEquals(likes, server.get().store().likeCount(opinion.getId()));

        // collect: the user had collected it; unchecking leaves one collector
        CheckBox collect = detail.findViewById(R.id.collect);
        assertTrue(collect.isChecked());
        assertEquals("2", collect.getText().toString());
        collect.performClick();
        ServerRule.waitFor(() -> "1".equals(collect.getText().toString()));
        assertNotNull(Screens.findText(detail.getWindow().getDecorView(), "已取消收藏"));
        assertEquals(1, server.get().store().collectionCount("card", 1));

        // share: WeChat is not installed here, and the page says so
        Screens.click(detail, R.id.share);
        assertNotNull(findText(detail.getWindow().getDecorView(), app.getString(R.string.wx_not_install2)));
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void readingPathIsSavedShownSwipedBackAndReopened() {
        CardDetailActivity start = openFromList(1);
        // a related card (opened by id) joins the path under the start card
        ViewGroup related = start.findViewById(R.id.slide_net_content_group);
        // Card 1 has two related cards, and the first one is opened by id.
        assertEquals(2, related.getChildCount());
        CardDetailActivity second = Screens.start(clickAndNext(start, related.getChildAt(0)));
        // The path's current node number becomes 0000 under the start card, whose own number 00
        // appears when it is reopened.
        ServerRule.waitFor(() -> History.CURRENT_HISTORY != null && "0000".equals(History.CURRENT_HISTORY.getCurrentNodeNumber()));
        assertEquals(1, History.CURRENT_HISTORY.getStartNode().getId());
        assertEquals(2, History.CURRENT_HISTORY.findCurrentNode().getId());

        // the right title button shows the path; its start card opens from there
        Screens.click(second, R.id.title_right);
        CardNetView net = second.findViewById(R.id.cardnet);
        assertEquals(View.VISIBLE, net.getVisibility());
        ViewGroup nodes = (ViewGroup) net.getChildAt(0);
        assertEquals(2, nodes.getChildCount());
        View node = nodes.getChildAt(0);
        // This is the centre of the first node in the net view's coordinates, with the translation
        // of the nodes' container added.
        float x = node.getX() + nodes.getTranslationX() + node.getWidth() / 2f;
        float y = node.getY() + nodes.getTranslationY() + node.getHeight() / 2f;
        touch(net, MotionEvent.ACTION_DOWN, x, y);
        touch(net, MotionEvent.ACTION_UP, x, y);
        Intent fromNet = shadowOf(second).getNextStartedActivity();
        // FROMNET marks an opening from the path view and comes with the card id.
        assertTrue(fromNet.getBooleanExtra(IntentUtil.Keys.FROMNET, false));
        assertEquals(1, fromNet.getLongExtra(IntentUtil.Keys.ID, 0));
        CardDetailActivity again = Screens.start(fromNet);
        // Opening the start card from the net moves the current node back to 00.
        ServerRule.waitFor(() -> "00".equals(History.CURRENT_HISTORY.getCurrentNodeNumber()));

        // with the image side up, a drag from the left edge goes back to where it came from
        ServerRule.waitFor(() -> !again.getSwipeBackLayout().isEnabled());
        again.findViewById(R.id.rotate).performClick();
        ServerRule.waitFor(() -> again.getSwipeBackLayout().isEnabled());
        View layout = again.getSwipeBackLayout();
        // The drag starts 2 px from the left edge and moves in five steps of an eighth of the
        // width, ending 5/8 of the way across.
        touch(layout, MotionEvent.ACTION_DOWN, 2, 200);
        for (int i = 1; i <= 5; i++) {
            touch(layout, MotionEvent.ACTION_MOVE, 2 + i * layout.getWidth() / 8f, 200);
        }
        touch(layout, MotionEvent.ACTION_UP, 2 + 5 * layout.getWidth() / 8f, 200);
        ServerRule.waitFor(again::isFinishing);
        // After the swipe, the backward node number holds 0000, the second card's node.
        ServerRule.waitFor(() -> "0000".equals(History.CURRENT_HISTORY.getBackwardTempNodeNumber()));

        // the history lists the path and reopens it
        HistoryActivity history = Screens.start(HistoryActivity.class, new Intent(app, HistoryActivity.class));
        RecyclerView list = history.findViewById(R.id.list);
        HistoryAdapter adapter = (HistoryAdapter) list.getAdapter();
        // The history list loads asynchronously.
        ServerRule.waitFor(() -> !adapter.getData().isEmpty());
        assertEquals(1, adapter.getData().get(0).getStartNode().getId());
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, BaseHeaderRecyclerViewAdapter.TYPE_NORMAL);
        adapter.bindViewHolder(holder, 0);
        // 故宫 is the title of card 1, where the path starts.
        assertEquals("故宫", ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
        Intent reopen = clickAndNext(history, holder.itemView);
        // LOADHISTORY makes the card screen rebuild the whole path, so both nodes show again in
        // its net view.
        assertTrue(reopen.getBooleanExtra(IntentUtil.Keys.LOADHISTORY, false));
        CardDetailActivity path = Screens.start(reopen);
        ServerRule.waitFor(() -> !adapter(path).getData().isEmpty());
        Screens.click(path, R.id.title_right);
        assertEquals(2, ((ViewGroup) ((CardNetView) path.findViewById(R.id.cardnet)).getChildAt(0)).getChildCount());
    }

    @Test
    public void opinionWrittenOnTheCardShowsAfterReturnAndRepliesNameTheUser() {
        CardDetailActivity detail = openFromList(2);
        detail.findViewById(R.id.opinion).performClick();
        ShadowActivity.IntentForResult write = shadowOf(detail).getNextStartedActivityForResult();
        // The opinion editor is started for a result, and it is identified by its request code.
        assertEquals(IntentUtil.RequestCode.EDIT_OPINION, write.requestCode);
        EditOpinionActivity edit = Screens.start(EditOpinionActivity.class, write.intent);

        // under 10 characters is refused
        Screens.type(edit, R.id.opinionEditText, "人很多");
        Screens.click(edit, R.id.publish);
        assertNotNull(findText(edit.getWindow().getDecorView(), app.getString(R.string.opinion_error)));
        assertFalse(edit.isFinishing());

        String text = "天安门广场很大，晚上的灯光也很好看。";
        Screens.type(edit, R.id.opinionEditText, text);
        Screens.click(edit, R.id.publish);
        ServerRule.waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The result is delivered to the card screen by hand, which makes it reload its opinions.
        shadowOf(detail).receiveResult(write.intent, Activity.RESULT_OK, null);
        // Card 2 had one opinion, so the new one makes two.
        ServerRule.waitFor(() -> adapter(detail).getData().size() == 2);
        // the newest comes first
        assertEquals(text, adapter(detail).getData().get(0).getContent());

        // a reply to the older opinion names its user
        Opinion older = adapter(detail).getData().get(1);
        // Tapping an opinion row opens the editor as a reply to that opinion.
        row(detail, 1).performClick();
        ShadowActivity.IntentForResult reply = shadowOf(detail).getNextStartedActivityForResult();
        EditOpinionActivity replying = Screens.start(EditOpinionActivity.class, reply.intent);
        String named = app.getString(R.string.reply_hint, older.getUser().getNickname());
        assertEquals(named, ((EditText) replying.findViewById(R.id.opinionEditText)).getHint().toString());
        Screens.type(replying, R.id.opinionEditText, "同意，升旗那天人最多。真的。");
        Screens.click(replying, R.id.publish);
        ServerRule.waitFor(replying::isFinishing);
        shadowOf(detail).receiveResult(reply.intent, Activity.RESULT_OK, null);
        ServerRule.waitFor(() -> adapter(detail).getData().size() == 3);
        // The saved reply starts with the same text as the hint, followed by what was typed.
        assertEquals(named + "同意，升旗那天人最多。真的。", adapter(detail).getData().get(0).getContent());
    }
}
