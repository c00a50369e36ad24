/*
 * Seeds the server with orders and vouchers through server.answer, then opens each report from
 * HomeScreen and checks its figures against those seeds. The order helper comes from SessionTest
 * and receipt builds a voucher. Every expected balance or quantity here is the server's starting
 * data adjusted by what the test posted before home() loaded. leavingWhileLoading covers the stock
 * report's progress dialog.
 */
package com.wellebex.dms;

import static com.wellebex.dms.SessionTest.order;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The reports HomeScreen opens, checked against orders and vouchers the test posted. */
public class ReportTest extends AppTest {

	/**
	 * Posts one "crv" voucher straight to the server without any screen; "data" is a JSON string
	 * holding a one-element list.
	 */
	void receipt(String party, String amount) {
		JsonObject o = new JsonObject();
		o.addProperty("data", new Gson().toJson(Arrays.asList(
				new CPV_CRV("", "2026/12/16", "crv", "", party, "", amount, "0", "0", "1"))));
		server.answer("cpv_crv/saveMobile", o);
	}

	@Test
	public void leavingWhileLoadingClosesTheProgressDialog() {
		// StockReport is given the accType extra, here "item_wise".
		leaveWhileLoading(() -> open(StockReport.class, intent(StockReport.class).putExtra("accType", "item_wise")));
	}

	@Test
	public void ledgerShowsLinesTotalsAndClosingBalance() {
		// qty "-2" at 950 still gives an amount of 1900, since order uses the absolute quantity.
		server.answer("sale/saveOrderMobile", order("3", "1", "950", "-2"));
		receipt("3", "1000");
		HomeScreen home = home();
		click(home, R.id.hsAccountLedger);
		PartiesList parties = follow(home, PartiesList.class);
		waitUntil(() -> count(parties, R.id.lvParties) > 0);
		tapRow(parties, R.id.lvParties, 2);
		Account_Ledger ledger = follow(parties, Account_Ledger.class);
		waitUntil(() -> count(ledger, R.id.lvAccountLedger) == 2);
		assertEquals("Ali Traders", text(ledger, R.id.tvPartyName));
		assertEquals("5000.0", text(ledger, R.id.tvOpeningBalance));
		assertEquals("1900.0", text(ledger, R.id.tvTotalDebit));
		assertEquals("1000.0", text(ledger, R.id.tvTotalCredit));
		// 5000 opening + 1900 debit − 1000 credit = 5900, which is also the running balance on the
		// last line.
		assertEquals("5900.0", text(ledger, R.id.tvClosingBalance));
		View last = row(ledger, R.id.lvAccountLedger, 1);
		assertEquals("Cash Receipt", text(last, R.id.tvALdgrParti));
		assertEquals("5900", text(last, R.id.tvALdgrBalance));
	}

	@Test
	public void receivablesAndPayablesListTheOwingParties() {
		server.answer("sale/saveOrderMobile", order("4", "2", "160", "3"));
		HomeScreen home = home();
		click(home, R.id.hsAccRec);
		AccRecPay rec = follow(home, AccRecPay.class);
		waitUntil(() -> count(rec, R.id.lvAccRecPay) == 3);
		assertEquals("Receivables", rec.getActionBar().getTitle());
		View khan = row(rec, R.id.lvAccRecPay, 1);
		assertEquals("2", text(khan, R.id.tvRPPartyId_Sr));
		assertEquals("Khan Store", text(khan, R.id.tvRPAccName));
		// 480 is the 3 × 160 order posted at the start of this test.
		assertEquals("480", text(khan, R.id.tvRPAccBalance));

		// The payables list is reached from a freshly opened HomeScreen.
		home = home();
		click(home, R.id.hsAccPay);
		AccRecPay pay = follow(home, AccRecPay.class);
		waitUntil(() -> count(pay, R.id.lvAccRecPay) == 1);
		assertEquals("City Suppliers", text(row(pay, R.id.lvAccRecPay, 0), R.id.tvRPAccName));
		assertEquals("-12000", text(row(pay, R.id.lvAccRecPay, 0), R.id.tvRPAccBalance));
	}

	@Test
	public void stockReportShowsStockLessDelivered() {
		// Two orders touch items 1 and 2, whose quantities rows 0 and 1 then show.
		server.answer("sale/saveOrderMobile", order("3", "1", "950", "-2"));
		server.answer("sale/saveOrderMobile", order("3", "2", "160", "5"));
		HomeScreen home = home();
		click(home, R.id.hsStockList);
		StockReport stock = follow(home, StockReport.class);
		waitUntil(() -> count(stock, R.id.lvStkRpt) == 4);
		View rice = row(stock, R.id.lvStkRpt, 0);
		assertEquals("Rice 5kg", text(rice, R.id.tvStkRptDescp));
		assertEquals("Main Warehouse", text(rice, R.id.tvStkRptGodown));
		assertEquals("98", text(rice, R.id.tvStkRptQty));
		assertEquals("220", text(row(stock, R.id.lvStkRpt, 1), R.id.tvStkRptQty));
	}

	@Test
	public void ordersListOpensAnOrderAndSavingReplacesIt() {
		JsonObject first = order("3", "1", "950", "2");
		// Every "]" is replaced to append a second line, so this relies on the detail JSON having
		// only its closing bracket.
		first.addProperty("orderDetailData", first.get("orderDetailData").getAsString().replace("]",
				",{\"item_id\":\"2\",\"godown_id\":\"1\",\"qty\":\"3\",\"rate\":\"160\",\"amount\":\"480\",\"netamount\":\"480\"}]"));
		server.answer("sale/saveOrderMobile", first);
		server.answer("sale/saveOrderMobile", order("6", "4", "780", "1"));
		HomeScreen home = home();
		click(home, R.id.hsOrdersList);
		OrdersList list = follow(home, OrdersList.class);
		waitUntil(() -> count(list, R.id.lvOrdersList) == 2);
		assertEquals("Star Mart", text(row(list, R.id.lvOrdersList, 1), R.id.tvOLCustomerName));
		// The second order shows the order number "2".
		assertEquals("2", text(row(list, R.id.lvOrdersList, 1), R.id.tvOLOrderNo_Sr));

		tapRow(list, R.id.lvOrdersList, 0);
		NewSaleLayout sale = follow(list, NewSaleLayout.class);
		assertEquals("Ali Traders", text(sale, R.id.tvClient));
		assertEquals(3, count(sale, R.id.lvNewSelectedItems)); // two lines and the footer
		ListView lv = (ListView) sale.findViewById(R.id.lvNewSelectedItems);
		shadowOf(lv).populateItems();
		// Deletes the first line, item 1, leaving only the 480 line.
		lv.getChildAt(0).findViewById(R.id.ibDelete).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(sale).clickMenuItem(R.id.itmSave);
		follow(sale, Invoice.class);

		// Still two orders: saving an opened order replaces order "1" instead of adding one.
		assertEquals(2, server.data.orders.size());
		assertEquals("1", server.data.orders.get(0).vrnoa);
		assertEquals(1, server.data.orders.get(0).lines.size());
		assertEquals("2", server.data.orders.get(0).lines.get(0).item_id);
		assertEquals(480, server.data.orders.get(0).namount, 0);
	}

	@Test
	public void backFromAnOpenedOrderForgetsTheUpdate() {
		server.answer("sale/saveOrderMobile", order("3", "1", "950", "2"));
		HomeScreen home = home();
		click(home, R.id.hsOrdersList);
		OrdersList list = follow(home, OrdersList.class);
		waitUntil(() -> count(list, R.id.lvOrdersList) == 1);
		tapRow(list, R.id.lvOrdersList, 0);
		NewSaleLayout sale = follow(list, NewSaleLayout.class);
		sale.onBackPressed();
		home = follow(sale, HomeScreen.class);
		// Going back clears the update flag and the party name, so a later new order starts blank.
		assertEquals(false, home.extraInf.getUpdate());
		assertEquals("", home.extraInf.getPartyName());
	}

	@Test
	public void saleOrdersListShowsEachOrder() {
		server.answer("sale/saveOrderMobile", order("3", "1", "950", "2"));
		server.answer("sale/saveOrderMobile", order("6", "4", "780", "1"));
		HomeScreen home = home();
		click(home, R.id.hsSaleOrdersList);
		SaleOrdersList list = follow(home, SaleOrdersList.class);
		waitUntil(() -> count(list, R.id.lvSaleOrdersList) == 2);
		View star = row(list, R.id.lvSaleOrdersList, 1);
		assertEquals("Star Mart", text(star, R.id.tvSOLAccName));
		// 780 × 1 for the second order.
		assertEquals("780", text(star, R.id.tvSOLAccBalance));
	}

	@Test
	public void purchaseOrdersListShowsThePurchases() {
		HomeScreen home = home();
		click(home, R.id.hsPurchaseOrdersList);
		PurchaseOrdersList list = follow(home, PurchaseOrdersList.class);
		// No purchase is posted here; the one row and its 12000 come from the server's own data.
		waitUntil(() -> count(list, R.id.lvPurchaseOrdersList) == 1);
		View row = row(list, R.id.lvPurchaseOrdersList, 0);
		assertEquals("City Suppliers", text(row, R.id.tvSOLAccName));
		assertEquals("12000", text(row, R.id.tvSOLAccBalance));
		assertEquals("Date:  2026/12/01", text(row, R.id.tvSOLVrdate));
	}
}
