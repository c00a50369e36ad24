/*
 * The start: plays the host's part (Android, here Robolectric) for one run of the app. It starts
 * the stand-in server on port 8080, launches Splash, follows each screen the app starts as Android
 * would, turns the demo switch on, taps Login and prints what HomeScreen then shows.
 * Not a test; README gives its command.
 */
package com.wellebex.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import com.wellebex.dms.HomeScreen;
import com.wellebex.dms.MainActivity;
import com.wellebex.dms.R;
import com.wellebex.dms.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		StandInServer server = StandInServer.start(8080);
		try {
			Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
			MainActivity main = (MainActivity) next(splash);
			((Switch) main.findViewById(R.id.switchDemo)).setChecked(true);
			main.findViewById(R.id.btnLogin).performClick();
			HomeScreen home = (HomeScreen) next(main);
			while (text(home, R.id.tvNetPurchase).equals("0"))
				idle();
			System.out.println("HomeScreen (" + home.getActionBar().getTitle() + ")");
			int[] ids = { R.id.tvNetSale, R.id.tvNetSalePayment, R.id.tvNetSaleDeposit, R.id.tvNetPurchase,
					R.id.tvNetPurchasePayment, R.id.tvNetPurchaseDeposit, R.id.tvNetPayables, R.id.tvNetReceivables,
					R.id.tvNetCashInHand, R.id.tvNetCashInBank, R.id.tvNetChequesInHand, R.id.tvNetOrdersNo,
					R.id.tvNetOrders, R.id.tvNetDeliveredOrdersNo, R.id.tvNetDeliveredOrders,
					R.id.tvNetPendingOrdersNo, R.id.tvNetPendingOrders };
			for (int id : ids)
				System.out.println("  " + home.getResources().getResourceEntryName(id).substring(2) + ": " + text(home, id));
		} finally {
			server.stop();
		}
	}

	/** Waits for the screen that `from` starts and builds it from that intent, as Android would. */
	static Activity next(Activity from) throws Exception {
		while (shadowOf(from).peekNextStartedActivity() == null)
			idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("-> " + cls.getSimpleName());
		// Unlike Android, which pauses and stops the screen that starts another, `from` is left
		// resumed here; only the new screen runs its lifecycle, through setup.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(20);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
