/*
 * Loads sale order lines, one JSON object per item line, and groups them into orders for the list.
 * show keeps every line in lines, and keeps the first line of each run of equal order numbers in
 * orders. A tap rebuilds that order's items from lines and opens NewSaleLayout with the session
 * marked as an update of that order.
 */
package com.wellebex.dms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sale orders, one row each; tapping one opens it in NewSaleLayout to be edited, and saving
 * there replaces the order (update, orderNo).
 */
public class OrdersList extends DataActivity {

	/**
	 * Every item line in server order; the first line of each order is also the entry in orders,
	 * so both lists share it.
	 */
	final ArrayList<OrdersListE> lines = new ArrayList<OrdersListE>();
	final ArrayList<OrdersListE> orders = new ArrayList<OrdersListE>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.orderslist, "Orders");
		post("sale/fetchOrdersMobile");

		((ListView) findViewById(R.id.lvOrdersList)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes orders, the same list the adapter shows.
				openOrder(orders.get(position));
			}
		});
	}

	@Override
	protected void show(String result) throws JSONException {
		JSONArray ja = new JSONArray(result);
		for (int i = 0; i < ja.length(); i++) {
			JSONObject jo = ja.getJSONObject(i);
			OrdersListE line = new OrdersListE(jo.getString("CUSTOMER"), jo.getString("VRNOA"),
					jo.getString("NETAMOUNT"), jo.getString("ITEM"), jo.getString("QTY"), jo.getString("INETAMOUNT"),
					jo.getString("DATE"), jo.getString("TIME"), "", jo.getString("item_id"), jo.getString("sale_rate"),
					jo.getString("party_id"));
			lines.add(line);
			// Only consecutive lines are grouped: if the lines arrive with order numbers 7, 8, 7,
			// order 7 shows twice, numbered 1 and 3.
			if (orders.isEmpty() || !orders.get(orders.size() - 1).getOrderNo().equals(line.getOrderNo())) {
				line.setSrNo(String.valueOf(orders.size() + 1));
				orders.add(line);
			}
		}
		((ListView) findViewById(R.id.lvOrdersList)).setAdapter(new OrdersListAdapter(this, orders));
	}

	private void openOrder(OrdersListE order) {
		ArrayList<Item> selectedItems = new ArrayList<Item>();
		// Matches across all lines, not only consecutive ones, so in that example both rows for
		// order 7 open the same items.
		for (OrdersListE line : lines) {
			if (line.getOrderNo().equals(order.getOrderNo())) {
				selectedItems.add(new Item("", "", "", "", line.getItemId(), line.getItemName(), "", "", "", "", "",
						line.getSaleRate(), true, line.getItemQty(), "", "", line.getItemQty(),
						line.getItemNetAmount(), "", "", "", line.getSaleRate()));
			}
		}
		try {
			Class<?> newActivity = Class.forName("com.wellebex.dms.NewSaleLayout");
			Intent intent = new Intent(OrdersList.this, newActivity);
			// The session object itself gets the party, order number and update flag before it is
			// passed on wrapped.
			extraInf.setPartyId(order.getPartyId());
			extraInf.setPartyName(order.getCustomerName());
			extraInf.setOrderNo(order.getOrderNo());
			extraInf.setUpdate(true);
			intent.putExtra("extraInf", new Extra(extraInf));
			intent.putExtra("sItems", new Item(selectedItems));
			intent.putExtra("Chk", true);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
