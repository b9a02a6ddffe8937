/*
 * Robolectric test of the sale list, run as user 1 against the ServerRule server. One listing is
 * already sold and names its buyer. The other is still on sale and is withdrawn after a confirming
 * dialog, which puts its card back in the server's wallet. Adding a listing starts
 * SelectSaleActivity for a result: there a goose is picked, the price is checked for empty and
 * malformed input, and a second dialog confirms it. The list is then reloaded by handing it that
 * screen's RESULT_OK by hand.
 */
package com.caldezo.goosetalk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caldezo.goosetalk.bean.Sale;
import com.caldezo.goosetalk.util.IntentUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My sale listings: withdraw one not yet sold, and list a goose from the wallet at a price. */
@RunWith(RobolectricTestRunner.class)
public class SaleTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void withdrawAndListFromWallet() {
        GoosetalkApplication app = (GoosetalkApplication) RuntimeEnvironment.getApplication();
        server.login(1);
        SaleListActivity list = Robolectric.buildActivity(SaleListActivity.class, new Intent(app, SaleListActivity.class)).setup().get();
        // Waits for both rows and a bound holder at position 0, because the lookups below need its
        // view.
        ServerRule.waitFor(() -> list.adapter.getData().size() == 2 && list.list.findViewHolderForAdapterPosition(0) != null);

        // the sold listing names its buyer, whose space a tap opens
        TextView buyer = list.list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.owner);
        assertEquals("老王", buyer.getText().toString());
        buyer.performClick();
        // The buyer's user id travels as a long under ID; 0 would mean the extra is missing.
        assertEquals(2, shadowOf(list).getNextStartedActivity().getLongExtra(IntentUtil.Keys.ID, 0));

        // the listing not yet sold asks, then is withdrawn and its card goes back to the wallet
        assertTrue(list.adapter.getData().get(1).getType() == Sale.Type.card);
        // Tapping an unsold listing asks with makesuresale and the listed item's name before it
        // withdraws.
        list.list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.makesuresale, "景山万春亭设计卡"), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ServerRule.waitFor(() -> list.adapter.getData().size() == 1);
        JSONObject wallet = server.get().store().wallets.get(1L);
        // The wallet now holds 2 cards, the withdrawn one among them.
        assertEquals(2, wallet.getJSONArray("cards").size());

        // add: the wallet's items, a price asked and confirmed
        list.add.performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(IntentUtil.RequestCode.SELECT_SALE, started.requestCode);
        SelectSaleActivity select = Robolectric.buildActivity(SelectSaleActivity.class, started.intent).setup().get();
        // The three wallet lists each fill their own RecyclerView: 2 geese, 2 cards and 1 in
        // card2List.
        ServerRule.waitFor(() -> select.gooseList.getAdapter().getItemCount() == 2);
        assertEquals(2, select.cardList.getAdapter().getItemCount());
        assertEquals(1, select.card2List.getAdapter().getItemCount());
        // Runs the looper so the rows are laid out; until then findViewHolderForAdapterPosition
        // gives null.
        shadowOf(Looper.getMainLooper()).idle();
        select.gooseList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // An empty price gives price_empty, a lone "." gives price_error, and "6.5" closes the
        // input dialog.
        input.findViewById(R.id.confirm).performClick();
        assertEquals(app.getString(R.string.price_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.input)).setText(".");
        input.findViewById(R.id.confirm).performClick();
        assertEquals(app.getString(R.string.price_error), ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.input)).setText("6.5");
        input.findViewById(R.id.confirm).performClick();
        assertFalse(input.isShowing());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm message carries the price exactly as typed and the goose's name.
        assertEquals(app.getString(R.string.salemakesure, "6.5", "大白"), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ServerRule.waitFor(select::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The listed goose has left the wallet, so 2 geese became 1.
        assertEquals(1, wallet.getJSONArray("geese").size());

        // back in the list the new listing shows
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, null);
        ServerRule.waitFor(() -> list.adapter.getData().size() == 2);
        // The new goose listing is first after the reload, with its price kept as the text "6.5".
        Sale sale = list.adapter.getData().get(0);
        assertEquals(Sale.Type.goose, sale.getType());
        assertEquals(1, sale.getGoose().getId());
        assertEquals("6.5", sale.getPriceText());
    }
}
