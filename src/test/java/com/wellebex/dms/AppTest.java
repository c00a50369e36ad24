package com.wellebex.dms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.stubs.StandInServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the stand-in server for each test and follows the screens as Android would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(8080);
	}

	@After
	public void stopServer() {
		server.stop();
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
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class);
		intent.putExtra("extraInf", new Extra(session()));
		final HomeScreen home = Robolectric.buildActivity(HomeScreen.class, intent).setup().get();
		waitUntil(() -> !text(home, R.id.tvNetOrdersNo).equals("0") || !text(home, R.id.tvNetPurchase).equals("0"));
		return home;
	}

	protected static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Lets the main looper run (AsyncTask results) until the condition holds. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the screen that `from` starts, checks it is `next` and builds it from that intent. */
	protected static <T extends Activity> T follow(final Activity from, Class<T> next) {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Taps row `position` of a list, as a user would. */
	protected static void tapRow(Activity a, int listId, int position) {
		ListView lv = (ListView) a.findViewById(listId);
		shadowOf(lv).populateItems();
		View row = lv.getChildAt(position);
		assertNotNull("no row " + position, row);
		lv.performItemClick(row, position, lv.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Row `position` of a list, laid out as the adapter binds it. */
	protected static View row(Activity a, int listId, int position) {
		ListView lv = (ListView) a.findViewById(listId);
		return lv.getAdapter().getView(position, null, lv);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static int count(Activity a, int listId) {
		AdapterView<?> lv = (AdapterView<?>) a.findViewById(listId);
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}
}
