/*
 * Shows a read-only list of the selection it gets as "sItems", numbering the items first. Done
 * passes the session and the same selection on to SaleItems. This screen does not extend
 * DataActivity, so it keeps the screen on, reads the session and finishes on pause by itself.
 */
package com.wellebex.dms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the items of the selection it gets; Done opens SaleItems, the sale summary, on them.
 * SaleItems' back returns here with BACK true.
 */
public class OrderItemsList extends Activity {

	Extra extraInf = new Extra();
	private ArrayList<Item> selectedItems = new ArrayList<Item>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.orderitemslist);

		extraInf = (Extra) getIntent().getSerializableExtra("extraInf");
		extraInf = extraInf.getExtras();
		Item itemsTemp = (Item) getIntent().getSerializableExtra("sItems");
		selectedItems = itemsTemp.getItems();

		// Renumbering overwrites any serial numbers the items carried, so three items become "1",
		// "2" and "3".
		int SrNo = 0;
		for (Item item : selectedItems) {
			SrNo = SrNo + 1;
			item.setSrNo(String.valueOf(SrNo));
		}
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new MyAdapter(this, selectedItems));

		findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Class<?> newActivity = Class.forName("com.wellebex.dms.SaleItems");
					Intent intent = new Intent(OrderItemsList.this, newActivity);
					intent.putExtra("extraInf", new Extra(extraInf));
					intent.putExtra("sItems", new Item(selectedItems));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause means that opening SaleItems ends this screen.
		finish();
	}
}
