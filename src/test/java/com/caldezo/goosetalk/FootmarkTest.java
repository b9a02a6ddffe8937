/*
 * Opens user 1's footmarks in FootmarkActivity on the map first, waits for the map to hold one
 * marker per footmark, and checks that a marker tap and a list row both open their card. It then
 * shows a single card's place in MapActivity. The second test fills Volley's disk cache with one
 * answered request, then checks that DemoActivity reports a size above zero and empties the cache
 * on a click. login() runs before each test and close() destroys every started screen afterwards.
 */
package com.caldezo.goosetalk;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.caldezo.goosetalk.adapter.BaseHeaderRecyclerViewAdapter;
import com.caldezo.goosetalk.adapter.FootmarkAdapter;
import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.bean.Location;
import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.util.IntentUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The footmarks of a user on the map stand-in and as a list, one card's place, and the cache screen. */
@RunWith(RobolectricTestRunner.class)
public class FootmarkTest {

    @Rule
    public ServerRule server = new ServerRule();

    private GoosetalkApplication app;
    private User me;

    @Before
    public void login() {
        app = (GoosetalkApplication) RuntimeEnvironment.getApplication();
        me = server.login(1);
    }

    @After
    public void close() {
        Screens.destroyAll();
    }

    @Test
    public void footmarksAsMarkersOrListOpenTheirCards() {
        // SHOWLIST false makes the screen open on the map rather than on the list.
        Intent intent = new Intent(app, FootmarkActivity.class).putExtra(IntentUtil.Keys.USER, me).putExtra(IntentUtil.Keys.SHOWLIST, false);
        FootmarkActivity footmark = Screens.start(FootmarkActivity.class, intent);
        MapView map = footmark.findViewById(R.id.bmapView);
        // User 1 has two footmarks, and their markers come after the footmark request is answered.
        ServerRule.waitFor(() -> map.getMap().getMarkers().size() == 2);

        // a marker tap opens that card
        Marker marker = map.getMap().getMarkers().get(0);
        // Each marker carries its Card in its extra bundle under the key "marker".
        Card card = (Card) marker.getExtraInfo().getSerializable("marker");
        // performMarkerClick is tried again until it reports the click as handled.
        ServerRule.waitFor(() -> map.getMap().performMarkerClick(marker));
        Intent open = shadowOf(footmark).getNextStartedActivity();
        assertEquals(CardDetailActivity.class.getName(), open.getComponent().getClassName());
        // From the map only the card's id travels, as a long extra, whereas a list row sends the
        // whole Card under DATA.
        assertEquals(card.getId(), open.getLongExtra(IntentUtil.Keys.ID, 0));

        // the right button turns to the list, where a row opens its card too
        footmark.findViewById(R.id.title_right).performClick();
        assertEquals(View.GONE, map.getVisibility());
        assertEquals(View.VISIBLE, footmark.findViewById(R.id.SwipeRefreshLayout).getVisibility());
        RecyclerView list = footmark.findViewById(R.id.list);
        FootmarkAdapter adapter = (FootmarkAdapter) list.getAdapter();
        assertEquals(2, adapter.getData().size());
        // The row is created and bound by hand for position 1, so the test does not depend on the
        // list's layout pass.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, BaseHeaderRecyclerViewAdapter.TYPE_NORMAL);
        adapter.bindViewHolder(row, 1);
        Card second = adapter.getData().get(1);
        assertEquals(second.getTitle(), ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        row.itemView.performClick();
        assertEquals(second.getId(), ((Card) shadowOf(footmark).getNextStartedActivity().getSerializableExtra(IntentUtil.Keys.DATA)).getId());
        // The same title button switches back from the list to the map.
        footmark.findViewById(R.id.title_right).performClick();
        assertEquals(View.VISIBLE, map.getVisibility());

        // one card's place on the map
        Location place = second.getLocation();
        MapActivity one = Screens.start(MapActivity.class, new Intent(app, MapActivity.class).putExtra(IntentUtil.Keys.LOCATION, place));
        MapView oneMap = one.findViewById(R.id.bmapView);
        assertEquals(1, oneMap.getMap().getMarkers().size());
        // The single-place map is centred on that card's latitude, within 1e-9.
        assertEquals(place.getLat(), oneMap.getMap().getMapStatus().target.latitude, 1e-9);
    }

    @Test
    public void cacheSizeShowsAndClearingEmptiesIt() {
        // one answered request leaves Volley's cache non-empty
        ServerRule.<Card>answered(c -> NetworkManager.getInstance().cardView(1, c));
        DemoActivity demo = Screens.start(DemoActivity.class, new Intent(app, DemoActivity.class));
        TextView cache = demo.findViewById(R.id.clearcache);
        // The label only starts with "cache(" once the size has been worked out in the background.
        ServerRule.waitFor(() -> cache.getText().toString().startsWith("cache("));
        assertNotEquals("cache(0B)", cache.getText().toString());

        cache.performClick();
        ServerRule.waitFor(() -> "cache(0B)".equals(cache.getText().toString()));
        assertEquals("clear done!", ShadowToast.getTextOfLatestToast());
        File volley = new File(demo.getCacheDir(), "volley");
        // After clearing, the volley folder may be gone or empty, and both count as zero files.
        assertEquals(0, volley.exists() ? volley.list().length : 0);
    }
}
