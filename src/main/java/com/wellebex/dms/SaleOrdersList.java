/*
 * Loads the sale orders by posting only company_id and lists one row per order. The parsing lives
 * in the static orders method so that PurchaseOrdersList can reuse it.
 */
package com.wellebex.dms;

import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The sale orders, one row each with party, amount and date. */
public class SaleOrdersList extends DataActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.saleorderslist, "Sale Orders");
		post("sale/fetchSaleOrdersMobile");
	}

	@Override
	protected void show(String result) throws JSONException {
		((ListView) findViewById(R.id.lvSaleOrdersList)).setAdapter(new SaleOrdersListAdapter(this, orders(result)));
	}

	/** The rows of a sale or purchase orders answer, numbered from 1. */
	static ArrayList<SaleOrdersListE> orders(String result) throws JSONException {
		JSONArray ja = new JSONArray(result);
		ArrayList<SaleOrdersListE> orders = new ArrayList<SaleOrdersListE>();
		// Each object needs party_id, namount, name, vrdate and vrnoa, or getString throws and
		// DataActivity shows the load error; the third row is numbered "3".
		for (int i = 0; i < ja.length(); i++) {
			JSONObject jo = ja.getJSONObject(i);
			orders.add(new SaleOrdersListE(jo.getString("party_id"), jo.getString("namount"), jo.getString("name"),
					jo.getString("vrdate"), jo.getString("vrnoa"), String.valueOf(i + 1)));
		}
		return orders;
	}
}
