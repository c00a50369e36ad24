/*
 * Fetches the ledger of the party held in the session and fills the totals and the line list. show
 * reads opening_balance and the ledger array. It builds one row per line while summing debit and
 * credit, then derives the closing balance from those sums.
 */
package com.wellebex.dms;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ledger of the party picked in PartiesList: opening balance, its lines with the running
 * balance, the total debit and credit, and the closing balance.
 */
public class Account_Ledger extends DataActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.account_ledger, "Account Ledger");
		((TextView) findViewById(R.id.tvPartyName)).setText(extraInf.getPartyName());
		// The party id comes from extraInf, which the calling screen fills before starting this
		// one.
		post("report/getAccLedgerMobile", "party_id", extraInf.getPartyId());
	}

	@Override
	protected void show(String result) throws JSONException {
		JSONObject jo = new JSONObject(result);
		Double opening = jo.getDouble("opening_balance");
		Double debit = 0.0, credit = 0.0;
		JSONArray ja = jo.getJSONArray("ledger");
		ArrayList<Account_LedgerE> lines = new ArrayList<Account_LedgerE>();
		for (int i = 0; i < ja.length(); i++) {
			JSONObject line = ja.getJSONObject(i);
			lines.add(new Account_LedgerE(line.getString("vrDate"), line.getString("vrno"),
					line.getString("particulars"), line.getString("debit"), line.getString("credit"),
					line.getString("balance")));
			// The totals are read with getDouble from the same fields that are shown as strings. A
			// non-numeric value throws JSONException and stops the whole display, including the
			// list.
			debit += line.getDouble("debit");
			credit += line.getDouble("credit");
		}
		((TextView) findViewById(R.id.tvOpeningBalance)).setText(String.valueOf(opening));
		((TextView) findViewById(R.id.tvTotalDebit)).setText(String.valueOf(debit));
		((TextView) findViewById(R.id.tvTotalCredit)).setText(String.valueOf(credit));
		((TextView) findViewById(R.id.tvClosingBalance)).setText(String.valueOf(opening + debit - credit));
		((ListView) findViewById(R.id.lvAccountLedger)).setAdapter(new Account_LedgerAdapter(this, lines));
	}
}
