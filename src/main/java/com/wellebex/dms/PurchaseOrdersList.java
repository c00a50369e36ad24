/*
 * Loads the purchase orders by posting only company_id, and lists them with the sale orders'
 * parser and adapter, because the answer carries the same fields that SaleOrdersList.orders reads.
 */
package com.wellebex.dms;

import android.os.Bundle;
import android.widget.ListView;

import org.json.JSONException;

/** The purchases, one row each with party, amount and date. */
public class PurchaseOrdersList extends DataActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.purchaseorderslist, "Purchase Orders");
		post("purchase/fetchPurchaseOrdersMobile");
	}

	@Override
	protected void show(String result) throws JSONException {
		((ListView) findViewById(R.id.lvPurchaseOrdersList))
				.setAdapter(new SaleOrdersListAdapter(this, SaleOrdersList.orders(result)));
	}
}
