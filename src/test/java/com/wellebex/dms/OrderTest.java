/*
 * Walks a sale order through the real screen chain and checks both what the screens show and what
 * reached the server. newOrderFor, pick and twoItemOrder build an order step by step with follow,
 * each returning the screen the next step needs. The tests then save online, refused, offline or
 * mid-load, edit and delete lines, pick a warehouse and filter parties. They check the server's
 * recorded orders, the local database or the footer text.
 */
package com.wellebex.dms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.stubs.StandInServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A sale order from HomeScreen through parties, warehouses and items to the invoice. */
public class OrderTest extends AppTest {

	/** HomeScreen -> NewSaleLayout -> PartiesList (party at partyRow) -> NewSaleLayout. */
	static NewSaleLayout newOrderFor(HomeScreen home, int partyRow) {
		click(home, R.id.hsSaleOrder);
		NewSaleLayout sale = follow(home, NewSaleLayout.class);
		click(sale, R.id.btnSelectParty);
		PartiesList parties = follow(sale, PartiesList.class);
		// The party list loads asynchronously, so it must have rows before a tap.
		waitUntil(() -> count(parties, R.id.lvParties) > 0);
		tapRow(parties, R.id.lvParties, partyRow);
		return follow(parties, NewSaleLayout.class);
	}

	/** NewSaleLayout -> NewOrderItemsList, picks itemRow at qty, and adds it (done: back to the order). */
	static NewOrderItemsList pick(NewOrderItemsList items, int itemRow, String qty, boolean done) {
		waitUntil(() -> count(items, R.id.lvNewOrderItemsList) > 0);
		tapRow(items, R.id.lvNewOrderItemsList, itemRow);
		type(items, R.id.etNewQty, qty);
		// itmAddToList keeps the item screen open for another pick; itmAddToListDone returns to
		// the order.
		shadowOf(items).clickMenuItem(done ? R.id.itmAddToListDone : R.id.itmAddToList);
		return items;
	}

	/** An order for Ali Traders of 2 x Rice (950) and 3 x Sugar (160). */
	static NewSaleLayout twoItemOrder(HomeScreen home) {
		NewSaleLayout sale = newOrderFor(home, 2);
		assertEquals("Ali Traders", text(sale, R.id.tvClient));
		click(sale, R.id.btnNewInvcItem);
		NewOrderItemsList items = follow(sale, NewOrderItemsList.class);
		pick(items, 0, "2", false);
		pick(items, 1, "3", true);
		sale = follow(items, NewSaleLayout.class);
		// 2 × 950 + 3 × 160 = 1900 + 480 = 2380, printed as a Double.
		assertEquals("Net Amount: 2380.0", NewSaleLayout.lvFooter.getText().toString());
		return sale;
	}

	@Test
	public void orderSavedOnlineReachesServerAndOpensInvoice() {
		NewSaleLayout sale = twoItemOrder(home());
		server.refused.add("sale/saveOrderMobile");
		shadowOf(sale).clickMenuItem(R.id.itmSave);
		// Waits for either outcome, so a screen that wrongly moves on fails the next assertion
		// instead of timing out.
		waitUntil(() -> SAVE_ERROR.equals(ShadowToast.getTextOfLatestToast()) || shadowOf(sale).peekNextStartedActivity() != null);
		assertNull(shadowOf(sale).peekNextStartedActivity());
		// Save stays enabled after a refusal, which is what allows the retry below.
		assertTrue(NewSaleLayout.topMenu.findItem(R.id.itmSave).isEnabled());

		server.refused.clear();
		shadowOf(sale).clickMenuItem(R.id.itmSave);
		Invoice invoice = follow(sale, Invoice.class);
		assertEquals(1, server.data.orders.size());
		StandInServer.Order order = server.data.orders.get(0);
		// Party row 2 of the list is id "3" on the server.
		assertEquals("3", order.party_id);
		assertEquals(2380, order.namount, 0);
		assertEquals(2, order.lines.size());
		assertEquals("2", order.lines.get(1).item_id);
		assertEquals(3, order.lines.get(1).qty, 0);
		// 3 × 160 for the second line.
		assertEquals(480, order.lines.get(1).netamount, 0);

		assertEquals("Ali Traders", text(invoice, R.id.tvInvPartyName));
		assertEquals("2380.0", text(invoice, R.id.tvInvNetAmnt));
		assertEquals(2, count(invoice, R.id.lvInv));
		shadowOf(invoice).clickMenuItem(R.id.itmInvDone);
		follow(invoice, HomeScreen.class);
	}

	@Test
	public void netAmountOfTenMillionIsSavedInFull() {
		NewSaleLayout sale = newOrderFor(home(), 2);
		click(sale, R.id.btnNewInvcItem);
		NewOrderItemsList items = follow(sale, NewOrderItemsList.class);
		pick(items, 0, "10600", true);
		sale = follow(items, NewSaleLayout.class);
		// 10600 × 950 = 10070000, which Double prints in scientific form; the server must still
		// receive the full amount, not one read back from the shown text.
		assertEquals("Net Amount: 1.007E7", NewSaleLayout.lvFooter.getText().toString());
		shadowOf(sale).clickMenuItem(R.id.itmSave);
		follow(sale, Invoice.class);
		assertEquals(10070000, server.data.orders.get(0).namount, 0);
	}

	@Test
	public void leavingWhileLoadingClosesTheProgressDialog() {
		leaveWhileLoading(() -> open(PartiesList.class, intent(PartiesList.class)));
		leaveWhileLoading(() -> open(GodownList.class, intent(GodownList.class)));
		NewSaleLayout sale = twoItemOrder(home());
		leaveWhileLoading(() -> {
			// The save starts the dialog, so the lambda returns the order screen whose lifecycle
			// is then ended.
			shadowOf(sale).clickMenuItem(R.id.itmSave);
			return sale;
		});
	}

	@Test
	public void orderSavedOfflineIsStoredAndPartiesComeFromTheDatabase() {
		HomeScreen home = home();
		// Syncing first stores parties, items and warehouses locally, which is what lets the
		// offline order be built.
		shadowOf(home).clickMenuItem(R.id.itmSync);
		waitUntil(() -> "Successfully Synced.".equals(ShadowToast.getTextOfLatestToast()));
		offline();
		NewSaleLayout sale = twoItemOrder(home);
		shadowOf(sale).clickMenuItem(R.id.itmSave);
		follow(sale, Invoice.class);
		// Nothing reaches the server; the order sits in SQLite as JSON, with quantities stored as
		// strings.
		assertEquals(0, server.data.orders.size());
		SQLiteHelper db = new SQLiteHelper(sale);
		assertEquals(1, db.getAllJsonOrder().size());
		assertEquals(true, db.getAllJsonOrder().get(0).getJsonOrderDetail().contains("\"qty\":\"3\""));
	}

	@Test
	public void savingWithoutPartyIsRefused() {
		HomeScreen home = home();
		click(home, R.id.hsSaleOrder);
		NewSaleLayout sale = follow(home, NewSaleLayout.class);
		shadowOf(sale).clickMenuItem(R.id.itmSave);
		// The check runs before any task starts, so the toast is there without waiting.
		assertEquals("Party not selected.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editingALineReplacesItAndDeletingOneUpdatesTheFooter() {
		NewSaleLayout sale = twoItemOrder(home());
		tapRow(sale, R.id.lvNewSelectedItems, 0);
		NewOrderItemsList items = follow(sale, NewOrderItemsList.class);
		assertEquals("Rice 5kg", text(items, R.id.tvNewSelectedItemName));
		assertEquals("2", text(items, R.id.etNewQty));
		type(items, R.id.etNewQty, "5");
		// 5 × 950.
		assertEquals("4750.0", text(items, R.id.etNewNetAmount));
		shadowOf(items).clickMenuItem(R.id.itmAddToListDone);
		sale = follow(items, NewSaleLayout.class);
		// The list counts the footer row too, hence the minus one.
		assertEquals(2, count(sale, R.id.lvNewSelectedItems) - 1);
		assertEquals("5", text(row(sale, R.id.lvNewSelectedItems, 0), R.id.qty));
		// 4750 plus 480 for the unchanged second line.
		assertEquals("Net Amount: 5230.0", NewSaleLayout.lvFooter.getText().toString());

		ListView lv = (ListView) sale.findViewById(R.id.lvNewSelectedItems);
		shadowOf(lv).populateItems();
		lv.getChildAt(1).findViewById(R.id.ibDelete).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Deleting the 480 line leaves only 4750.
		assertEquals("Net Amount: 4750.0", NewSaleLayout.lvFooter.getText().toString());
	}

	@Test
	public void pickedWarehouseShowsInTheOrder() {
		HomeScreen home = home();
		click(home, R.id.hsSaleOrder);
		NewSaleLayout sale = follow(home, NewSaleLayout.class);
		click(sale, R.id.btnSelectGodown);
		GodownList godowns = follow(sale, GodownList.class);
		waitUntil(() -> count(godowns, R.id.lvGodown) == 2);
		tapRow(godowns, R.id.lvGodown, 1);
		sale = follow(godowns, NewSaleLayout.class);
		assertEquals("City Depot", text(sale, R.id.tvGodown));
		// Row 1 of the two warehouses carries id "2", which ends up in the order screen's session.
		assertEquals("2", sale.extraInf.getGodownId());
	}

	@Test
	public void partySearchFiltersTheList() {
		HomeScreen home = home();
		click(home, R.id.hsSaleOrder);
		NewSaleLayout sale = follow(home, NewSaleLayout.class);
		click(sale, R.id.btnSelectParty);
		PartiesList parties = follow(sale, PartiesList.class);
		waitUntil(() -> count(parties, R.id.lvParties) == 6);
		((TextView) parties.findViewById(R.id.etPartySearch)).setText("Star");
		// The search text filters the six parties down to one.
		waitUntil(() -> count(parties, R.id.lvParties) == 1);
		tapRow(parties, R.id.lvParties, 0);
		assertEquals("Star Mart", text(follow(parties, NewSaleLayout.class), R.id.tvClient));
	}
}
