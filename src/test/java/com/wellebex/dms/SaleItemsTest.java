/*
 * Starts OrderItemsList directly with a two-line selection and a session that already holds the
 * party and warehouse, then follows Done to SaleItems. Paid is pressed first while the server
 * refuses, which must leave the screen ready to retry, and then while it accepts. After that the
 * posted order, the server's stock figure and the summary dialog's path back to HomeScreen are
 * checked.
 */
package com.wellebex.dms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.wellebex.stubs.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** OrderItemsList -> SaleItems: the total, Paid posts the delivered order, Close -> HomeScreen. */
public class SaleItemsTest extends AppTest {

	static Item line(String id, String name, String rate, String qty, String amount) {
		// Puts id, name, rate, quantity and amount at the positions this Item constructor takes,
		// leaving the rest empty or fixed.
		return new Item("", "", "", "", id, name, "", "", "", "", "", rate, true, qty, "", "800", qty, amount, "", "",
				"", rate);
	}

	@Test
	public void paidPostsTheOrderOutOfItsGodown() {
		Extra extraInf = session();
		extraInf.setPartyId("3");
		extraInf.setPartyName("Ali Traders");
		extraInf.setGodownId("1");
		extraInf.setGodownName("Main Warehouse");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderItemsList.class);
		intent.putExtra("extraInf", new Extra(extraInf));
		intent.putExtra("sItems", new Item(new ArrayList<Item>(Arrays.asList(
				line("1", "Rice 5kg", "950", "2", "1900"), line("2", "Sugar 1kg", "160", "3", "480")))));
		OrderItemsList list = Robolectric.buildActivity(OrderItemsList.class, intent).setup().get();
		// Built without open, so this screen is not recorded in screens.
		assertEquals(2, count(list, R.id.listView));

		click(list, R.id.btnDone);
		SaleItems sale = follow(list, SaleItems.class);
		// 1900 + 480.
		assertEquals("2380.0", text(sale, R.id.tvTotalAmount));
		assertEquals("Godown: Main Warehouse", text(sale, R.id.tvSIGodownName));

		server.refused.add("sale/saveOrderMobile");
		click(sale, R.id.btnPaid);
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(SAVE_ERROR, ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(sale.findViewById(R.id.btnPaid).isEnabled());

		server.refused.clear();
		click(sale, R.id.btnPaid);
		// ProgressDialog is an AlertDialog, so the saving spinner must be ruled out to catch the
		// summary.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals(1, server.data.orders.size());
		StandInServer.Order order = server.data.orders.get(0);
		assertEquals("3", order.party_id);
		assertEquals(2380, order.namount, 0);
		assertEquals("1", order.lines.get(0).godown_id);
		// Delivered lines go out with negative quantities, taking stock out of warehouse "1".
		assertEquals(-2, order.lines.get(0).qty, 0);
		assertEquals(-3, order.lines.get(1).qty, 0);
		// server.answer queries the stock report directly; the first row is item 1 after the two
		// delivered units.
		Object rice = ((List<?>) server.answer("report/getStockReportMobile", new JsonObject())).get(0);
		assertEquals("98", ((Map<?, ?>) rice).get("QTY"));

		AlertDialog summary = ShadowAlertDialog.getLatestAlertDialog();
		summary.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		follow(sale, HomeScreen.class);
	}
}
