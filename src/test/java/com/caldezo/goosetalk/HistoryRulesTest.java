/*
 * Checks History's reading-path tree through its static methods alone, with no screen. Each save
 * or back step is queued, and settle() uses History.load, which goes through the same queue, to
 * wait until everything before it has run; it also returns the stored paths. Node numbers grow by
 * two digits per level, starting from "00" for the start card. CURRENT_HISTORY, the current node
 * and any pending back position are checked between steps.
 */
package com.caldezo.goosetalk;

import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.bean.History;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The reading path's rules (History): numbering, going back, branching, reuse, and the stored paths. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRulesTest {

    @Before
    public void started() {
        GoosetalkApplication app = (GoosetalkApplication) RuntimeEnvironment.getApplication();
        // The application's own setup must have finished before History is used, so each test
        // waits for inited.
        ServerRule.waitFor(() -> app.inited);
    }

    private static Card card(long id) {
        Card card = new Card();
        card.setId(id);
        card.setTitle("card " + id);
        return card;
    }

    /** Waits until History's queue has run what was posted, and returns the stored paths. */
    private static List<History> settle() throws InterruptedException {
        List<List<History>> records = new ArrayList<>();
        // The load callback runs only after every save posted before it, so a non-empty records
        // list means the queue has caught up.
        History.load(records::add);
        ServerRule.waitFor(() -> !records.isEmpty());
        Thread.sleep(5); // the next save gets a later read time
        return records.get(0);
    }

    private static String current() {
        return History.CURRENT_HISTORY.getCurrentNodeNumber();
    }

    @Test
    public void pathNumbersBranchAfterGoingBackAndReuseKnownCards() throws Exception {
        History.saveHistory(card(901), true);
        History.saveHistory(card(902), false);
        History.saveHistory(card(903), false);
        History.saveHistory(card(903), false); // the same card again is not recorded
        settle();
        // 901 is "00", 902 is "0000" and 903 is "000000"; the repeated 903 adds no fourth node, so
        // "0000" keeps a single child.
        assertEquals("000000", current());
        assertEquals(1, History.CURRENT_HISTORY.findNodeByNumber("0000").getChildren().size());

        // back twice to the start card, once more stays there; the next card hangs under the start card
        History.backward();
        History.backward();
        History.backward();
        settle();
        // Two steps back reach the start card "00", and the third stays there. The step back is
        // kept only as a pending position, not as a current-node change.
        assertEquals("00", History.CURRENT_HISTORY.getBackwardTempNodeNumber());
        History.saveHistory(card(904), false);
        History.saveHistory(card(905), false);
        settle();
        assertEquals("", History.CURRENT_HISTORY.getBackwardTempNodeNumber());
        // Saving from the pending position clears it: 904 becomes the start card's second child
        // "0001", and 905 hangs under it as "000100".
        assertEquals(904, History.CURRENT_HISTORY.findNodeByNumber("0001").getId());
        assertEquals("000100", current());

        // a card that already is a child is reused; a jump drops the pending back position
        History.backward();
        History.backward();
        History.saveHistory(card(902), false);
        settle();
        // Two steps back from 905 reach the start card, and 902 is already its child "0000", so it
        // becomes current again and no third child is added.
        assertEquals("0000", current());
        assertEquals(2, History.CURRENT_HISTORY.getStartNode().getChildren().size());
        History.backward();
        // The jump to 905's number drops the pending back position left by the step before, so 906
        // becomes "00010000" under 905.
        History.changeCurrent("000100");
        History.saveHistory(card(906), false);
        settle();
        assertEquals("00010000", current());

        // each level numbers its children with two digits: the eleventh child of the start card is "10"
        for (long id = 907; id < 916; id++) {
            History.changeCurrent("00");
            History.saveHistory(card(id), false);
        }
        settle();
        // Nine cards, 907 to 915, join "0000" and "0001" under the start card, numbered in
        // decimal: 907 is "0002", 914 is "0009", and 915 is "0010".
        assertEquals(914, History.CURRENT_HISTORY.findNodeByNumber("0009").getId());
        assertEquals("0010", current());
        assertEquals(915, History.CURRENT_HISTORY.findCurrentNode().getId());
    }

    @Test
    public void pathsAreStoredByStartCardAndReopenedAtTheStart() throws Exception {
        History.saveHistory(card(921), true);
        History.saveHistory(card(922), false);
        settle();
        History.saveHistory(card(931), true);
        settle();

        // the first path, reopened from its start card, keeps its tree and starts again at the root
        History.saveHistory(card(921), true);
        // Saving 921 again as a start card reopens its stored tree at the root instead of
        // beginning an empty one.
        List<History> stored = settle();
        assertEquals("00", current());
        assertEquals(922, History.CURRENT_HISTORY.findNodeByNumber("0000").getId());
        // the most recently read first, one record per start card
        assertEquals(921, stored.get(0).getStartNode().getId());
        assertEquals(931, stored.get(1).getStartNode().getId());
        assertEquals(922, stored.get(0).findNodeByNumber("0000").getId());
        // The first path was stored once when 931 started it anew and again when it was reopened,
        // yet only one record with 921 at the start is kept.
        assertEquals(1, stored.stream().filter(h -> h.getStartNode().getId() == 921).count());
    }
}
