/*
 * Checks how NetworkManager reports a failed request to its callback, and how the opinion list's
 * footer moves between load-more states. The first test reroutes the card view endpoint, first to
 * throw and then to answer a plain string. It reads the values the callback got through
 * ServerRule.answered. The second test reroutes the opinion list so pages at or beyond failFrom
 * are refused, counting every request in asked. It then steps a topic screen through a failed
 * page, a retry and a failed reload.
 */
package com.caldezo.goosetalk;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldezo.goosetalk.adapter.BaseHeaderRecyclerViewAdapter.LoadMoreState;
import com.caldezo.goosetalk.adapter.OpinionAdapter;
import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.bean.Topic;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.util.IntentUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** How failed requests reach their callers, and the list footer's paging states around a failed page. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {

    @Rule
    public ServerRule server = new ServerRule();

    private GoosetalkApplication app;

    @Before
    public void setUp() {
        app = (GoosetalkApplication) RuntimeEnvironment.getApplication();
        server.login(1);
    }

    @After
    public void tearDown() {
        Screens.destroyAll();
    }

    @Test
    public void anHttpErrorStatusOrMalformedDataReachesTheCallerAsAnError() {
        // A handler that throws an unchecked exception makes the stub server answer status 500.
        server.get().route("/api/card/view", q -> {
            throw new IllegalStateException("down for maintenance");
        });
        // In the array answered returns, index 1 holds the status code and index 2 the
        // ResponseData the callback got.
        Object[] status = ServerRule.<Card>answered(c -> NetworkManager.getInstance().cardView(1, c));
        assertEquals(500, status[1]);
        assertEquals(app.getString(R.string.net_error), ((ResponseData) status[2]).getResMessage());

        // a success whose data is no card
        server.get().route("/api/card/view", q -> "维护中");
        // The request succeeds but its data can't be read as a Card, so the callback gets ERR_DATA
        // and the server-error message.
        Object[] malformed = ServerRule.<Card>answered(c -> NetworkManager.getInstance().cardView(1, c));
        assertEquals(NetworkManager.RequestContext.ERR_DATA, malformed[1]);
        assertEquals(app.getString(R.string.server_error), ((ResponseData) malformed[2]).getResMessage());
    }

    /** The footer row of the list, scrolled into view. */
    private static View footer(RecyclerView list) {
        // The footer is the adapter's last position, one past the rows.
        return Screens.row(list, list.getAdapter().getItemCount() - 1);
    }

    private static String footerText(RecyclerView list) {
        TextView text = footer(list).findViewById(R.id.loadmore_text);
        // A hidden footer text counts as empty, so a footer that shows no message compares equal
        // to "".
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    @Test
    public void failedPageOffersRetryAndTheEndOutlastsLaterFailures() {
        // topic 1 gets six opinions, two pages; pages from failFrom on are refused
        server.seedMore();
        Store d = server.get().store();
        // With failFrom at 1, page 0 (the first five opinions) is served and page 1 is refused.
        // Integer.MAX_VALUE lets every page through, and 0 refuses every page.
        AtomicInteger failFrom = new AtomicInteger(1), asked = new AtomicInteger();
        server.get().route("/api/opinion/list", q -> {
            asked.incrementAndGet();
            if (q.page() >= failFrom.get()) throw new StubServer.Fail("稍后再试");
            return d.opinionPage(q.str("target"), q.num("id"), q.page(), q.me);
        });
        // The topic goes through JSON text into a Topic, so the screen gets what the server would
        // have sent.
        Topic data = JSON.parseObject(d.mixData("topic", 1, null).toJSONString(), Topic.class);
        TopicDetailActivity topic = Screens.start(TopicDetailActivity.class, new Intent(app, TopicDetailActivity.class).putExtra(IntentUtil.Keys.DATA, data));
        OpinionAdapter opinions = (OpinionAdapter) topic.list.getAdapter();
        ServerRule.waitFor(() -> opinions.getData().size() == 5);

        // the next page fails: the footer offers a retry
        topic.list.scrollBy(0, 10000);
        ServerRule.waitFor(() -> opinions.getLoadMoreState() == LoadMoreState.error);
        assertEquals(app.getString(R.string.error_retry), footerText(topic.list));
        // The request count after the failed page; the later asserts count from here.
        int before = asked.get();

        // a tap on it asks again, once, even if the list then moves, and the last page ends the list
        failFrom.set(Integer.MAX_VALUE);
        // Tapping the footer asks for the page again; the one-pixel scroll after it must not start
        // a second request.
        footer(topic.list).performClick();
        topic.list.scrollBy(0, -1);
        ServerRule.waitFor(() -> opinions.getLoadMoreState() == LoadMoreState.nomore);
        assertEquals(before + 1, asked.get());
        // Six rows: five from the first page and one from the second.
        assertEquals(6, opinions.getData().size());
        assertEquals(app.getString(R.string.nomoredata), footerText(topic.list));

        // a reload that fails after the end leaves the end and the rows as they were
        failFrom.set(0);
        // Returning RESULT_OK from the write screen makes the topic reload its opinions, which is
        // the second request after the count saved above.
        Screens.click(topic, R.id.opinion);
        Intent write = shadowOf(topic).getNextStartedActivityForResult().intent;
        shadowOf(topic).receiveResult(write, Activity.RESULT_OK, null);
        // Waits for both the request and the end of the refresh indicator, so the states below are
        // read after the failure was handled.
        ServerRule.waitFor(() -> asked.get() == before + 2 && !topic.swiperefreshlayout.isRefreshing());
        assertEquals(LoadMoreState.nomore, opinions.getLoadMoreState());
        assertEquals(6, opinions.getData().size());
        assertEquals(app.getString(R.string.nomoredata), footerText(topic.list));
    }
}
