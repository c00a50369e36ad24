/*
 * Shows a read-only invoice for a finished sale. onCreate unpacks the Extra session object and an
 * Item wrapper holding the chosen items from the launching Intent, then setLayoutView numbers the
 * items, sums their amounts and fills the list, net amount, party name and today's date.
 * InvoiceAdapter draws the rows from that same list. Both the Done menu item and Back clear the
 * party and godown fields in the Extra, turn off its update flag and open HomeScreen with a copy
 * of it, and onPause closes this screen.
 */
package com.wellebex.dms;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Invoice extends Activity {

	Extra extraInf = new Extra();
	TextView tvInvNetAmnt, tvInvPartyName, tvInvDate;
	InvoiceAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.invoice);

			ActionBar bar = getActionBar();
			bar.setTitle("Invoice");
			bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#EA5D2D")));
			


			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			
			// Both extras are required: if either key is absent the cast yields null, the next
			// call throws, the catch below shows the exception as a toast, and setLayoutView never
			// runs, so the labels stay unset.
			extraInf = (Extra) getIntent().getSerializableExtra("extraInf");
			extraInf = extraInf.getExtras();
			Item itemsTemp = (Item) getIntent().getSerializableExtra("sItems");
			selectedItems = itemsTemp.getItems();
			tvInvNetAmnt = (TextView) findViewById(R.id.tvInvNetAmnt);
			tvInvPartyName = (TextView) findViewById(R.id.tvInvPartyName);
			tvInvDate = (TextView) findViewById(R.id.tvInvDate);

			setLayoutView();

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();	
		}
	}

	/**
	 * Filled in onCreate from the Item wrapper; InvoiceAdapter is given this same list object, so
	 * the serial numbers set in setLayoutView show in its rows.
	 */
	private ArrayList<Item> selectedItems = new ArrayList<>();

	/**
	 * Must run after onCreate has looked up the three TextViews. The adapter is attached before
	 * the loop assigns serial numbers, which still works because the list is drawn only after
	 * onCreate returns.
	 */
	private void setLayoutView() {
		try {
			adapter = new InvoiceAdapter(this, selectedItems);
			ListView listView = (ListView) findViewById(R.id.lvInv);
			listView.setAdapter(adapter);

			// Serial numbers follow list order starting at 1 and overwrite any SrNo the item
			// already carried.
			int SrNo = 1;
			Double netAmount = 0.0;
			for (Item item : selectedItems) {
				item.setSrNo(String.valueOf(SrNo));
				SrNo = SrNo + 1;
				// tempAmount is a string; a null or non-numeric value throws, the catch shows a
				// toast, and the total, party name and date are left unset.
				netAmount = netAmount + Double.valueOf(item.getTempAmount());
			}
			// Rounds to four decimals: a sum of 12.345678 becomes 123456.78, rounds to 123457 and
			// divides back to 12.3457. An empty list shows 0.0.
			netAmount = (double) Math.round(netAmount * 10000) / 10000;
			tvInvNetAmnt.setText(String.valueOf(netAmount));
			tvInvPartyName.setText(extraInf.getPartyName());
			tvInvDate.setText(getCurrentDate());

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getCurrentDate() {
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		// Uses the device's default time zone; month and day are zero-padded and separated from
		// the four-digit year by slashes.
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		String formattedDate = df.format(c.getTime());

		return formattedDate;
	}

	@Override
	protected void onPause() {
		try {
			super.onPause();
			// Because any loss of focus finishes this screen, leaving by Back or Done, which both
			// start HomeScreen, also removes the invoice from the back stack.
			finish();

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();	
		}
	}

	/**
	 * Does not call super; the back key opens HomeScreen instead, and the onPause that follows
	 * closes this screen.
	 */
	@Override
	public void onBackPressed() {
		try {
			Class newActivity = Class.forName("com.wellebex.dms.HomeScreen");
			Intent intent = new Intent(this, newActivity);
			// Clears only the per-sale fields so HomeScreen starts with no party or godown
			// selected, while the other Extra fields carry over; a fresh Extra copy goes into the
			// Intent.
			extraInf.setPartyId("");
			extraInf.setPartyName("");
			extraInf.setGodownId("");
			extraInf.setGodownName("");
			extraInf.setUpdate(false);
			intent.putExtra("extraInf", new Extra(extraInf));
			startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = false;
		try {
			getMenuInflater().inflate(R.menu.invoice_menu, menu);
			result = true;
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();	
		}

		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		try {
			switch (item.getItemId()) {					
			// Same reset and navigation as onBackPressed.
			case R.id.itmInvDone:

				Class newActivity = Class.forName("com.wellebex.dms.HomeScreen");
				Intent intent = new Intent(this, newActivity);
				extraInf.setPartyId("");
				extraInf.setPartyName("");
				extraInf.setGodownId("");
				extraInf.setGodownName("");
				extraInf.setUpdate(false);
				intent.putExtra("extraInf", new Extra(extraInf));
				startActivity(intent);
				result = true;
				break;
			default:
				// Other ids are passed to the framework's default handling.
				result = super.onOptionsItemSelected(item);

				break;
			}

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();	
		}

		return result;
	}
}
