/*
 * Builds and saves a sale order on screen. onCreate restores the order state from the launching
 * intent: an Extra with party, godown and server details, plus an Item wrapper holding the chosen
 * items. It numbers those items, totals them into a list footer, and wires buttons that pass the
 * same state on to the party, godown and item pickers. Saving builds a StockDetail list and a
 * StockMain record. These are posted as JSON when a network is up, or otherwise stored in the
 * local SQLite database, and the Invoice screen opens on success. Because onPause finishes the
 * activity, all state travels through intent extras rather than staying in one instance.
 */
package com.wellebex.dms;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class NewSaleLayout extends Activity {
	MyAdapter adapter;
	/**
	 * Copied from the "Chk" intent extra. When it is false, the item list setup in onCreate is
	 * skipped and selectedItems stays empty.
	 */
	Boolean chk;
	/**
	 * True only when chk is set and the incoming Extra reports an update. It is sent to the server
	 * as the "update" field.
	 */
	Boolean update = false;
	ImageButton btnSelectParty;
	Extra extraInf = new Extra();
	Button btnNewInvcItem;
	private ArrayList<Item> selectedItems = new ArrayList<Item>();
	TextView tvClient;
	/**
	 * Static so the save handler and PostDataTask can toggle the menu item at index 2. It holds
	 * the menu of the last instance whose options menu was created.
	 */
	static Menu topMenu;
	/**
	 * Static footer row under the item list. Its text is also the source of the net amount that
	 * prepareStockMainData parses, so its "Net Amount: " format must stay parseable.
	 */
	static TextView lvFooter;
	static LinearLayout llNewSaleLayoutHeader, llDummmyText;
	/**
	 * Refilled by prepareStockDetailData, with stockMainData refilled by prepareStockMainData,
	 * just before each save. Both are serialised with Gson for either the post or the local store.
	 */
	ArrayList<StockDetail> stockDetailData = new ArrayList<StockDetail>();
	StockMain stockMainData = new StockMain();
	static ListView lvNewSelectedItems;
	/** The progress dialog last shown; it closes with the screen. */
	ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Everything sits in one try block. If an early step throws, for example because the
		// "extraInf" extra is missing, the stack trace is printed and the remaining views and
		// listeners are left unset.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.newsalelayout);

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			final ActionBar bar = getActionBar();
			bar.setTitle("New Invoice");
			bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#EA5D2D")));

			btnSelectParty = (ImageButton) findViewById(R.id.btnSelectParty);
			btnNewInvcItem = (Button) findViewById(R.id.btnNewInvcItem);
			tvClient = (TextView) findViewById(R.id.tvClient);
			lvNewSelectedItems = (ListView) findViewById(R.id.lvNewSelectedItems);
			llNewSaleLayoutHeader = (LinearLayout) findViewById(R.id.llNewSaleLayoutHeader);
			llDummmyText = (LinearLayout) findViewById(R.id.llDummmyText);
			lvFooter = new TextView(getBaseContext());
			lvFooter.setPadding(10, 10, 10, 10);
			lvFooter.setTypeface(null, Typeface.BOLD);
			extraInf = (Extra) getIntent().getSerializableExtra("extraInf");
			// The deserialised Extra is replaced by what its getExtras returns, and only that
			// result is used afterwards.
			extraInf = extraInf.getExtras();
			chk = getIntent().getExtras().getBoolean("Chk");

			if (chk) {
				if (extraInf.getUpdate()) {
					update = true;
				}

				Item itemsTemp = (Item) getIntent().getSerializableExtra(
						"sItems");
				selectedItems = itemsTemp.getItems();

				if (selectedItems.size() > 0) {
					llDummmyText.setVisibility(View.GONE);
					lvNewSelectedItems.setVisibility(View.VISIBLE);
					llNewSaleLayoutHeader.setVisibility(View.VISIBLE);

					// Serial numbers start at 1 and follow list order. The net amount is the sum
					// of each item's temp amount parsed as a double, so a non-numeric amount
					// throws and aborts the rest of onCreate.
					int SrNo = 1;
					Double netAmount = 0.0; 
					for (Item item : selectedItems) {
						item.setSrNo(String.valueOf(SrNo));
						SrNo++;
						netAmount = netAmount
								+ Double.valueOf(item.getTempAmount());
					}
					// Rounds to five decimals to drop floating-point noise. Amounts "10.1" and
					// "20.2" sum to 30.299999999999997, which becomes 30.3, so the footer reads
					// "Net Amount: 30.3".
					netAmount=Math.round(netAmount *100000d)/100000d;
					adapter = new MyAdapter(this, selectedItems);
					lvNewSelectedItems.setAdapter(adapter);
					lvFooter.setText("Net Amount: " + netAmount);
					// The footer is added only on this path, so it exists only when there are
					// items.
					lvNewSelectedItems.addFooterView(lvFooter);
					

				} else {
					llDummmyText.setVisibility(View.VISIBLE);
					lvNewSelectedItems.setVisibility(View.GONE);
					llNewSaleLayoutHeader.setVisibility(View.GONE);
				}
			}

			// Display the selected party
			setLayoutView();

			// list view item selected
			lvNewSelectedItems
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// The footer row is a plain TextView and is ignored
							if (!(view instanceof TextView)) {
								try {
									// item_id is read from the clicked row's own layout, so the
									// rows built by MyAdapter must contain that id.
									// NewOrderItemsList receives it together with itemUpdate true.
									TextView itemId = (TextView) view
											.findViewById(R.id.item_id);
									String itemIdString = itemId.getText()
											.toString();
									Class<?> newActivity = Class
											.forName("com.wellebex.dms.NewOrderItemsList");
									Intent intent = new Intent(
											NewSaleLayout.this, newActivity);
									// Pass the current invoice state to
									// the next activity
									intent.putExtra("extraInf", new Extra(
											extraInf));
									intent.putExtra("sItems", new Item(
											selectedItems));
									intent.putExtra("itemUpdate", true);
									intent.putExtra("itemId", itemIdString);
									startActivity(intent);
								} catch (Exception e) {
									Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
	 							}
							}
						}
					});

			btnSelectParty.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					// Greys the button as feedback just before leaving the screen.
					btnSelectParty.setBackgroundColor(Color.rgb(212, 212, 212));
					try {
						Class<?> newActivity = Class
								.forName("com.wellebex.dms.PartiesList");
						Intent intent = new Intent(NewSaleLayout.this,
								newActivity);

						// Pass the current invoice state to
						// the next activity
						intent.putExtra("extraInf", new Extra(extraInf));
						intent.putExtra("sItems", new Item(selectedItems));
						intent.putExtra("AccLedger", false);
						startActivity(intent);
						// Apply in/out transition
						overridePendingTransition(R.anim.slide_in,
								R.anim.slide_out);
					} catch (Exception e) {
						 Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
						}					
				}
			});

			findViewById(R.id.btnSelectGodown).setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					try {
						// Opens without the slide transition used by the party and item buttons.
						Intent intent = new Intent(NewSaleLayout.this,
								Class.forName("com.wellebex.dms.GodownList"));
						intent.putExtra("extraInf", new Extra(extraInf));
						intent.putExtra("sItems", new Item(selectedItems));
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
					}
				}
			});

			btnNewInvcItem.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					try {
						Class<?> newActivity = Class
								.forName("com.wellebex.dms.NewOrderItemsList");
						Intent intent = new Intent(NewSaleLayout.this,
								newActivity);

						// Pass the current invoice state to
						// the next activity
						intent.putExtra("extraInf", new Extra(extraInf));
						intent.putExtra("sItems", new Item(selectedItems));
						// itemUpdate false with no itemId is what separates this path from the
						// list-click path above.
						intent.putExtra("itemUpdate", false);
						startActivity(intent);
						// Apply in/out transition
						overridePendingTransition(R.anim.slide_in,
								R.anim.slide_out);
					} catch (Exception e) {
						 Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
						}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only non-empty party and godown names overwrite the labels; an empty name leaves the label
	 * as it is. The save check compares the party label with "(no party selected)", so the label
	 * must keep that text until a party is chosen. A null name throws and is shown as a toast.
	 */
	private void setLayoutView() {
		try {
			if (!extraInf.getPartyName().isEmpty()) {
				tvClient.setText(extraInf.getPartyName());
			}
			if (!extraInf.getGodownName().isEmpty()) {
				((TextView) findViewById(R.id.tvGodown)).setText(extraInf.getGodownName());
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT)
					.show();
		}

	}

	// method for Action Bar
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu positions come from neworderitemslist_menu: items 0 and 1 are hidden here, and item
		// 2 is the one disabled during a save. Reordering the menu file changes which items these
		// index-based calls touch.
		getMenuInflater().inflate(R.menu.neworderitemslist_menu, menu);

		topMenu = menu;
		menu.getItem(0).setVisible(false);
		menu.getItem(1).setVisible(false);
		return true;

	}

	// Event handling for the action bar items
	public boolean onOptionsItemSelected(MenuItem mItem) {
		switch (mItem.getItemId()) {

		case R.id.itmSave:
			try {
				// A party is required, and an empty item list is rejected. Both checks return
				// before anything is disabled or prepared.
				if (tvClient.getText().toString()
						.equals("(no party selected)")) {
					Toast.makeText(getApplicationContext(), "Party not selected.",
							Toast.LENGTH_SHORT).show();
					return true;
				} else if (selectedItems.size() <= 0) {
					Toast.makeText(getApplicationContext(), "Nothing to save.",
							Toast.LENGTH_SHORT).show();
					return true;
				}
				// Disabled so a second save cannot start while one is running. Only a failed post
				// re-enables it.
				topMenu.getItem(2).setEnabled(false);
				// The main record's net amount is parsed from the footer text, not summed from
				// these detail rows.
				prepareStockDetailData(selectedItems, extraInf);
				prepareStockMainData(selectedItems, extraInf);
				// Online saves post to the server in PostDataTask. Offline saves go to the local
				// database only if it already exists; otherwise the user is told and nothing is
				// stored.
				if (isConnected()) {
					new PostDataTask().execute(("http://" + extraInf.getUrl()
							+ "/index.php/sale/saveOrderMobile"));
				} else {
					// Offline: keep the order in the local database
					SQLiteHelper db = new SQLiteHelper(this);
					// Check if database exists
					if (db.databaseExists(this, "dmanager")) {
						try {
							Gson gson = new Gson();
							// The order is kept as two Gson JSON strings inside one JsonOrder, and
							// the Invoice screen opens straight after.
							String jsonOrderMain = gson.toJson(stockMainData);
							String jsonOrderDetail = gson
									.toJson(stockDetailData);
							db.addJsonOrder(new JsonOrder(jsonOrderMain,
									jsonOrderDetail));
							Class<?> newActivity = Class
									.forName("com.wellebex.dms.Invoice");
							Intent intent = new Intent(NewSaleLayout.this,
									newActivity);
							intent.putExtra("extraInf", new Extra(extraInf));
							intent.putExtra("sItems", new Item(selectedItems));
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"No data found in local database.",
								Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT)
						.show();
			}
			return true;

		default:
			return super.onOptionsItemSelected(mItem);
		}
	} // MENU ENDS

	@SuppressLint("SimpleDateFormat")
	private String getCurrentDate() {
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		String formattedDate = df.format(c.getTime());
		String formattedTime = c.get(Calendar.HOUR_OF_DAY) + ":"
				+ c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND);
		String date = formattedDate + " " + formattedTime;
		return date;
	}

	private void prepareStockMainData(ArrayList<Item> sItems, Extra eInf) {
		try {
			// The net amount is taken back from the footer text
			String Amount = lvFooter.getText().toString();
			// Keeps only digits, '.', 'E' and '-', so "Net Amount: 30.3" becomes "30.3". The
			// exponent form that Double prints for ten million or more, such as "1.2345678E7",
			// still parses.
			Amount = Amount.replaceAll("[^0-9.E-]", "");
			Double net = Double.valueOf(Amount);
			// If parsing fails, a toast is shown and stockMainData keeps its previous value.
			// Otherwise the record is rebuilt with type "saleorder" and the date at save time.
			net = Math.round(net * 100000d) / 100000d;
			stockMainData = new StockMain(eInf.getOrderNo(), "saleorder",
					getCurrentDate(), eInf.getPartyId(), eInf.getOfficerId(),
					String.valueOf(net), eInf.getCompanyId(), eInf.getUserId());
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void prepareStockDetailData(ArrayList<Item> sItems, Extra eInf) {
		try {
			// Cleared first so a retried save does not send duplicate rows.
			stockDetailData.clear();
			for (Item item : sItems) {
				// One StockDetail per item, in list order. The literal "1" and the temp amount,
				// given in two positions, are passed unchanged for every row.
				StockDetail tempSDetail = new StockDetail(item.getItemId(),
						"1", item.getTempQty(), item.getSRate(),
						item.getPRate(), item.getTempAmount(),
						item.getTempAmount());
				stockDetailData.add(tempSDetail);
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Posts the prepared order to the URL given to execute and returns "1" on HTTP 200 or "0" on
	 * any failure. onPostExecute then either opens the Invoice screen or re-enables Save.
	 */
	class PostDataTask extends AsyncTask<String, Void, String> {

		/**
		 * Assigning the dialog to the activity's progress field as well lets onDestroy dismiss it
		 * if the screen closes during a save.
		 */
		ProgressDialog progDialog = progress = new ProgressDialog(NewSaleLayout.this);

		@Override
		protected void onPreExecute() {
			progDialog.setMessage("Saving! Please wait...");
			progDialog.setIndeterminate(false);
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Cancelable, so the user can close the spinner. Nothing here stops the request when
			// that happens.
			progDialog.setCancelable(true);
			progDialog.show();
		}

		protected String doInBackground(String... urls) {

			try {
				Gson gson = new Gson();
				String jsonDetail = gson.toJson(stockDetailData);
				String jsonMain = gson.toJson(stockMainData);

				// Both order parts go in as JSON strings rather than nested objects, so the
				// receiver gets string values that need decoding again. The update flag is sent as
				// "true" or "false".
				JSONObject jo = new JSONObject();
				jo.put("orderDetailData", jsonDetail);
				jo.put("orderMainData", jsonMain);
				jo.put("company_id", extraInf.getCompanyId());
				jo.put("update", update.toString());
				jo.put("uid", extraInf.getUserId());
				URL url = new URL(urls[0]);
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url.toURI());
				httpPost.setEntity(new StringEntity(jo.toString(), "UTF-8"));
				httpPost.setHeader("Content-Type", "application/json");
				httpPost.setHeader("Accept-Encoding", "application/json");
				httpPost.setHeader("Accept-Language", "en-US");

				HttpResponse response = httpClient.execute(httpPost);

				// Any status other than 200 becomes an IOException, so it takes the same failure
				// path as network and JSON errors.
				if (response.getStatusLine().getStatusCode() != 200)
					throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
			} catch (Exception e) {
				progDialog.dismiss();
				// Toasts must be shown on the UI thread
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),"An error occured while saving vouvher. Please try again.",
								Toast.LENGTH_LONG).show();
					}
				});
				return "0";
			}
			return "1";
		}

		protected void onPostExecute(String result) {

			try {
				progDialog.dismiss();
				// Not saved: the order stays on screen and Save can be tapped again
				if (!result.equals("1")) {
					topMenu.getItem(2).setEnabled(true);
					return;
				}
				Class<?> newActivity = Class
						.forName("com.wellebex.dms.Invoice");
				// On success, Invoice receives the same order state that was just saved.
				Intent intent = new Intent(NewSaleLayout.this, newActivity);
				intent.putExtra("extraInf", new Extra(extraInf));
				intent.putExtra("sItems", new Item(selectedItems));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called. Instead the party, godown and update flag are cleared from extraInf
		// before HomeScreen starts, so the next invoice starts without them; this screen then ends
		// through onPause.
		try {
			Class<?> newActivity = Class
					.forName("com.wellebex.dms.HomeScreen");
			Intent intent = new Intent(NewSaleLayout.this, newActivity);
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
	protected void onPause() {
		super.onPause(); 
		// Finishing on every pause means any navigation away, including to the pickers, ends this
		// instance. The screen is rebuilt from intent extras when it is opened again.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// progress is set only once a PostDataTask has been created. Dismissing it here closes a
		// spinner still showing when the screen goes away.
		if (progress != null)
			progress.dismiss();
	}

	public boolean isConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected. This does not show
		// whether the server is reachable.
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		else
			return false;
	}
}
