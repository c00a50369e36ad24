/*
 * Collects a warehouse name and posts it to the server's godown/saveMobile endpoint, then stays
 * open for the next entry. The session Extra read from the launching intent in onCreate supplies
 * the server address, company and user for each post. A save goes through onOptionsItemSelected,
 * which checks the name and connectivity before starting a PostDataTask. That task shows a
 * progress dialog, builds and sends the JSON body off the main thread, and reports the outcome
 * with a toast. Leaving the screen finishes it, and onDestroy closes whatever dialog the last task
 * left showing.
 */
package com.wellebex.setup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.wellebex.dms.Extra;
import com.wellebex.dms.HomeScreen;
import com.wellebex.dms.R;
import com.google.gson.Gson;

import org.json.JSONObject;

/** Adds a warehouse (godown), as Add_Item adds an item. */
public class Add_Godown extends Activity {
	EditText etWarehouseName;
	/**
	 * Replaced in onCreate by the object read from the intent; getExtras is then called on it, so
	 * a launch without an "extraInf" extra fails there with a NullPointerException.
	 */
	Extra extraInf = new Extra();
	/**
	 * Reused for every save: only the name is set, and it is overwritten each time before posting.
	 */
	GodownE godownData = new GodownE();
	/** The progress dialog last shown; it closes with the screen. */
	ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_godown);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		extraInf = (Extra) getIntent().getSerializableExtra("extraInf");
		extraInf = extraInf.getExtras();
		getActionBar().setTitle("Add Warehouse");
		etWarehouseName = (EditText) findViewById(R.id.etWarehouseName);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause ends the screen, so coming back always means a fresh launch; onDestroy below
		// then closes a dialog still open.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the dialog of a save still running, so it does not outlive the screen.
		if (progress != null)
			progress.dismiss();
	}

	@Override
	public void onBackPressed() {
		// super finishes this screen first; HomeScreen is then started explicitly with a copy of
		// the session, and a failure to load the class is only printed.
		super.onBackPressed();
		try {
			Intent intent = new Intent(Add_Godown.this, Class.forName("com.wellebex.dms.HomeScreen"));
			intent.putExtra("extraInf", new Extra(extraInf));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.neworderitemslist_menu, menu);
		// The first two items of this shared menu are hidden, and only itmSave is handled below.
		menu.getItem(0).setVisible(false);
		menu.getItem(1).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem mItem) {
		switch (mItem.getItemId()) {
		case R.id.itmSave:
			// Only an exactly empty name is refused; a name made of spaces passes and is posted as
			// typed.
			if (etWarehouseName.getText().toString().equals("")) {
				etWarehouseName.setError("Warehouse name is required.");
			} else if (isConnected()) {
				godownData.setName(etWarehouseName.getText().toString());
				new PostDataTask().execute("http://" + extraInf.getUrl() + "/index.php/godown/saveMobile");
			} else {
				Toast.makeText(getApplicationContext(), "No internet connection available.", Toast.LENGTH_SHORT).show();
			}
			return true;
		default:
			return super.onOptionsItemSelected(mItem);
		}
	}

	public boolean isConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}

	class PostDataTask extends AsyncTask<String, Void, String> {
		/**
		 * The dialog is also stored in the outer progress field so onDestroy can close it; each
		 * new task replaces that reference, so only the latest is tracked.
		 */
		private ProgressDialog progDialog = progress = new ProgressDialog(Add_Godown.this);

		@Override
		protected void onPreExecute() {
			progDialog.setMessage("Saving! Please wait...");
			progDialog.setIndeterminate(false);
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog.setCancelable(true);
			progDialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			try {
				JSONObject jo = new JSONObject();
				// "data" carries the godown as a JSON string nested inside the body, not as a
				// nested object.
				jo.put("data", new Gson().toJson(godownData));
				jo.put("company_id", extraInf.getCompanyId());
				jo.put("userId", extraInf.getUserId());
				// The reply of POST is not read, so "1" means only that no exception was thrown
				// while building and sending the body.
				HomeScreen.POST(urls[0], jo);
				return "1";
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			progDialog.dismiss();
			// On success the field is cleared so the next warehouse starts empty; on "0" the name
			// stays for a retry.
			if (result.equals("1")) {
				etWarehouseName.setText("");
				Toast.makeText(getApplicationContext(), "Warehouse Saved.", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "An error occured while saving vouvher. Please try again.",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
