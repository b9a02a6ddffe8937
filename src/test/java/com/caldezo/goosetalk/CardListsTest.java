/*
 * Drives MainActivity's card tabs under Robolectric against the test server in ServerRule, logged
 * in as user 1. Each test starts the main screen in open(), polls with ServerRule.waitFor until
 * the asynchronous pages reach the expected size, then feeds touches, scrolls and clicks and
 * checks the Intents the shadow activity records. close() destroys every screen Screens started,
 * so no test sees another's activities. The AR test also plants a last known location and an
 * orientation sensor, follows the Intent into ARActivity, taps the card drawn ahead, and hands the
 * result back to MainActivity so that it opens the footmark list. arCards reads GTARView's private
 * card list by reflection so the test can wait until every card image is in.
 */
package com.caldezo.goosetalk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caldezo.goosetalk.adapter.BaseHeaderRecyclerViewAdapter;
import com.caldezo.goosetalk.adapter.CardAdapter;
import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.fragment.NewestFragment;
import com.caldezo.goosetalk.fragment.RecommendFragment;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.view.CardRecyclerView;
import com.caldezo.goosetalk.view.GTARView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The newest and recommended card tabs of the main screen, against the stand-in's cards. */
@RunWith(RobolectricTestRunner.class)
public class CardListsTest {

    @Rule
    public ServerRule server = new ServerRule();

    private MainActivity main;

    @Before
    public void open() {
        GoosetalkApplication app = (GoosetalkApplication) RuntimeEnvironment.getApplication();
        // Granted before Screens.start, so MainActivity already runs with the permission while it
        // is being created.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Logging in before the screen starts means the first page requests already go out as user
        // 1.
        server.login(1);
        main = Screens.start(MainActivity.class, new Intent(app, MainActivity.class));
    }

    @After
    public void close() {
        Screens.destroyAll();
    }

    @Test
    public void newestPagesInAndOpensTheCardInView() {
        NewestFragment newest = Screens.fragment(main, NewestFragment.class);
        CardRecyclerView cards = newest.getView().findViewById(R.id.card_list);
        // The first page holds five cards, and it arrives after the fragment is created, so the
        // test polls for it.
        ServerRule.waitFor(() -> cards.getCardAdapter().getData().size() == 5);
        Card first = cards.getCardAdapter().getData().get(0);
        TextSwitcher title = newest.getView().findViewById(R.id.title_switcher);
        // The switcher shows the title of the card in view, which right after loading is the card
        // at index 0.
        assertEquals(first.getTitle(), ((TextView) title.getCurrentView()).getText().toString());

        // a tap opens the card in view as the start of a reading path
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart, make a tap rather than a drag on the
        // card under (100, 100).
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CardDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first.getId(), ((Card) open.getSerializableExtra(IntentUtil.Keys.DATA)).getId());
        // ISSTART set to true marks the opened card as the start of a new reading path, the same
        // flag History.saveHistory takes.
        assertTrue(open.getBooleanExtra(IntentUtil.Keys.ISSTART, false));

        // two cards on, back one onto its boundary, then most of the way on: the card after the
        // one coming in stays small
        int page = CardRecyclerView.CARD_WIDTH + 2 * CardRecyclerView.CARD_MARGINH;
        // One page is a card plus its horizontal margin on both sides. The three scrolls give a
        // net offset of 2 - 1 + 0.8 = 1.8 pages, with the second scroll passing back over a card
        // boundary.
        cards.scrollBy(2 * page, 0);
        cards.scrollBy(-page, 0);
        cards.scrollBy(page * 4 / 5, 0);
        // 0.001 is the float tolerance, so position 4 must sit at the resting SCALE, not at the
        // full size of the card in view.
        assertEquals(CardRecyclerView.SCALE, cards.getLayoutManager().findViewByPosition(4).getScaleX(), 0.001f);

        // reaching the end asks for the next page
        cards.smoothScrollToPosition(cards.getAdapter().getItemCount() - 1);
        // Reaching the last adapter item asks for page two, which brings three cards, so 5 + 3 =
        // 8.
        ServerRule.waitFor(() -> cards.getCardAdapter().getData().size() == 8);
        // parked past the last card, the first new card fills the title
        assertEquals(cards.getCardAdapter().getData().get(5).getTitle(), ((TextView) title.getCurrentView()).getText().toString());

        // the right title button opens the reading history
        newest.getView().findViewById(R.id.title_right).performClick();
        // getNextStartedActivity pops the recorded Intents in order, and the card Intent was
        // already taken above, so this one is the history screen.
        assertEquals(HistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newestRetriesAFailedPageAndRefreshes() {
        NewestFragment newest = Screens.fragment(main, NewestFragment.class);
        CardRecyclerView cards = newest.getView().findViewById(R.id.card_list);
        ServerRule.waitFor(() -> cards.getCardAdapter().getData().size() == 5);
        // from here on pages from failFrom on are refused
        Store d = server.get().store();
        // With failFrom at 1, every page numbered 1 or higher is refused. The page already loaded
        // stays in the list. asked counts every request that reaches the route.
        AtomicInteger failFrom = new AtomicInteger(1), asked = new AtomicInteger();
        // Replaces the listing route: the handler lists every stored card as the caller sees it
        // and cuts the asked page out with Store.page.
        server.get().route("/api/card/listv2", q -> {
            asked.incrementAndGet();
            if (q.page() >= failFrom.get()) throw new StubServer.Fail("稍后再试");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : d.cards.values()) list.add(d.cardBrief(c, q.me));
            return Store.page(list, q.page(), Store.PAGE_SIZE);
        });

        // the next page fails: the footer card offers a retry, and a tap on it asks again, once
        cards.smoothScrollToPosition(cards.getAdapter().getItemCount() - 1);
        String retry = main.getString(R.string.error_retry);
        // Row 6 holds the footer here. The test waits both for the one failed request and for the
        // retry text the footer shows after it.
        ServerRule.waitFor(() -> asked.get() == 1 && Screens.findText(Screens.row(cards, 6), retry) != null);
        // From now on no page fails, so the retry below succeeds.
        failFrom.set(Integer.MAX_VALUE);
        Screens.row(cards, 6).performClick();
        ServerRule.waitFor(() -> cards.getCardAdapter().getData().size() == 8);
        // Exactly two requests, the failed one and the retry, so a failure does not ask again by
        // itself.
        assertEquals(2, asked.get());

        // the left title button reloads the first page and goes back to its first card
        newest.getView().findViewById(R.id.title_left).performClick();
        // A dialog shows while the first page reloads, and it is gone once the page is back.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ServerRule.waitFor(() -> cards.getCardAdapter().getData().size() == 5);
        // The reload is the third request on this route.
        assertEquals(3, asked.get());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, cards.getCurrentItemPosition());
        // (Robolectric's ViewAnimator shadow keeps its own shown index, so the title is looked for in the switcher)
        String first = cards.getCardAdapter().getData().get(0).getTitle();
        assertNotNull(Screens.findText(newest.getView().findViewById(R.id.title_switcher), first));
    }

    @Test
    public void newestEndsOnAnEmptyLastPage() {
        NewestFragment newest = Screens.fragment(main, NewestFragment.class);
        CardRecyclerView cards = newest.getView().findViewById(R.id.card_list);
        ServerRule.waitFor(() -> cards.getCardAdapter().getData().size() == 5);
        // the next page comes back empty, and the last: the footer says there is no more
        server.get().route("/api/card/listv2", q -> Store.page(new ArrayList<>(), q.page(), Store.PAGE_SIZE));
        cards.smoothScrollToPosition(cards.getAdapter().getItemCount() - 1);
        String end = main.getString(R.string.nomoredata);
        // The footer swaps its retry or loading state for the no-more-data text.
        ServerRule.waitFor(() -> Screens.findText(Screens.row(cards, 6), end) != null);
    }

    @Test
    public void recommendPagesInAndOpensARow() {
        // Switching to the recommend tab creates its list, which loads its own first page of five.
        main.findViewById(R.id.recommend).performClick();
        RecyclerView list = Screens.fragment(main, RecommendFragment.class).getView().findViewById(R.id.list);
        ServerRule.waitFor(() -> ((CardAdapter) list.getAdapter()).getData().size() == 5);
        // 10000 px is far beyond the five rows, so the list reaches its end and asks for page two.
        list.scrollBy(0, 10000);
        ServerRule.waitFor(() -> ((CardAdapter) list.getAdapter()).getData().size() == 8);
        // After the second page the adapter is in the nomore state, so scrolling further asks for
        // nothing.
        assertEquals(BaseHeaderRecyclerViewAdapter.LoadMoreState.nomore, ((CardAdapter) list.getAdapter()).getLoadMoreState());

        list.scrollToPosition(0);
        // Running the main looper lays out row 0 after the scroll, so its view holder exists when
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Card first = ((CardAdapter) list.getAdapter()).getData().get(0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(first.getId(), ((Card) open.getSerializableExtra(IntentUtil.Keys.DATA)).getId());
    }

    @Test
    public void nearbyCardsInArBecomeAFootmark() {
        GoosetalkApplication app = (GoosetalkApplication) RuntimeEnvironment.getApplication();
        // The phone state, location and camera grants come before the recommend tab opens, so the
        // nearby search and the AR screen can start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // the device stands at the first card (the Forbidden City) and faces north
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9163);
        here.setLongitude(116.3972);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The orientation sensor has to be there before ARActivity registers, otherwise
        // sendSensorEventToListeners below would reach no listener.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));

        // the recommend tab finds the nearby cards and offers AR
        main.findViewById(R.id.recommend).performClick();
        RecommendFragment recommend = Screens.fragment(main, RecommendFragment.class);
        View ar = recommend.getView().findViewById(R.id.title_right);
        // The AR button is visible and clickable only after the nearby cards are found, so the
        // test waits for both.
        ServerRule.waitFor(() -> ar.getVisibility() == View.VISIBLE && shadowOf(ar).getOnClickListener() != null);
        ar.performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ARActivity.class.getName(), started.intent.getComponent().getClassName());
        // Four nearby cards travel to the AR screen in the DATA extra.
        assertEquals(4, ((List<?>) started.intent.getSerializableExtra(IntentUtil.Keys.DATA)).size());

        // in AR the card ahead is tapped, fetched, and checked
        ARActivity arActivity = Screens.start(ARActivity.class, started.intent);
        // For TYPE_ORIENTATION the values are azimuth, pitch and roll: an azimuth of 0 faces
        // north, and a pitch of -90 holds the device upright.
        SensorEvent facing = SensorEventBuilder.newBuilder(sm.getDefaultSensor(Sensor.TYPE_ORIENTATION), new float[]{0, -90, 0}).build();
        shadowOf(sm).sendSensorEventToListeners(facing);
        GTARView arView = arActivity.findViewById(R.id.arView);
        // the cards' images arrive one by one: until all have, a farther card may be the one drawn there
        ServerRule.waitFor(() -> arCards(arView) != null && arCards(arView).stream().allMatch(c -> c.getBitmap() != null));
        // Drawing once gives the cards their places on screen, so the tap below lands on a drawn
        // card.
        arView.draw(new Canvas(Bitmap.createBitmap(arView.getWidth(), arView.getHeight(), Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        // The tap point is the middle across, a little below 40% of the height, where the card
        // straight ahead is drawn.
        float x = arView.getWidth() / 2f, y = arView.getHeight() * 0.4f + 5;
        arView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        arView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        ServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The message is the get_fm_card_message format filled in with the card's name.
        assertEquals(app.getString(R.string.get_fm_card_message, "故宫"), shadowOf(dialog).getMessage().toString());
        Screens.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(arActivity.isFinishing());
        // Confirming finishes the AR screen with RESULT_OK, which MainActivity reads as a footmark
        // gained.
        assertEquals(Activity.RESULT_OK, shadowOf(arActivity).getResultCode());

        // back on the main screen, the footmark list opens and holds that card
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        Intent footmark = shadowOf(main).getNextStartedActivity();
        assertTrue(footmark.getBooleanExtra(IntentUtil.Keys.SHOWLIST, false));
        FootmarkActivity footmarks = Screens.start(FootmarkActivity.class, footmark);
        TextView toMap = footmarks.findViewById(R.id.title_right);
        // The title button opens the map view, so its icon is the locate drawable.
        assertEquals(R.drawable.sel_nav_locate, shadowOf(toMap.getCompoundDrawables()[0]).getCreatedFromResId());
        RecyclerView list = footmarks.findViewById(R.id.list);
        ServerRule.waitFor(() -> ((CardAdapter) list.getAdapter()).getData().size() > 0);
        // The footmark list holds card 1, the card that was tapped in AR.
        assertEquals(1, ((CardAdapter) list.getAdapter()).getData().get(0).getId());
    }

    /** The cards the AR view holds once the location is known (null before). */
    @SuppressWarnings("unchecked")
    private static List<GTARView.ARCard> arCards(GTARView view) {
        try {
            // mCards stays null until the view knows the location, which is why the wait above
            // checks for null first.
            Field cards = GTARView.class.getDeclaredField("mCards");
            cards.setAccessible(true);
            return (List<GTARView.ARCard>) cards.get(view);
        } catch (ReflectiveOperationException e) {
            // Rethrown unchecked, so the waitFor lambdas do not have to handle a checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
