/*
 * Loads a party balance report of the kind named by the "accType" intent extra and lists it.
 * onCreate picks the title from that extra and posts it as "type"; DataActivity's loader then
 * calls show with the server's JSON array, which becomes one numbered row per party.
 */
package com.wellebex.dms;

import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Parties that owe the company (accType "receiveable") or that it owes ("payable"). */
public class AccRecPay extends DataActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String accType = getIntent().getStringExtra("accType");
		// The accType extra must be present, since equals is called on it; any value other than
		// "payable" gets the Receivables title.
		setLayout(R.layout.acc_recpay, accType.equals("payable") ? "Payables" : "Receivables");
		post("report/getAccRecPayMobile", "type", accType);
	}

	@Override
	protected void show(String result) throws JSONException {
		JSONArray ja = new JSONArray(result);
		ArrayList<AccRecPayE> accs = new ArrayList<AccRecPayE>();
		for (int i = 0; i < ja.length(); i++) {
			JSONObject jo = ja.getJSONObject(i);
			// Rows are numbered from 1 by array position, so the third object gets "3". A missing
			// key makes getString throw JSONException, which DataActivity turns into a load-error
			// toast.
			accs.add(new AccRecPayE(jo.getString("PARTY_ID"), jo.getString("BALANCE"), jo.getString("ACCOUNT_NAME"),
					jo.getString("MOBILE"), jo.getString("PHONE_OFF"), jo.getString("ADDRESS"), jo.getString("EMAIL"),
					String.valueOf(i + 1)));
		}
		((ListView) findViewById(R.id.lvAccRecPay)).setAdapter(new AccAdapter(this, accs));
	}
}
