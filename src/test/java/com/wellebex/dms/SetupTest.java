/*
 * Drives the cash voucher, customer, item and warehouse screens under Robolectric against the
 * in-memory server, checking both what each screen shows and what the server's data holds
 * afterwards. Each setup test saves once with a missing field to see the validation message, then
 * with the call listed in server.refused so the save fails and the typed input must remain, then
 * clears the refusal and saves for real.
 */
package com.wellebex.dms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.wellebex.setup.Add_Customer;
import com.wellebex.setup.Add_Godown;
import com.wellebex.setup.Add_Item;
import com.wellebex.stubs.StandInServer;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Cash vouchers and the setup screens HomeScreen opens. */
public class SetupTest extends AppTest {

	/**
	 * Null when the field has no error, so an assertion against a message fails as a plain
	 * mismatch instead of a NullPointerException.
	 */
	static String error(Activity v, int id) {
		CharSequence e = ((EditText) v.findViewById(id)).getError();
		return e == null ? null : e.toString();
	}

	/**
	 * Calls answer in-process with an empty body, so the count comes straight from the server's
	 * lists; answer is synchronized, so it never runs alongside another answer call. The cast
	 * suits only calls that answer with a list.
	 */
	int size(String call) {
		return ((List<?>) server.answer(call, new JsonObject())).size();
	}

	@Test
	public void cashVoucherEntriesAreListedRemovedAndSaved() {
		HomeScreen home = home();
		click(home, R.id.hsCPR);
		CPR cpr = follow(home, CPR.class);
		Spinner parties = (Spinner) cpr.findViewById(R.id.spnrParties);
		// The spinner gets its adapter some time after the screen opens, and setSelection before
		// that would select nothing.
		waitUntil(() -> parties.getAdapter() != null);
		// Position 2 is the party the saved voucher later names as party_id "3".
		parties.setSelection(2);
		click(cpr, R.id.btnAddCPRItem);
		assertEquals("Please enter an amount.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count(cpr, R.id.lvCPRSelectedItems));

		type(cpr, R.id.tvAmountCPR, "500");
		type(cpr, R.id.tvInvcNo, "INV-7");
		click(cpr, R.id.btnAddCPRItem);
		// A second entry, for the party at position 5, whose name the check below reads from row
		// 1.
		parties.setSelection(5);
		type(cpr, R.id.tvAmountCPR, "300");
		click(cpr, R.id.btnAddCPRItem);
		assertEquals(2, count(cpr, R.id.lvCPRSelectedItems));
		assertEquals(View.GONE, cpr.findViewById(R.id.tvCPRnoItems).getVisibility());
		assertEquals("Star Mart", text(row(cpr, R.id.lvCPRSelectedItems, 1), R.id.tvRowCPRAccName));

		ListView lv = (ListView) cpr.findViewById(R.id.lvCPRSelectedItems);
		// Robolectric does not lay out the list's rows by itself; without populating, getChildAt
		// would return null.
		shadowOf(lv).populateItems();
		// Removes row 1, the 300 entry, so only the 500 entry for party 3 reaches the save.
		lv.getChildAt(1).findViewById(R.id.imgBtnCprRmv).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the main looper run its pending tasks so the list shows the removal before it is
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, count(cpr, R.id.lvCPRSelectedItems));

		((RadioButton) cpr.findViewById(R.id.rbCrv)).setChecked(true);
		// With rbCrv checked the voucher is a receipt: etype "crv", the 500 in credit and 0 in
		// debit.
		shadowOf(cpr).clickMenuItem(R.id.itmSave);
		waitUntil(() -> "Voucher Saved.".equals(ShadowToast.getTextOfLatestToast()));
		// One voucher only, so the removed entry was never posted.
		assertEquals(1, server.data.vouchers.size());
		StandInServer.Voucher v = server.data.vouchers.get(0);
		assertEquals("3", v.party_id);
		assertEquals("crv", v.etype);
		assertEquals(500, v.credit, 0);
		assertEquals(0, v.debit, 0);
		assertEquals("INV-7", v.invoice);
		assertEquals("1", v.party_id2);
		assertEquals(View.VISIBLE, cpr.findViewById(R.id.tvCPRnoItems).getVisibility());
	}

	@Test
	public void customerNeedsANewNameAndIsSavedOnce() {
		HomeScreen home = home();
		click(home, R.id.hsAddCustomer);
		Add_Customer add = follow(home, Add_Customer.class);
		Spinner level3 = (Spinner) add.findViewById(R.id.spinnerL3);
		waitUntil(() -> level3.getAdapter() != null);
		shadowOf(add).clickMenuItem(R.id.itmSave);
		assertEquals("Name is required.", error(add, R.id.etCustomerName));
		type(add, R.id.etCustomerName, "ali traders");
		shadowOf(add).clickMenuItem(R.id.itmSave);
		assertEquals("Party already exists.", error(add, R.id.etCustomerName));
		assertEquals(6, size("party/fetchPreportData"));

		type(add, R.id.etCustomerName, "New Shop");
		type(add, R.id.etCustomerMob, "0345-5555555");
		level3.setSelection(2);
		// A refused call makes answer throw, which the server's handler turns into a 400 reply;
		// the app reports it as SAVE_ERROR and keeps the typed name.
		server.refused.add("party/saveMobile");
		shadowOf(add).clickMenuItem(R.id.itmSave);
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(SAVE_ERROR, ShadowToast.getTextOfLatestToast());
		assertEquals("New Shop", text(add, R.id.etCustomerName));
		server.refused.clear();
		shadowOf(add).clickMenuItem(R.id.itmSave);
		waitUntil(() -> "Customer Saved.".equals(ShadowToast.getTextOfLatestToast()));
		type(add, R.id.etCustomerName, "Second Shop");
		shadowOf(add).clickMenuItem(R.id.itmSave);
		// The second save ends with the same "Customer Saved." toast as the first, so the wait
		// polls the party count instead; nextId gives the highest id plus one, so 7 and then 8
		// after the six existing parties.
		waitUntil(() -> size("party/fetchPreportData") > 7);
		assertEquals(8, size("party/fetchPreportData"));
		assertEquals("[{PARTY_ID=7, NAME=New Shop}, {PARTY_ID=8, NAME=Second Shop}]",
				((List<?>) server.answer("party/fetchPreportData", new JsonObject())).subList(6, 8).toString());
	}

	@Test
	public void itemNeedsANameAndShowsInTheItemList() {
		HomeScreen home = home();
		click(home, R.id.hsAddItem);
		Add_Item add = follow(home, Add_Item.class);
		shadowOf(add).clickMenuItem(R.id.itmSave);
		assertEquals("Item name is required.", error(add, R.id.etAddItemName));
		type(add, R.id.etAddItemName, "Salt 800g");
		shadowOf(add).clickMenuItem(R.id.itmSave);
		assertEquals("Please enter the sale and purchase prices.", ShadowToast.getTextOfLatestToast());
		type(add, R.id.etAddItemSalePrice, "60");
		type(add, R.id.etAddItemPurchasePrice, "45");
		server.refused.add("item/saveMobile");
		shadowOf(add).clickMenuItem(R.id.itmSave);
		// The latest toast still holds the prices message, so waiting for any toast would pass at
		// once; this waits for one that is not a "Please" prompt.
		waitUntil(() -> !ShadowToast.getTextOfLatestToast().startsWith("Please"));
		assertEquals(SAVE_ERROR, ShadowToast.getTextOfLatestToast());
		assertEquals("Salt 800g", text(add, R.id.etAddItemName));
		assertEquals(4, size("item/fetchAllMobile"));
		server.refused.clear();
		shadowOf(add).clickMenuItem(R.id.itmSave);
		waitUntil(() -> "Item Saved.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(add, R.id.etAddItemName));
		// Item 5 is the highest of the four ids plus one; MinSRate copies SRATE, PRATE comes from
		// the posted cost_price, avqty is 0 as the new item has no stock, and fmt prints 60.0 as
		// "60".
		assertEquals("{ITEM_ID=5, DESCRIPTION=Salt 800g, ITEM_CODE=, CATEGORY=, SRATE=60, PRATE=45, MinSRate=60, avqty=0}",
				((List<?>) server.answer("item/fetchAllMobile", new JsonObject())).get(4).toString());
	}

	@Test
	public void leavingWhileLoadingClosesTheProgressDialog() {
		// Add_Customer is left while it loads on opening; Add_Item is filled first so that its
		// save passes validation and starts loading before the screen is left.
		leaveWhileLoading(() -> open(Add_Customer.class, intent(Add_Customer.class)));
		Add_Item item = open(Add_Item.class, intent(Add_Item.class));
		type(item, R.id.etAddItemName, "Salt 800g");
		type(item, R.id.etAddItemSalePrice, "60");
		type(item, R.id.etAddItemPurchasePrice, "45");
		leaveWhileLoading(() -> {
			shadowOf(item).clickMenuItem(R.id.itmSave);
			return item;
		});
	}

	@Test
	public void warehouseNeedsANameAndShowsInTheGodownList() {
		HomeScreen home = home();
		click(home, R.id.hsAddGodown);
		Add_Godown add = follow(home, Add_Godown.class);
		shadowOf(add).clickMenuItem(R.id.itmSave);
		assertEquals("Warehouse name is required.", error(add, R.id.etWarehouseName));
		// Two warehouses before the save, so nextId gives the new one id 3.
		assertEquals(2, size("godown/getAllGodowns"));
		type(add, R.id.etWarehouseName, "North Store");
		shadowOf(add).clickMenuItem(R.id.itmSave);
		waitUntil(() -> "Warehouse Saved.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(add, R.id.etWarehouseName));
		assertEquals("{godown_id=3, name=North Store}",
				((List<?>) server.answer("godown/getAllGodowns", new JsonObject())).get(2).toString());
		// follow is given add, so HomeScreen must be started from Add_Godown when back is pressed.
		add.onBackPressed();
		follow(add, HomeScreen.class);
	}
}
