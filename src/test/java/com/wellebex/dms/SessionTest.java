/*
 * Covers the app's entry: Splash, the login screen's checks and demo switch, and a session
 * remembered in SaveSharedPreference. It also covers HomeScreen's dashboard figures, the sync of
 * offline orders and sign-out. Each test works on the shared preferences and SQLite of the
 * application in app. The static order helper builds the saveOrderMobile bodies that this class
 * and ReportTest seed the server with.
 */
package com.wellebex.dms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start, login, demo login, remembered login, dashboard, sync and sign out. */
public class SessionTest extends AppTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void splashHidesActionBarAndOpensLogin() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertFalse(splash.getActionBar().isShowing());
		follow(splash, MainActivity.class);
	}

	@Test
	public void loginStoresSessionAndOpensHome() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		type(main, R.id.etUsername, "admin");
		type(main, R.id.etPassword, "DEMO_PASSWORD");
		type(main, R.id.etURL, "localhost:8080/pk");
		click(main, R.id.btnLogin);
		HomeScreen home = follow(main, HomeScreen.class);
		// A successful login records user and company in shared preferences and hands the typed
		// server address on in the session.
		assertEquals("1", SaveSharedPreference.getUserId(app));
		assertEquals("1", SaveSharedPreference.getCompanyId(app));
		assertEquals("localhost:8080/pk", home.extraInf.getUrl());
	}

	@Test
	public void loginChecksItsFields() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		type(main, R.id.etPassword, "DEMO_PASSWORD");
		click(main, R.id.btnLogin);
		// The field checks are synchronous, so these toasts are read without waiting.
		assertEquals("Plase enter a username.", ShadowToast.getTextOfLatestToast());

		type(main, R.id.etUsername, "admin");
		type(main, R.id.etURL, "not a url");
		click(main, R.id.btnLogin);
		assertEquals("Not a valid url entered.", ShadowToast.getTextOfLatestToast());

		type(main, R.id.etPassword, "wrong");
		type(main, R.id.etURL, "localhost:8080/pk");
		click(main, R.id.btnLogin);
		// A wrong password is found only by the server, so the toast comes from a task; nothing is
		// stored and no screen starts.
		waitUntil(() -> "Invalid username or password. Login again".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", SaveSharedPreference.getUserId(app));
		assertTrue(shadowOf(main).peekNextStartedActivity() == null);
	}

	@Test
	public void demoSwitchLogsInAtTheUrlSetting() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((Switch) main.findViewById(R.id.switchDemo)).setChecked(true);
		assertEquals("admin", text(main, R.id.etUsername));
		// The demo switch fills the username and hides the address row; login then uses the app's
		// url string.
		assertEquals(View.GONE, main.findViewById(R.id.llURL).getVisibility());
		click(main, R.id.btnLogin);
		follow(main, HomeScreen.class);
		assertEquals(app.getString(R.string.url), SaveSharedPreference.getUrl(app));
	}

	@Test
	public void rememberedSessionOpensHomeAtOnce() {
		SaveSharedPreference.setUserIdAndCompanyIdAndOfficerIdAndURL(app, "1", "1", "1", "localhost:8080/pk");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With the preferences already set, the login screen goes on to HomeScreen without any
		// input.
		HomeScreen home = follow(main, HomeScreen.class);
		assertEquals("1", home.extraInf.getCompanyId());
	}

	@Test
	public void dashboardShowsTheServersFigures() {
		server.answer("sale/saveOrderMobile", order("3", "2", "950", "-2"));
		server.answer("sale/saveOrderMobile", order("4", "1", "160", "1"));
		HomeScreen home = home();
		// 1900 (2 × 950, delivered) + 160 (1 × 160) = 2060.
		assertEquals("2060", text(home, R.id.tvNetSale));
		assertEquals("12000", text(home, R.id.tvNetPurchase));
		assertEquals("-12000", text(home, R.id.tvNetPayables));
		assertEquals("9560", text(home, R.id.tvNetReceivables));
		assertEquals("2", text(home, R.id.tvNetOrdersNo));
		// Only the negative-quantity order counts as delivered, with amount 1900; the other 160
		// shows as pending.
		assertEquals("1", text(home, R.id.tvNetDeliveredOrdersNo));
		assertEquals("Amount:  1900", text(home, R.id.tvNetDeliveredOrders));
		assertEquals("Amount:  160", text(home, R.id.tvNetPendingOrders));

		server.refused.add("report/getDashboardMobile");
		// A fresh HomeScreen loads the dashboard again, now refused, so it shows the error toast.
		open(HomeScreen.class, intent(HomeScreen.class));
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(SAVE_ERROR, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void syncUploadsOfflineOrdersAndStoresData() {
		SQLiteHelper db = new SQLiteHelper(app);
		Gson gson = new Gson();
		// Queues one order in the offline table for sync to upload.
		db.addJsonOrder(new JsonOrder(gson.toJson(new StockMain("", "saleorder", "2026/12/16 10:0:0", "3", "1", "1900", "1", "1")),
				gson.toJson(new ArrayList<StockDetail>(Arrays.asList(new StockDetail("1", "1", "2", "950", "800", "1900", "1900"))))));
		HomeScreen home = home();
		server.refused.add("sale/saveOrdersMultipleMobile");
		shadowOf(home).clickMenuItem(R.id.itmSync);
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(SAVE_ERROR, ShadowToast.getTextOfLatestToast());
		// A refused upload keeps the queued order.
		assertEquals(1, db.getAllJsonOrder().size());

		server.refused.clear();
		shadowOf(home).clickMenuItem(R.id.itmSync);
		waitUntil(() -> "Successfully Synced.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.data.orders.size());
		assertEquals("3", server.data.orders.get(0).party_id);
		// After a good sync the queue is empty and items, warehouses and parties are stored
		// locally.
		assertEquals(0, db.getAllJsonOrder().size());
		assertEquals(4, db.getAllJsonItem().get(0).length());
		assertEquals(2, db.getAllJsonGodown().get(0).length());
		// 4, 2 and 6 match the item, warehouse and party counts the list tests wait for.
		assertEquals(6, db.getAllJsonParty().get(0).length());
	}

	@Test
	public void leavingWhileLoadingClosesTheProgressDialog() {
		leaveWhileLoading(() -> open(HomeScreen.class, intent(HomeScreen.class)));
		leaveWhileLoading(() -> {
			MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
			((Switch) main.findViewById(R.id.switchDemo)).setChecked(true);
			// Clicked without idling, so the login task's dialog is up when the lambda returns.
			main.findViewById(R.id.btnLogin).performClick();
			return main;
		});
	}

	@Test
	public void signOutClearsSession() {
		SaveSharedPreference.setUserIdAndCompanyIdAndOfficerIdAndURL(app, "1", "1", "1", "localhost:8080/pk");
		HomeScreen home = home();
		shadowOf(home).clickMenuItem(R.id.itmSignout);
		// Sign-out empties the stored user id and returns to the login screen.
		assertEquals("", SaveSharedPreference.getUserId(app));
		follow(home, MainActivity.class);
	}

	/** A saveOrderMobile body with one line, as NewSaleLayout or SaleItems post it. */
	static com.google.gson.JsonObject order(String party, String item, String rate, String qty) {
		Gson gson = new Gson();
		// Amount is rate × |qty|: "950" with "-2" gives "1900.0", so delivered lines with negative
		// quantities keep a positive amount.
		String amount = String.valueOf(Double.parseDouble(rate) * Math.abs(Double.parseDouble(qty)));
		com.google.gson.JsonObject o = new com.google.gson.JsonObject();
		o.addProperty("orderMainData", gson.toJson(new StockMain("", "saleorder", "2026/12/16 10:0:0", party, "1", amount, "1", "1")));
		o.addProperty("orderDetailData", gson.toJson(Arrays.asList(new StockDetail(item, "1", qty, rate, "0", amount, amount))));
		o.addProperty("update", "false");
		return o;
	}
}
