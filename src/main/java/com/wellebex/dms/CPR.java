/*
 * Builds cash payment or receipt vouchers on the device and posts them in one batch. onCreate
 * wires the form, dates it today and requests the party list; show puts the parties into parties
 * and the spinner in the same order. The add button appends a CPRE to cprList. The Save menu item
 * turns every entry into a CPV_CRV through prepareVoucherData, and PostDataTask posts them as Gson
 * JSON with the company and user ids. A completed post clears the list and brings back the empty
 * view.
 */
package com.wellebex.dms;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cash payment (cpv) / receipt (crv) vouchers: entries are listed with btnAddCPRItem and posted
 * together from the Save menu item.
 */
public class CPR extends DataActivity {

	/**
	 * These views are static, so each new CPR screen's onCreate overwrites them with its own
	 * views; PostDataTask's onPostExecute uses them.
	 */
	static TextView tvCPRnoItems;
	static ListView lvCPRSelectedItems;
	static LinearLayout llcprHeader;

	final ArrayList<Party_Officer> parties = new ArrayList<Party_Officer>();
	final ArrayList<CPRE> cprList = new ArrayList<CPRE>();
	ArrayList<CPV_CRV> voucherData = new ArrayList<CPV_CRV>();
	CPR_Adapter adapter;
	RadioButton rdCpv;
	EditText etCPRDate, tvRemarks, tvInvcNo, tvAmountCPR;
	Spinner spnrParties;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cpr, "Cash Payment / Receipt");

		rdCpv = (RadioButton) findViewById(R.id.rdCpv);
		etCPRDate = (EditText) findViewById(R.id.etCPRDate);
		spnrParties = (Spinner) findViewById(R.id.spnrParties);
		tvRemarks = (EditText) findViewById(R.id.tvRemarks);
		tvInvcNo = (EditText) findViewById(R.id.tvInvcNo);
		tvAmountCPR = (EditText) findViewById(R.id.tvAmountCPR);
		tvCPRnoItems = (TextView) findViewById(R.id.tvCPRnoItems);
		llcprHeader = (LinearLayout) findViewById(R.id.llcprHeader);
		lvCPRSelectedItems = (ListView) findViewById(R.id.lvCPRSelectedItems);
		Button btnAddCPRItem = (Button) findViewById(R.id.btnAddCPRItem);

		// The date is prefilled as yyyy/MM/dd and can be edited; the text is sent as typed.
		etCPRDate.setText(new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime()));
		adapter = new CPR_Adapter(this, cprList);
		lvCPRSelectedItems.setAdapter(adapter);

		get("party/fetchPreportData");

		btnAddCPRItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (spnrParties.getSelectedItem() == null) {
					Toast.makeText(getApplicationContext(), "Party not selected.", Toast.LENGTH_SHORT).show();
					return;
				}
				if (tvAmountCPR.getText().toString().isEmpty()) {
					Toast.makeText(getApplicationContext(), "Please enter an amount.", Toast.LENGTH_SHORT).show();
					return;
				}
				// Looking up by position relies on show adding to parties and to the spinner's
				// names in the same order.
				Party_Officer party = parties.get(spnrParties.getSelectedItemPosition());
				// The serial number is the next 1-based count, so a list holding two entries gives
				// "3". The invoice number and amount stay as typed text.
				cprList.add(new CPRE(String.valueOf(cprList.size() + 1), party.getPartyOfficerId(), party.getName(),
						tvInvcNo.getText().toString(), tvAmountCPR.getText().toString(),
						tvRemarks.getText().toString()));
				adapter.notifyDataSetChanged();
				tvCPRnoItems.setVisibility(View.GONE);
				lvCPRSelectedItems.setVisibility(View.VISIBLE);
				llcprHeader.setVisibility(View.VISIBLE);
				tvInvcNo.setText("");
				tvAmountCPR.setText("");
				tvRemarks.setText("");
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Hides the first two items of the menu that NewOrderItemsList also uses; that screen
		// hides the third one instead.
		getMenuInflater().inflate(R.menu.neworderitemslist_menu, menu);
		menu.getItem(0).setVisible(false);
		menu.getItem(1).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem mItem) {
		switch (mItem.getItemId()) {
		case R.id.itmSave:
			if (cprList.size() <= 0) {
				Toast.makeText(getApplicationContext(), "Nothing to save.", Toast.LENGTH_SHORT).show();
			} else if (isConnected()) {
				// voucherData has to be rebuilt before the task starts, because doInBackground
				// serializes the field and not cprList.
				prepareVoucherData();
				new PostDataTask().execute("http://" + extraInf.getUrl() + "/index.php/cpv_crv/saveMobile");
			} else {
				Toast.makeText(getApplicationContext(), "No internet connection available.", Toast.LENGTH_SHORT).show();
			}
			return true;
		default:
			return super.onOptionsItemSelected(mItem);
		}
	}

	/**
	 * The cash account is the party whose name equals "cash" ignoring case. With several such
	 * parties the last one wins, and with none cashId stays "". Each entry becomes a voucher line
	 * with the shared date, type and cash id. For a payment of 500 the seventh and eighth
	 * constructor arguments are "0" and "500"; a receipt swaps them.
	 */
	private void prepareVoucherData() {
		String cashId = "";
		for (Party_Officer party : parties) {
			if (party.getName().toLowerCase().equals("cash")) {
				cashId = party.getPartyOfficerId();
			}
		}
		// The voucher type is read once at save time, so every entry gets it no matter when the
		// entry was added.
		boolean payment = rdCpv.isChecked();
		voucherData = new ArrayList<CPV_CRV>();
		for (CPRE entry : cprList) {
			voucherData.add(new CPV_CRV("", etCPRDate.getText().toString(), payment ? "cpv" : "crv",
					entry.getRemarks(), entry.getPartyId(), entry.getInvoiceNo(), payment ? "0" : entry.getAmount(),
					payment ? entry.getAmount() : "0", "0", cashId));
		}
	}

	@Override
	protected void show(String result) throws JSONException {
		// show appends to parties; it runs once per screen load.
		JSONArray ja = new JSONArray(result);
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < ja.length(); i++) {
			JSONObject jo = ja.getJSONObject(i);
			parties.add(new Party_Officer(jo.getString("PARTY_ID"), jo.getString("NAME"), false));
			names.add(jo.getString("NAME"));
		}
		ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(CPR.this,
				android.R.layout.simple_spinner_item, names);
		adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnrParties.setAdapter(adapterSpinner);
	}

	class PostDataTask extends AsyncTask<String, Void, String> {
		/**
		 * The dialog is also stored in progress, so onDestroy can dismiss it if the screen closes
		 * during a save.
		 */
		ProgressDialog progDialog = progress = new ProgressDialog(CPR.this);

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
				// "data" holds the voucher list as a JSON string nested inside the outer object,
				// not as a JSON array.
				jo.put("data", new Gson().toJson(voucherData));
				jo.put("company_id", extraInf.getCompanyId());
				jo.put("userId", extraInf.getUserId());
				// The answer is not read: "1" only means that building and sending the request
				// threw no exception.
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
			if (result.equals("1")) {
				// On success the entries and views are reset; voucherData keeps the last batch
				// until the next save rebuilds it.
				cprList.clear();
				adapter.notifyDataSetChanged();
				tvCPRnoItems.setVisibility(View.VISIBLE);
				lvCPRSelectedItems.setVisibility(View.GONE);
				llcprHeader.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "Voucher Saved.", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "An error occured while saving vouvher. Please try again.",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
