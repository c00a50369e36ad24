/*
 * Base class for the Robolectric screen tests: each test gets a fresh StandInServer on port 8080,
 * and the helpers drive screens the way a user and the system would. open builds a screen through
 * its whole start-up and records its controller in screens. follow takes the intent a screen
 * started and opens the next screen, and waitUntil pumps the main looper so AsyncTask results land
 * before assertions. Tests move from screen to screen by chaining follow calls, and
 * leaveWhileLoading uses the recorded controllers to end a screen's life mid-request.
 */
package com.wellebex.dms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.stubs.StandInServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Runs the stand-in server for each test and follows the screens as Android would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** What a screen toasts when the server does not take what it posted. */
	static final String SAVE_ERROR = "An error occured while saving vouvher. Please try again.";

	protected StandInServer server;
	/** The screens built, so that a test can take one through the rest of its life. */
	static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(8080);
	}

	@After
	public void stopServer() {
		server.stop();
		// screens is static, so clearing it keeps one test's screens out of the next.
		screens.clear();
	}

	/** The session MainActivity hands on after the demo login. */
	protected static Extra session() {
		Extra extraInf = new Extra();
		extraInf.setCompanyId("1");
		extraInf.setUserId("1");
		extraInf.setOfficerId("1");
		extraInf.setUrl(RuntimeEnvironment.getApplication().getString(R.string.url));
		return extraInf;
	}

	/** HomeScreen as a signed-in user reaches it, with its dashboard loaded. */
	protected static HomeScreen home() {
		final HomeScreen home = open(HomeScreen.class, intent(HomeScreen.class));
		// Either dashboard figure leaving "0" is taken as the load having finished; server data
		// that leaves both at "0" would time out here.
		waitUntil(() -> !text(home, R.id.tvNetOrdersNo).equals("0") || !text(home, R.id.tvNetPurchase).equals("0"));
		return home;
	}

	protected static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, checks such as isConnected report offline, so screens take
		// their offline path.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Lets the main looper run (AsyncTask results) until the condition holds. */
	protected static void waitUntil(BooleanSupplier condition) {
		// Fifteen-second deadline; the condition is checked after each idle, so one already true
		// returns on the first pass.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try {
				// The short sleep lets background threads make progress between idles.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the screen that `from` starts, checks it is `next` and builds it from that intent. */
	protected static <T extends Activity> T follow(final Activity from, Class<T> next) {
		// peek waits without consuming the intent; getNextStartedActivity then takes it, so a
		// later follow on the same screen sees the next start.
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return open(next, intent);
	}

	/** Builds the screen from the intent and brings it up, as Android would. */
	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup runs create, start and resume, so tasks started in onCreate are already running
		// when this returns.
		ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
		screens.put(screen.get(), screen);
		return screen.get();
	}

	/** An intent to the screen with the session and an empty item selection. */
	protected static Intent intent(Class<?> cls) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		// A copy of the session, so a screen changing it does not change later intents.
		intent.putExtra("extraInf", new Extra(session()));
		intent.putExtra("sItems", new Item(new ArrayList<Item>()));
		return intent;
	}

	/**
	 * Holds the server busy while `start` shows a screen's progress dialog, then leaves the screen
	 * (its onPause finishes it) and checks that the dialog closed with it.
	 */
	protected void leaveWhileLoading(Supplier<Activity> start) {
		// The screen is taken through pause, stop and destroy in lifecycle order, so both its
		// onPause and onDestroy run before the dialog is checked again.
		synchronized (server) {
			Activity screen = start.get();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			screens.get(screen).pause().stop().destroy();
			assertFalse(dialog.isShowing());
		}
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling runs the work the click posted to the main looper before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Taps row `position` of a list, as a user would. */
	protected static void tapRow(Activity a, int listId, int position) {
		ListView lv = (ListView) a.findViewById(listId);
		// Rows exist as child views only after populateItems lays them out, and getChildAt counts
		// from the first laid-out row.
		shadowOf(lv).populateItems();
		View row = lv.getChildAt(position);
		assertNotNull("no row " + position, row);
		lv.performItemClick(row, position, lv.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Row `position` of a list, laid out as the adapter binds it. */
	protected static View row(Activity a, int listId, int position) {
		ListView lv = (ListView) a.findViewById(listId);
		// The adapter builds a fresh view with no recycled one, so no layout is needed; the view
		// is not attached to the list.
		return lv.getAdapter().getView(position, null, lv);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static int count(Activity a, int listId) {
		AdapterView<?> lv = (AdapterView<?>) a.findViewById(listId);
		// A list without an adapter yet counts 0, so waitUntil can poll before data arrives.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}
}
