/*
 * Posts the "accType" intent extra as "type" to the stock report call and lists one numbered row
 * per item and warehouse. If the extra is missing, no type is sent, since JSONObject.put with a
 * null value leaves the key out.
 */
package com.wellebex.dms;

import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stock in hand of each item at each warehouse (accType "item_wise"). */
public class StockReport extends DataActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.stockreport, "Stock Report");
		post("report/getStockReportMobile", "type", getIntent().getStringExtra("accType"));
	}

	@Override
	protected void show(String result) throws JSONException {
		JSONArray ja = new JSONArray(result);
		ArrayList<StockReportE> stock = new ArrayList<StockReportE>();
		for (int i = 0; i < ja.length(); i++) {
			JSONObject jo = ja.getJSONObject(i);
			// Rows are numbered from 1 by array position; a missing field throws and shows
			// DataActivity's load error.
			stock.add(new StockReportE(jo.getString("item_id"), jo.getString("QTY"), jo.getString("DESCRIPTION"),
					jo.getString("godown"), String.valueOf(i + 1)));
		}
		((ListView) findViewById(R.id.lvStkRpt)).setAdapter(new StkRptAdapter(this, stock));
	}
}
