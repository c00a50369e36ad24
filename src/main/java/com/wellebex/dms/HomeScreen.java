/*
 * Runs the dashboard screen. On creation it takes the session Extra from the launching intent and
 * posts the company id to the server. The returned figures fill the text views, and every button
 * opens another screen by class name, passing an Extra built from the session one. The menu's sync
 * item uploads locally stored orders through PostDataTask, which on success starts HttpAsyncTask
 * to download items, godowns and parties into SQLite; with no stored orders it starts the download
 * directly. The three AsyncTasks share the progress field, each overwriting it when constructed,
 * and the activity finishes itself whenever it pauses.
 */
package com.wellebex.dms;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreen extends Activity {

	/**
	 * Replaced in onCreate by the intent's Extra and then by that object's getExtras result; every
	 * request URL, company id and user id below is read from it.
	 */
	Extra extraInf = new Extra();
	/**
	 * Nothing in this class adds to this list; it is only wrapped in an Item and handed to the
	 * ledger screen.
	 */
	private ArrayList<Item> selectedItems = new ArrayList<Item>();
	/**
	 * Rebuilt on each sync in onOptionsItemSelected and read by PostDataTask on its background
	 * thread, so it must be filled before that task is executed; each element is one stored
	 * order's detail array.
	 */
	JSONArray orderDetailJson = new JSONArray();
	/**
	 * Index-aligned with orderDetailJson: element i is the main record of the same order, wrapped
	 * in its own array.
	 */
	JSONArray orderMainJson = new JSONArray();
	/** The progress dialog last shown; it closes with the screen. */
	ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, or every lookup returns null.
		setContentView(R.layout.homescreen);
		
		
		ActionBar actionBar = getActionBar();
        actionBar.setTitle("Dashboard");
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#EA5D2D")));

		// Keeps the display awake only while this window is shown.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Intent intentOne = getIntent();
		// The launching intent must carry a serializable Extra under "extraInf"; without it the
		// next line dereferences null.
		extraInf = (Extra) intentOne.getSerializableExtra("extraInf");
		extraInf = extraInf.getExtras();

		final Button hsAccRec = (Button) findViewById(R.id.hsAccRec);
		final Button hsAccPay = (Button) findViewById(R.id.hsAccPay);
		final Button hsStockList = (Button) findViewById(R.id.hsStockList);
		final Button hsOrdersList = (Button) findViewById(R.id.hsOrdersList);
		final Button hsSaleOrder = (Button) findViewById(R.id.hsSaleOrder);
		final Button hsAccountLedger = (Button) findViewById(R.id.hsAccountLedger);
		final Button hsCPR = (Button) findViewById(R.id.hsCPR);
		final Button hsAddCustomer = (Button) findViewById(R.id.hsAddCustomer);
		final Button hsAddGodown = (Button) findViewById(R.id.hsAddGodown);
		final Button hsAddItem = (Button) findViewById(R.id.hsAddItem);
		final Button hsSaleOrdersList = (Button) findViewById(R.id.hsSaleOrdersList);
		final Button hsPurchaseOrdersList = (Button) findViewById(R.id.hsPurchaseOrdersList);
		
		// The dashboard is fetched once per creation; when offline only a toast appears and the
		// views keep their layout text.
		if(isConnected())
		{
			new HttpFetchDashBoardDataTask().execute("http://"+ extraInf.getUrl() +"/index.php/report/getDashboardMobile");
		}
		else
		{
			Toast.makeText(getApplicationContext(), "No internet connection available.", Toast.LENGTH_SHORT).show();
		}
		
		// The listeners below share one pattern: colour the button's indicator view, resolve the
		// target activity by class name, and pass a new Extra built from extraInf under
		// "extraInf".
		hsPurchaseOrdersList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isConnected()) {
					try {
						// Here the indicator is coloured only after the connectivity check passes,
						// so an offline tap leaves it unchanged.
						View viewPurchaseOrderList = findViewById(R.id.viewPurchaseOrderList);
						viewPurchaseOrderList.setBackgroundColor(Color.rgb(255, 0, 0));
						Class activity = Class
								.forName("com.wellebex.dms.PurchaseOrdersList");
						Intent intent = new Intent(HomeScreen.this, activity);
						intent.putExtra("extraInf", new Extra(extraInf));
						startActivity(intent);
					} catch (Exception ex) {
						Toast.makeText(getApplicationContext(), ex.toString(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "No internet connection available.", Toast.LENGTH_SHORT).show();
				}

			}
		});
		
		hsSaleOrdersList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isConnected()) {
					try {
						View viewSaleOrderList = findViewById(R.id.viewSaleOrderList);
						viewSaleOrderList.setBackgroundColor(Color.rgb(255, 0, 0));
						Class activity = Class
								.forName("com.wellebex.dms.SaleOrdersList");
						Intent intent = new Intent(HomeScreen.this, activity);
						intent.putExtra("extraInf", new Extra(extraInf));
						startActivity(intent);
					} catch (Exception ex) {
						Toast.makeText(getApplicationContext(), ex.toString(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "No internet connection available.", Toast.LENGTH_SHORT).show();
				}

			}
		});

		hsAddItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (isConnected()) {
					try {
						View viewAddItem = findViewById(R.id.viewAddItem);
						viewAddItem.setBackgroundColor(Color.rgb(255, 0, 0));
						// This target lives in the com.wellebex.setup package rather than
						// com.wellebex.dms.
						Class activity = Class
								.forName("com.wellebex.setup.Add_Item");
						Intent intent = new Intent(HomeScreen.this, activity);
						intent.putExtra("extraInf", new Extra(extraInf));
						startActivity(intent);
					} catch (Exception ex) {
						Toast.makeText(getApplicationContext(), ex.toString(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"No internet connection available.",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		hsAddGodown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isConnected()) {
					try {
						View viewAddGodown = findViewById(R.id.viewAddGodown);
						viewAddGodown.setBackgroundColor(Color.rgb(255, 0, 0));
						Class activity = Class
								.forName("com.wellebex.setup.Add_Godown");
						Intent intent = new Intent(HomeScreen.this, activity);
						intent.putExtra("extraInf", new Extra(extraInf));
						startActivity(intent);
					} catch (Exception ex) {
						Toast.makeText(getApplicationContext(), ex.toString(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"No internet connection available.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		hsAddCustomer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isConnected()) {
					try {
						View viewAddCustomer = findViewById(R.id.viewAddCustomer);
						viewAddCustomer.setBackgroundColor(Color.rgb(255, 0, 0));
						Class activity = Class
								.forName("com.wellebex.setup.Add_Customer");
						Intent intent = new Intent(HomeScreen.this, activity);
						intent.putExtra("extraInf", new Extra(extraInf));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"No internet connection available.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		hsCPR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The indicator is coloured before the connectivity check, so it changes even when
				// the screen is not opened.
				View viewCPR = findViewById(R.id.viewCPR);
				viewCPR.setBackgroundColor(Color.rgb(255, 0, 0));
				if (isConnected()) {
					try {
						Class activity = Class
								.forName("com.wellebex.dms.CPR");
						Intent intent = new Intent(HomeScreen.this, activity);
						intent.putExtra("extraInf", new Extra(extraInf));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"No internet connection available.",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		hsAccountLedger.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				View viewAccountLedger = findViewById(R.id.viewAccountLedger);
				viewAccountLedger.setBackgroundColor(Color.rgb(255, 0, 0));
				if (isConnected()) {
					try {
						Class activity = Class.forName("com.wellebex.dms.PartiesList");
						Intent intent = new Intent(HomeScreen.this, activity);
						intent.putExtra("extraInf", new Extra(extraInf));
						// Besides the session Extra, the ledger screen receives the always-empty
						// selection and an "AccLedger" flag set to true.
						intent.putExtra("sItems", new Item(selectedItems));
						intent.putExtra("AccLedger", true);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(), "No internet connection available.", Toast.LENGTH_LONG).show();
				}

			}
		});

		hsAccPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View viewAccPay = findViewById(R.id.viewAccPay);
				viewAccPay.setBackgroundColor(Color.rgb(255, 0, 0));
				// Both account buttons also recolour their own text, then leave the connectivity
				// check and launch to switchActivity.
				hsAccPay.setTextColor(Color.rgb(54, 142, 224));
				switchActivity("pay");
			}
		});

		hsAccRec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View viewAccRec = findViewById(R.id.viewAccRec);
				viewAccRec.setBackgroundColor(Color.rgb(255, 0, 0));
				hsAccRec.setTextColor(Color.rgb(54, 142, 224));
				switchActivity("rec");
			}
		});

		hsStockList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isConnected()) {
					View viewStockList = findViewById(R.id.viewStockList);
					viewStockList.setBackgroundColor(Color.rgb(255, 0, 0));
					try {
						Class activity = Class.forName("com.wellebex.dms.StockReport");
						Intent intent = new Intent(HomeScreen.this, activity);
						intent.putExtra("extraInf", new Extra(extraInf));
						// The stock report is always opened with accType "item_wise".
						intent.putExtra("accType", "item_wise");
						startActivity(intent);

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"No internet connection found.", Toast.LENGTH_LONG)
							.show();
				}

			}
		});

		hsOrdersList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isConnected()) {
					View viewOrdersList = findViewById(R.id.viewOrdersList);
					viewOrdersList.setBackgroundColor(Color.rgb(255, 0, 0));
					try {

						Class activity = Class
								.forName("com.wellebex.dms.OrdersList");
						Intent intent = new Intent(HomeScreen.this, activity);
						intent.putExtra("extraInf", new Extra(extraInf));
						startActivity(intent);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"No internet connection found.", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		// This is the only button with no connectivity check, so the sale screen opens even
		// offline, with "Chk" set to false.
		hsSaleOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View viewSaleOrder = findViewById(R.id.viewSaleOrder);
				viewSaleOrder.setBackgroundColor(Color.rgb(255, 0, 0));
				try {
					Class newActivity = Class
							.forName("com.wellebex.dms.NewSaleLayout");
					Intent intent = new Intent(HomeScreen.this, newActivity);
					intent.putExtra("extraInf", new Extra(extraInf));
					intent.putExtra("Chk", false);
					startActivity(intent);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Opens AccRecPay with accType chosen by the argument: "pay" gives "payable", and any other
	 * value, such as "rec", gives "receiveable". Because equals runs inside the try, a null
	 * argument throws there and is only printed.
	 */
	private void switchActivity(String actvty) {
		if (isConnected()) {
			try {
				Class activity = Class
						.forName("com.wellebex.dms.AccRecPay");
				Intent intent = new Intent(HomeScreen.this, activity);
				intent.putExtra("extraInf", new Extra(extraInf));

				if (actvty.equals("pay")) {
					intent.putExtra("accType", "payable");
				} else {
					intent.putExtra("accType", "receiveable");
				}
				startActivity(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"No internet connection found.", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		boolean chk = true;

		try {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.homescreen_menu, menu);
		} catch (Exception e) {
			chk = false;
			e.printStackTrace();
		}

		return chk;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.itmSync:
			if (isConnected()) {
				SQLiteHelper db = new SQLiteHelper(HomeScreen.this);
				ArrayList<JsonOrder> jsonOrder = db.getAllJsonOrder();
				// Both arrays are reset on every sync, so orders gathered by an earlier sync are
				// not sent again.
				orderDetailJson = new JSONArray();
				orderMainJson = new JSONArray();

				// Upload locally stored orders first; the data refresh follows once they are posted
				if (jsonOrder.size() > 0) {
					for (JsonOrder order : jsonOrder) {

						try {
							JSONArray tempOrderDetailJson = new JSONArray(
									order.getJsonOrderDetail());
							// Stored main data is a single object's text and is wrapped in
							// brackets, so {"a":1} becomes [{"a":1}]. Both puts run only after
							// both parses succeed, which keeps the two arrays index-aligned.
							JSONArray tempOrderMainJson = new JSONArray("["+ order.getJsonOrderMain() +"]");
							orderDetailJson.put(tempOrderDetailJson);
							orderMainJson.put(tempOrderMainJson);
							
							

						} catch (JSONException e) {
							
							// An order whose text fails to parse is printed and left out of this
							// upload; the loop goes on with the next one.
							e.printStackTrace();
						}
					}
					// The download is not started here; PostDataTask starts it after a successful
					// upload, so local orders are sent before the tables are replaced.
					new PostDataTask()
							.execute("http://"
									+ extraInf.getUrl()
									+ "/index.php/sale/saveOrdersMultipleMobile");
				} else {
					// With nothing to upload, the data refresh runs at once.
					new HttpAsyncTask()
							.execute("http://" + extraInf.getUrl()
									+ "/index.php/report/getAllMobileDate");
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"No internet connection found.", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.itmSignout:

			// Saved login data is cleared before MainActivity starts; this screen then finishes
			// through onPause.
			SaveSharedPreference.clearLoginData(getApplicationContext());

			try {
				Class activity = Class
						.forName("com.wellebex.dms.MainActivity");
				Intent intent = new Intent(HomeScreen.this, activity);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			// Unhandled items go to the superclass and its answer is returned; the two handled
			// items return true below.
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/**
	 * True only when an active network exists and reports itself connected; it is checked again on
	 * each tap rather than cached.
	 */
	public boolean isConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		else
			return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on every pause means that opening any screen from here, or leaving the app,
		// ends this instance; in-flight tasks still call back into it.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the dialog of the most recently constructed task is dismissed, because each task
		// overwrites progress.
		if (progress != null)
			progress.dismiss();
	}

	
	/**
	 * Returns the body of a GET without checking the status code. Any exception is logged under
	 * "InputStream" and yields "", and a missing content stream yields "Did not work!"; either
	 * string then makes the caller's JSON parse fail.
	 */
	public static String GET(String url) {
		InputStream inputStream = null;
		String result = "";
		try {

			// create HttpClient
			HttpClient httpclient = new DefaultHttpClient();

			// make GET request to the given URL
			HttpResponse httpResponse = httpclient.execute(new HttpGet(url));

			// receive response as inputStream
			inputStream = httpResponse.getEntity().getContent();

			// convert inputstream to string
			if (inputStream != null)
				result = convertInputStreamToString(inputStream);
			else
				result = "Did not work!";

		} catch (Exception e) {
			Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
		}

		return result;
	}

	/**
	 * Posts the JSON object as the app's screens do and returns the answer's body; an answer
	 * other than 200 throws.
	 */
	public static String POST(String url, JSONObject jo) throws Exception {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(new URL(url).toURI());
		httpPost.setEntity(new StringEntity(jo.toString(), "UTF-8"));
		httpPost.setHeader("Content-Type", "application/json");
		httpPost.setHeader("Accept-Encoding", "application/json");
		httpPost.setHeader("Accept-Language", "en-US");
		HttpResponse response = httpClient.execute(httpPost);
		if (response.getStatusLine().getStatusCode() != 200)
			throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
		return convertInputStreamToString(response.getEntity().getContent());
	}

	/**
	 * Concatenates lines with their line breaks removed, so "a\nb" becomes "ab". It decodes with
	 * the platform default charset and closes the stream only when reading completes without
	 * error.
	 */
	private static String convertInputStreamToString(InputStream inputStream)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while ((line = bufferedReader.readLine()) != null)
			result += line;

		inputStream.close();
		return result;

	}
	/**
	 * Downloads the full item, godown and party data and replaces the local SQLite copies.
	 */
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		/**
		 * The initializer runs when the task is constructed on the UI thread, and it also stores
		 * the dialog in progress for onDestroy.
		 */
		ProgressDialog progDialog = progress = new ProgressDialog(HomeScreen.this);

		@Override
		protected void onPreExecute() {
			progDialog.setMessage("Loading...");
			progDialog.setIndeterminate(false);
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog.setCancelable(true);
			// The refresh after an upload still runs when the screen has been left, without a dialog
			if (!isFinishing())
				progDialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {

			// A failed GET returns "", which then makes new JSONObject throw in onPostExecute.
			return GET(urls[0]);
		}

		@Override
		protected void onPostExecute(String result) {

			JSONObject obj = null;
			JSONArray items = null;
			JSONArray godowns = null;
			JSONArray parties = null;
			
			try {
				// The response must be an object holding "items", "godowns" and "parties" arrays;
				// a missing key throws before any table is cleared, so the stored data survives.
				obj = new JSONObject(result);
				items = obj.getJSONArray("items");
				godowns = obj.getJSONArray("godowns");
				parties = obj.getJSONArray("parties");
				
				SQLiteHelper db = new SQLiteHelper(HomeScreen.this);
				db.deleteAllJsonGodown();
				db.deleteAllJsonItem();
				db.deleteAllJsonParty();
				// Stored orders are deleted too; this task runs only when none existed or after
				// PostDataTask reported a successful upload.
				db.deleteAllJsonOrder();
				
				// Each table receives a single record holding the whole array's JSON text.
				db.addJsonGodown(new JsonGodown(godowns.toString()));
				db.addJsonItem(new JsonItem(items.toString()));
				db.addJsonParty(new JsonParty(parties.toString()));
					
				Toast.makeText(getApplicationContext(), "Successfully Synced.", Toast.LENGTH_SHORT).show();
				
			} catch (JSONException e) {
				Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
			}
			// Reached after success and after a JSONException alike, so the spinner closes in both
			// cases.
			progDialog.dismiss();

		}
	}
	
	/**
	 * Fetches the dashboard totals and writes them into the text views.
	 */
	private class HttpFetchDashBoardDataTask extends AsyncTask<String, Void, String> {

		ProgressDialog progDialog = progress = new ProgressDialog(HomeScreen.this);

		@Override
		protected void onPreExecute() {
			try {
				super.onPreExecute();
				progDialog.setMessage("Loading...");
				progDialog.setIndeterminate(false);
				progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progDialog.setCancelable(true);
				progDialog.show();
	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... strings) {

			InputStream inputStream = null;
			String result = "";

			try {

				JSONObject jo = new JSONObject();
				// The body holds only the company id, e.g. {"company_id": <id from extraInf>}.
				jo.put("company_id", extraInf.getCompanyId());

				URL url = new URL(strings[0]);
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url.toURI());

				StringEntity se = new StringEntity(jo.toString(), "UTF-8");
				httpPost.setEntity(se);

				httpPost.setHeader("Content-Type", "application/json");
				httpPost.setHeader("Accept-Encoding", "application/json");
				httpPost.setHeader("Accept-Language", "en-US");

				// Making a POST request...
				HttpResponse response = httpClient.execute(httpPost);
				// Reading the response...
				int status = response.getStatusLine().getStatusCode();
				
				// Any status other than 200 is thrown into the catch below, so result stays "" and
				// onPostExecute shows no second toast.
				if (status == 200) {
					// receive response as inputStream
					inputStream = response.getEntity().getContent();

					// convert inputstream to string
					if (inputStream != null)
						result = convertInputStreamToString(inputStream);
					else
						result = "Did not work!";
				} else
					throw new IOException("HTTP " + status);

			} catch (Exception ex) {
				// Toasts must be shown on the UI thread
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"An error occured while saving vouvher. Please try again.", Toast.LENGTH_LONG)
								.show();
					}
				});
				progDialog.dismiss();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				
				super.onPostExecute(result);
				// Eleven plain string figures plus three nested order objects are required; any
				// missing key throws and leaves every view unchanged.
				JSONObject jsonData = new JSONObject(result);

				String NetSale = jsonData.getString("NetSale");
				String NetSalePayment = jsonData.getString("NetSalePayment");
				String NetSaleDeposit = jsonData.getString("NetSaleDeposit");
				String NetPurchase = jsonData.getString("NetPurchase");
				String NetPurchasePayment = jsonData.getString("NetPurchasePayment");
				String NetPurchaseDeposit = jsonData.getString("NetPurchaseDeposit");
				String NetPayables = jsonData.getString("NetPayables");
				String NetReceivables = jsonData.getString("NetReceivables");
				String NetCashInHand = jsonData.getString("NetCashInHand");
				String NetCashInBank = jsonData.getString("NetCashInBank");
				String NetChequesInHand = jsonData.getString("NetChequesInHand");
				
				JSONObject NetOrders = jsonData.getJSONObject("NetOrders");
				JSONObject NetDeliveredOrders = jsonData.getJSONObject("NetDeliveredOrders");
				JSONObject NetPendingOrders = jsonData.getJSONObject("NetPendingOrders");
			
				TextView tvNetSale = (TextView) findViewById(R.id.tvNetSale);
				TextView tvNetSalePayment = (TextView) findViewById(R.id.tvNetSalePayment);
				TextView tvNetSaleDeposit = (TextView) findViewById(R.id.tvNetSaleDeposit);
				TextView tvNetPurchase = (TextView) findViewById(R.id.tvNetPurchase);
				TextView tvNetPurchasePayment = (TextView) findViewById(R.id.tvNetPurchasePayment);
				TextView tvNetPurchaseDeposit = (TextView) findViewById(R.id.tvNetPurchaseDeposit);
				TextView tvNetPayables = (TextView) findViewById(R.id.tvNetPayables);
				TextView tvNetReceivables = (TextView) findViewById(R.id.tvNetReceivables);			
				TextView tvNetCashInHand = (TextView) findViewById(R.id.tvNetCashInHand);
				TextView tvNetCashInBank = (TextView) findViewById(R.id.tvNetCashInBank);
				TextView tvNetChequesInHand = (TextView) findViewById(R.id.tvNetChequesInHand);
				TextView tvNetOrders = (TextView) findViewById(R.id.tvNetOrders);
				TextView tvNetDeliveredOrders = (TextView) findViewById(R.id.tvNetDeliveredOrders);
				TextView tvNetPendingOrders = (TextView) findViewById(R.id.tvNetPendingOrders);
				
				
				TextView tvNetOrdersNo = (TextView) findViewById(R.id.tvNetOrdersNo);
				TextView tvNetDeliveredOrdersNo = (TextView) findViewById(R.id.tvNetDeliveredOrdersNo);
				TextView tvNetPendingOrdersNo = (TextView) findViewById(R.id.tvNetPendingOrdersNo);
								
				tvNetSale.setText(NetSale);
				tvNetSalePayment.setText(NetSalePayment);
				tvNetSaleDeposit.setText(NetSaleDeposit);
				tvNetPurchase.setText(NetPurchase);
				tvNetPurchasePayment.setText(NetPurchasePayment);
				tvNetPurchaseDeposit.setText(NetPurchaseDeposit);
				tvNetPayables.setText(NetPayables);
				tvNetReceivables.setText(NetReceivables);
				tvNetCashInHand.setText(NetCashInHand);
				tvNetCashInBank.setText(NetCashInBank);
				tvNetChequesInHand.setText(NetChequesInHand);
				// Order counts go to the "No" views and amounts to the others with an "Amount:  "
				// prefix, so a NET_ORDERS of "1500" shows as "Amount:  1500".
				tvNetOrdersNo.setText(NetOrders.getString("ORDERS_COUNT"));
				tvNetDeliveredOrdersNo.setText(NetDeliveredOrders.getString("ORDERS_DELIVERED_COUNT"));
				tvNetPendingOrdersNo.setText(NetPendingOrders.getString("ORDERS_PENDING_COUNT"));
				tvNetOrders.setText("Amount:  "+NetOrders.getString("NET_ORDERS"));
				tvNetDeliveredOrders.setText("Amount:  "+ NetDeliveredOrders.getString("NET_ORDERS_DELIVERED"));
				tvNetPendingOrders.setText("Amount:  "+NetPendingOrders.getString("NET_ORDERS_PENDING"));
				

			} catch (JSONException e) {
				// A request that failed was already reported in doInBackground
				if (!result.isEmpty())
					Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
			}
			// Closes the spinner after both success and a parse failure.
			progDialog.dismiss();
		}

		/**
		 * Hides the outer static converter within this task. Any read error is swallowed and
		 * yields "".
		 */
		private String convertInputStreamToString(InputStream stream) throws IOException {
			try {
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(stream));
				String line = "";
				String result = "";
				while ((line = bufferedReader.readLine()) != null)
					result += line;

				stream.close();
				return result;
			} catch (Exception ex) {
				ex.getStackTrace();
			}
			return "";
		}
	}

	/**
	 * Uploads the gathered order arrays and, on success, chains the full data download.
	 */
	class PostDataTask extends AsyncTask<String, Void, String> {

		ProgressDialog progDialog = progress = new ProgressDialog(HomeScreen.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progDialog.setMessage("Loading...");
			progDialog.setIndeterminate(false);
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog.setCancelable(true);
			progDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				JSONObject jo = new JSONObject();
				// Both arrays are sent as strings inside the object, so each value is JSON text
				// such as "[[...],[...]]" rather than a nested array.
				jo.put("orderDetailData", orderDetailJson.toString());
				jo.put("orderMainData", orderMainJson.toString());
				jo.put("company_id", extraInf.getCompanyId());
				// Besides company_id, the upload carries the user id from extraInf.
				jo.put("uid", extraInf.getUserId());
				
				URL url = new URL(params[0]);
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url.toURI());

				StringEntity se = new StringEntity(jo.toString(), "UTF-8");
				httpPost.setEntity(se);

				httpPost.setHeader("Content-Type", "application/json");
				httpPost.setHeader("Accept-Encoding", "application/json");
				httpPost.setHeader("Accept-Language", "en-US");

				HttpResponse response = httpClient.execute(httpPost);

				// Only the status is checked; the response body is never read.
				if (response.getStatusLine().getStatusCode() != 200)
					throw new IOException("HTTP " + response.getStatusLine().getStatusCode());

			} catch (Exception ex) {
				// Toasts must be shown on the UI thread
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"An error occured while saving vouvher. Please try again.", Toast.LENGTH_LONG).show();
					}
				});
				// The stored orders are kept for the next sync
				return "0";
			}

			// The strings "1" and "0" are the only results and tell onPostExecute whether to start
			// the download.
			return "1";
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("1"))
				new HttpAsyncTask().execute("http://" + extraInf.getUrl()+ "/index.php/report/getAllMobileDate");
			progDialog.dismiss();
						
		}

	}// end of PostDataTask class
	


}
