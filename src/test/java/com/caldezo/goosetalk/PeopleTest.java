/*
 * Robolectric tests of the screens about people and their content, each run as user 1 against the
 * server that ServerRule provides. Every test starts its activities through Screens, so tearDown
 * can destroy them. It waits on asynchronous answers with ServerRule.waitFor and then checks both
 * the views and the server's store. Result flows between screens are driven by hand: the started
 * intent is taken from the shadow activity, the next screen is started from it, and its result
 * code is fed back with receiveResult. topic1 is the shared way into the detail screen of topic 1.
 */
package com.caldezo.goosetalk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.caldezo.goosetalk.adapter.BaseHeaderRecyclerViewAdapter;
import com.caldezo.goosetalk.adapter.MixDataAdapter;
import com.caldezo.goosetalk.adapter.OpinionAdapter;
import com.caldezo.goosetalk.adapter.UserAdapter;
import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.bean.Topic;
import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.view.ItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static com.caldezo.goosetalk.Screens.click;
import static com.caldezo.goosetalk.Screens.row;
import static com.caldezo.goosetalk.Screens.title;
import static com.caldezo.goosetalk.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** User spaces, friends and followers, collections and opinion lists, topic detail and the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own ServerRule.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private GoosetalkApplication app;

    @Before
    public void setUp() {
        app = (GoosetalkApplication) RuntimeEnvironment.getApplication();
        // Granted before any screen starts, so no screen finds this permission missing.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every test runs as user 1, and store checks such as collection(1, ...) and follows(1, 2)
        // refer to that id.
        server.login(1);
    }

    @After
    public void tearDown() {
        // Destroys every screen started through Screens during the test, so no screen carries over
        // into the next test.
        Screens.destroyAll();
    }

    /**
     * Text of the TextView with that id inside a row; it throws if the id is absent or the view is
     * not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Topic 1, as a collections row opens it (IntentUtil.goTopicDetail with the topic). */
    private TopicDetailActivity topic1() {
        // The topic is read from the store as JSON and parsed into the app's Topic bean, the form
        // the screen expects under DATA.
        Topic data = JSON.parseObject(server.get().store().mixData("topic", 1, null).toJSONString(), Topic.class);
        TopicDetailActivity topic = Screens.start(TopicDetailActivity.class, new Intent(app, TopicDetailActivity.class).putExtra(IntentUtil.Keys.DATA, data));
        // Opinions load asynchronously; returning earlier would hand callers an empty adapter.
        ServerRule.waitFor(() -> ((OpinionAdapter) topic.list.getAdapter()).getData().size() > 0);
        return topic;
    }

    @Test
    public void topicDetailContentsOpinionsCollectShareAndWrite() {
        // Extra seed data, against which the paging and counts below are checked.
        server.seedMore();
        TopicDetailActivity topic = topic1();
        OpinionAdapter opinions = (OpinionAdapter) topic.list.getAdapter();
        assertEquals("北京中轴线", title(topic));
        LinearLayout contents = topic.findViewById(R.id.contents);
        assertEquals("从天安门一路向北，走过故宫，登上景山。", ((TextView) contents.getChildAt(0)).getText().toString());
        // The second child of contents is an image, and tapping it starts the photo viewer with
        // that single URL.
        contents.getChildAt(1).performClick();
        Intent photo = shadowOf(topic).getNextStartedActivity();
        assertEquals(Collections.singletonList("https://files.app.example/api/image/topic1a_320x200.png"), photo.getSerializableExtra(IntentUtil.Keys.IMAGE));

        // opinions, newest first, a page at a time
        assertEquals(5, opinions.getData().size());
        // Scrolling far past the end loads the next page: the first page holds 5 opinions, and one
        // more makes 6.
        topic.list.scrollBy(0, 10000);
        ServerRule.waitFor(() -> opinions.getData().size() == 6);
        assertEquals("这条线走下来大概要一整天。", opinions.getData().get(5).getContent());

        // collected already: a tap uncollects and the count follows
        CheckBox collect = topic.findViewById(R.id.collect);
        // The topic starts collected, with a count of 1; the tap must clear both the check and the
        // store's record.
        assertTrue(collect.isChecked());
        assertEquals("1", collect.getText().toString());
        collect.performClick();
        ServerRule.waitFor(() -> "0".equals(collect.getText().toString()));
        assertNull(server.get().store().collection(1, "topic", 1));

        // Sharing ends in a snackbar with wx_not_install2 rather than in a share.
        click(topic, R.id.share);
        assertEquals(app.getString(R.string.wx_not_install2), ((TextView) topic.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());

        // a new opinion on the topic, then the list is loaded again
        click(topic, R.id.opinion);
        // The editor is started for a result, and its intent carries topic 1 as the topic the new
        // opinion belongs to.
        ShadowActivity.IntentForResult write = shadowOf(topic).getNextStartedActivityForResult();
        assertEquals(1, ((Topic) write.intent.getSerializableExtra(IntentUtil.Keys.TOPIC)).getId());
        EditOpinionActivity edit = Screens.start(write.intent);
        type(edit, R.id.opinionEditText, "从景山上看中轴线最清楚");
        click(edit, R.id.publish);
        ServerRule.waitFor(edit::isFinishing);
        // Hands the editor's result code back to the topic screen as Android would on return, and
        // this is what the reload below waits on.
        shadowOf(topic).receiveResult(write.intent, shadowOf(edit).getResultCode(), null);
        ServerRule.waitFor(() -> "从景山上看中轴线最清楚".equals(opinions.getData().get(0).getContent()));
        // Still 5 after the reload, because a fresh first page replaces the 6 loaded before, now
        // with the new opinion at the top.
        assertEquals(5, opinions.getData().size());
    }

    @Test
    public void userSpaceFromAnOpinionFollowsAndOpensTheAvatar() {
        TopicDetailActivity topic = topic1();
        // Tapping the author's image on row 1 opens that author's space.
        row(topic.list, 1).findViewById(R.id.image).performClick();
        Intent open = shadowOf(topic).getNextStartedActivity();
        UserSpaceActivity space = Screens.start(open);
        TextView relationship = space.findViewById(R.id.relationship);
        // The relationship button is enabled only once the user has loaded, so the checks below
        // wait on it.
        ServerRule.waitFor(relationship::isEnabled);
        assertEquals("老王", title(space));
        assertEquals(app.getString(R.string.hiscollect, app.getString(R.string.ta_male)), ((ItemView) space.findViewById(R.id.collect)).text.getText().toString());
        // Parallel arrays: each ItemView's id and the count it should show for user 2.
        int[] ids = {R.id.collect, R.id.opinion, R.id.likedopinion, R.id.friend, R.id.follower};
        String[] counts = {"1", "2", "0", "1", "1"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(counts[i], ((ItemView) space.findViewById(ids[i])).number.getText().toString());
        }

        // both follow each other; a tap unfollows, he stays a follower
        assertEquals(app.getString(R.string.follow_text3), relationship.getText().toString());
        // follow_text3 is the mutual label; after the tap the label becomes follow_text1 and the
        // store no longer has 1 following 2.
        click(space, R.id.relationship);
        ServerRule.waitFor(() -> app.getString(R.string.follow_text1).equals(relationship.getText().toString()));
        assertFalse(server.get().store().follows(1, 2));
        // RESULT_OK tells whatever screen opened the space that the relationship changed.
        assertEquals(Activity.RESULT_OK, shadowOf(space).getResultCode());
        // A second space built from the same intent reads the new state: user 2's follower count
        // is now 0.
        UserSpaceActivity again = Screens.start(open);
        ServerRule.waitFor(() -> "0".equals(((ItemView) again.findViewById(R.id.follower)).number.getText().toString()));
        // Following again brings back the mutual label and the store's record.
        click(space, R.id.relationship);
        ServerRule.waitFor(() -> app.getString(R.string.follow_text3).equals(relationship.getText().toString()));
        assertTrue(server.get().store().follows(1, 2));

        click(space, R.id.avatar);
        Intent photo = shadowOf(space).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(Collections.singletonList("https://files.app.example/api/image/avatar2_96x96.png"), photo.getSerializableExtra(IntentUtil.Keys.IMAGE));
    }

    @Test
    public void friendListOpensAUserAndReloadsAfterAFollowChange() {
        UserListActivity friends = Screens.start(UserListActivity.class, new Intent(app, UserListActivity.class)
                .putExtra(IntentUtil.Keys.USER, GlobalContext.USER).putExtra(IntentUtil.Keys.TYPE, UserListActivity.TYPE_FRIEND));
        RecyclerView list = friends.findViewById(R.id.list);
        UserAdapter users = (UserAdapter) list.getAdapter();
        // Two friends on one page, so the load-more state below is nomore.
        ServerRule.waitFor(() -> users.getData().size() == 2);
        assertEquals("旅行者", text(row(list, 0), R.id.nickname));
        // The first row's gender view is hidden for this user.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.gender).getVisibility());
        assertEquals("北京胡同里长大的。", text(row(list, 1), R.id.introduce));
        assertEquals(BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore, users.getLoadMoreState());

        // 旅行者 is followed one way; unfollowed in his space, he leaves the list
        row(list, 0).performClick();
        // Opened for a result so the list can reload after the space reports a change.
        ShadowActivity.IntentForResult open = shadowOf(friends).getNextStartedActivityForResult();
        UserSpaceActivity space = Screens.start(open.intent);
        TextView relationship = space.findViewById(R.id.relationship);
        // follow_text2 is the one-way label.
        ServerRule.waitFor(() -> app.getString(R.string.follow_text2).equals(relationship.getText().toString()));
        click(space, R.id.relationship);
        ServerRule.waitFor(() -> app.getString(R.string.follow_text1).equals(relationship.getText().toString()));
        // With the space's RESULT_OK the list reloads, and only user 2 is left in it.
        shadowOf(friends).receiveResult(open.intent, shadowOf(space).getResultCode(), null);
        ServerRule.waitFor(() -> users.getData().size() == 1);
        assertEquals(2, users.getData().get(0).getId());

        // followers of someone else carry that user's name
        UserListActivity followers = Screens.start(UserListActivity.class, new Intent(app, UserListActivity.class)
                .putExtra(IntentUtil.Keys.USER, users.getData().get(0)).putExtra(IntentUtil.Keys.TYPE, UserListActivity.TYPE_FOLLOWER));
        // The title fills hisfollower with the nickname of the user passed under USER.
        assertEquals(app.getString(R.string.hisfollower, "老王"), title(followers));
    }

    @Test
    public void collectionsAndOpinionListsOpenWhatTheirRowsShow() {
        server.seedMore();
        MixDataListActivity collections = Screens.start(MixDataListActivity.class, new Intent(app, MixDataListActivity.class)
                .putExtra(IntentUtil.Keys.USER, GlobalContext.USER).putExtra(IntentUtil.Keys.TYPE, MixDataListActivity.TYPE_COLLECT));
        RecyclerView list = collections.findViewById(R.id.list);
        MixDataAdapter rows = (MixDataAdapter) list.getAdapter();
        // The first page holds 5 rows, and scrolling loads the last 2, for 7 in all.
        ServerRule.waitFor(() -> rows.getData().size() == 5);
        list.scrollBy(0, 10000);
        ServerRule.waitFor(() -> rows.getData().size() == 7);
        assertEquals("北京中轴线", text(row(list, 5), R.id.title));
        // A topic row shows its card count through topic_cardcount, here 3.
        assertEquals(app.getString(R.string.topic_cardcount, 3), text(row(list, 5), R.id.count));
        row(list, 5).performClick();
        // A topic row starts TopicDetailActivity with the Topic bean under DATA, and a card row
        // passes its Card the same way.
        Intent topic = shadowOf(collections).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(1, ((Topic) topic.getSerializableExtra(IntentUtil.Keys.DATA)).getId());
        assertEquals("故宫", text(row(list, 6), R.id.title));
        row(list, 6).performClick();
        assertEquals(1, ((Card) shadowOf(collections).getNextStartedActivity().getSerializableExtra(IntentUtil.Keys.DATA)).getId());

        // opinions liked by me: the content, and the card it is about
        MixDataListActivity liked = Screens.start(MixDataListActivity.class, new Intent(app, MixDataListActivity.class)
                .putExtra(IntentUtil.Keys.USER, GlobalContext.USER).putExtra(IntentUtil.Keys.TYPE, MixDataListActivity.TYPE_LIKEDOPINION));
        RecyclerView likedList = liked.findViewById(R.id.list);
        ServerRule.waitFor(() -> ((MixDataAdapter) likedList.getAdapter()).getData().size() == 2);
        View first = row(likedList, 0);
        assertEquals("珍宝馆值得单独买票进去看看。", text(first, R.id.content));
        assertEquals("小青", text(first, R.id.user));
        assertEquals("故宫", text(first, R.id.source));
        first.performClick();
        assertEquals(CardDetailActivity.class.getName(), shadowOf(liked).getNextStartedActivity().getComponent().getClassName());

        // 老王's opinions: his newest is on the topic
        User wang = JSON.parseObject(server.get().store().userView(2).toJSONString(), User.class);
        MixDataListActivity his = Screens.start(MixDataListActivity.class, new Intent(app, MixDataListActivity.class)
                .putExtra(IntentUtil.Keys.USER, wang).putExtra(IntentUtil.Keys.TYPE, MixDataListActivity.TYPE_OPINION));
        assertEquals(app.getString(R.string.hisopinion, "老王"), title(his));
        RecyclerView hisList = his.findViewById(R.id.list);
        ServerRule.waitFor(() -> ((MixDataAdapter) hisList.getAdapter()).getData().size() == 2);
        // The source column names what the opinion is about, here the topic.
        assertEquals("北京中轴线", text(row(hisList, 0), R.id.source));
        row(hisList, 0).performClick();
        assertEquals(TopicDetailActivity.class.getName(), shadowOf(his).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoViewerPagesWithCounter() {
        TopicDetailActivity topic = topic1();
        // Three URLs opened at index 1, so the counter reads 2/3, which is the position plus one
        // over the count.
        IntentUtil.photoView(topic, new ArrayList<>(Arrays.asList("https://files.app.example/api/image/a.png",
                "https://files.app.example/api/image/b.png", "https://files.app.example/api/image/c.png")), 1);
        PhotoViewActivity photos = Screens.start(shadowOf(topic).getNextStartedActivity());
        TextView counter = photos.findViewById(R.id.vp_number);
        // The ViewPager is the banner's first child, and moving it directly updates the counter.
        ViewPager pager = (ViewPager) ((ConvenientBanner<?>) photos.findViewById(R.id.convenientBanner)).getChildAt(0);
        assertEquals("2/3", counter.getText().toString());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Index 2 of 3 shows 3/3.
        pager.setCurrentItem(2);
        assertEquals("3/3", counter.getText().toString());
        click(photos, R.id.back);
        assertTrue(photos.isFinishing());
    }
}
