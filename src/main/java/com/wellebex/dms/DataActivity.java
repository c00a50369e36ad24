/*
 * Base class for screens that load their data from the server. A subclass calls setLayout, then
 * post or get, and implements show, which gets the answer on the UI thread. load builds the URL
 * from the session's server address and runs HttpAsyncTask. That task shows a progress dialog,
 * fetches in the background and passes every answer except "[]" to show. The session comes from
 * the "extraInf" intent extra; back returns to HomeScreen with the party cleared, and pausing
 * finishes the screen.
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
import android.view.WindowManager;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the report, voucher and item-list screens share: the session they are handed, the load of
 * their data with its progress dialog (closed with the screen), finishing on pause, and back to
 * HomeScreen.
 */
public abstract class DataActivity extends Activity {

	Extra extraInf = new Extra();
	/** The progress dialog last shown; it closes with the screen. */
	ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The intent must carry "extraInf", or calling getExtras throws. This must run before post
		// or get, since both read the session.
		extraInf = (Extra) getIntent().getSerializableExtra("extraInf");
		extraInf = extraInf.getExtras();
	}

	/** Sets the layout and the action bar's title. */
	protected void setLayout(int layout, String title) {
		setContentView(layout);
		ActionBar bar = getActionBar();
		bar.setTitle(title);
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#EA5D2D")));
	}

	/**
	 * Posts company_id and the given key / value pairs to controller/method; show() gets the
	 * answer.
	 */
	protected void post(String call, String... keyValues) {
		try {
			JSONObject jo = new JSONObject();
			jo.put("company_id", extraInf.getCompanyId());
			// keyValues is read in pairs, so ("type", "payable") sends type=payable. An odd count
			// throws ArrayIndexOutOfBoundsException on the last key. With no pairs only company_id
			// is sent, and a key named company_id would overwrite it.
			for (int i = 0; i < keyValues.length; i += 2) {
				jo.put(keyValues[i], keyValues[i + 1]);
			}
			load(call, jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Gets controller/method; show() gets the answer. */
	protected void get(String call) {
		load(call, null);
	}

	private void load(String call, JSONObject jo) {
		if (isConnected()) {
			new HttpAsyncTask(jo).execute("http://" + extraInf.getUrl() + "/index.php/" + call);
		} else {
			Toast.makeText(getApplicationContext(), "No internet connection available.", Toast.LENGTH_SHORT).show();
		}
	}

	/** Shows the answer. */
	protected abstract void show(String result) throws JSONException;

	@Override
	public void onBackPressed() {
		try {
			Class<?> newActivity = Class.forName("com.wellebex.dms.HomeScreen");
			Intent intent = new Intent(this, newActivity);
			// The party is cleared so that screens opened from HomeScreen don't inherit the one
			// chosen here; the session is passed on wrapped in a new Extra.
			extraInf.setPartyId("");
			extraInf.setPartyName("");
			intent.putExtra("extraInf", new Extra(extraInf));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause means that leaving the screen by any route ends it, so coming back
		// recreates it and loads again.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the last dialog so it doesn't outlive the activity as a leaked window.
		if (progress != null)
			progress.dismiss();
	}

	public boolean isConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		else
			return false;
	}

	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		/**
		 * The chained assignment stores the same dialog in both fields; only the latest task's
		 * dialog is tracked by progress.
		 */
		ProgressDialog progDialog = progress = new ProgressDialog(DataActivity.this);
		final JSONObject jo;

		HttpAsyncTask(JSONObject jo) {
			this.jo = jo;
		}

		@Override
		protected void onPreExecute() {
			progDialog.setMessage("Loading...");
			progDialog.setIndeterminate(false);
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog.setCancelable(true);
			progDialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			try {
				// A null body means GET, otherwise POST with the JSON. Any exception becomes "",
				// which show fails to parse, so the error toast appears.
				return jo == null ? HomeScreen.GET(urls[0]) : HomeScreen.POST(urls[0], jo);
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Only the exact text "[]" counts as no records; any other answer goes to show.
			if (result.equals("[]")) {
				Toast.makeText(getApplicationContext(), "No record found!", Toast.LENGTH_LONG).show();
			} else {
				try {
					show(result);
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "An error occured while loading. Please try again.",
							Toast.LENGTH_LONG).show();
				}
			}
			// The dialog is dismissed after show returns, on success and on a parse error alike.
			progDialog.dismiss();
		}
	}
}
