package com.caldezo.goosetalk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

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
        ServerRule.waitFor(() -> app.inited);
        server.login(1);
    }

    @After
    public void close() {
        Screens.destroyAll();
    }

    /** The card of a list, as the newest tab hands it over (data, isStart). */
    private CardDetailActivity openFromList(long id) {
        Card card = JSON.parseObject(server.get().store().cardBrief(server.get().store().cards.get(id), null).toJSONString(), Card.class);
        Intent intent = new Intent(app, CardDetailActivity.class).putExtra(IntentUtil.Keys.DATA, card).putExtra(IntentUtil.Keys.ISSTART, true);
        CardDetailActivity detail = Screens.start(CardDetailActivity.class, intent);
        ServerRule.waitFor(() -> !adapter(detail).getData().isEmpty());
        return detail;
    }

    private static OpinionAdapter adapter(CardDetailActivity detail) {
        return (OpinionAdapter) ((RecyclerView) detail.findViewById(R.id.list)).getAdapter();
    }

    /** An opinion row as the list shows it (position 0 is the card image). */
    private static View row(CardDetailActivity detail, int index) {
        RecyclerView list = detail.findViewById(R.id.list);
        RecyclerView.ViewHolder holder = adapter(detail).createViewHolder(list, BaseHeaderRecyclerViewAdapter.TYPE_NORMAL);
        adapter(detail).bindViewHolder(holder, index + 1);
        return holder.itemView;
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Intent clickAndNext(Activity activity, View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void cardShowsBothSidesOpinionsCollectAndShare() {
        CardDetailActivity detail = openFromList(1);
        assertEquals(2, adapter(detail).getData().size());

        // the back side: words with their links, the word image and the extend content
        View back = detail.findViewById(R.id.content);
        assertNotNull(findText(back, "故宫旧称紫禁城"));
        Intent word = clickAndNext(detail, (View) findText(back, "出午门往南").getParent());
        assertEquals(2, word.getLongExtra(IntentUtil.Keys.ID, 0));
        Intent web = clickAndNext(detail, findText(back, "紫禁城的建筑"));
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(R.string.extendscontent, web.getIntExtra(IntentUtil.Keys.TITLE, 0));
        Intent photo = clickAndNext(detail, back.findViewById(R.id.word_image));
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());

        // an opinion: its user opens the user space, a like reaches the server, a tap replies
        View first = row(detail, 0);
        Opinion opinion = adapter(detail).getData().get(0);
        Intent user = clickAndNext(detail, first.findViewById(R.id.user_group));
        assertEquals(UserSpaceActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(opinion.getUser().getId(), user.getLongExtra(IntentUtil.Keys.ID, 0));
        CheckBox praise = first.findViewById(R.id.praise);
        praise.performClick();
        ServerRule.waitFor(() -> server.get().store().likeCount(opinion.getId()) == 1);
        ServerRule.waitFor(() -> "1".equals(praise.getText().toString()));
        ShadowActivity.IntentForResult reply = null;
        first.performClick();
        reply = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(IntentUtil.RequestCode.EDIT_OPINION, reply.requestCode);
        assertEquals(opinion.getId(), ((Opinion) reply.intent.getSerializableExtra(IntentUtil.Keys.REPLY)).getId());

        // collect: the user had collected it; unchecking leaves one collector
        CheckBox collect = detail.findViewById(R.id.collect);
        assertTrue(collect.isChecked());
        assertEquals("2", collect.getText().toString());
        collect.performClick();
        ServerRule.waitFor(() -> "1".equals(collect.getText().toString()));
        assertEquals(1, server.get().store().collectionCount("card", 1));

        // a related card opens by id
        ViewGroup related = detail.findViewById(R.id.slide_net_content_group);
        assertEquals(2, related.getChildCount());
        assertEquals(2, clickAndNext(detail, related.getChildAt(0)).getLongExtra(IntentUtil.Keys.ID, 0));

        // share: WeChat is not installed here, and the page says so
        detail.findViewById(R.id.share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(detail.getWindow().getDecorView(), app.getString(R.string.wx_not_install2)));
    }
}
