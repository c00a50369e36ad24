/*
 * Picks items for a sale order, or edits one line's rate and quantity. It gets the current
 * selection as "sItems", and when itemUpdate is true it preloads the line whose id is itemId. The
 * item list comes from item/fetchAllMobile when connected, or else from the first JSON array in
 * the local SQLite database; both paths go through showItems. Tapping a row selects an item, and
 * one text watcher recomputes the net amount from rate and quantity. The menu's add actions call
 * addToList, and Done or back passes the selection to NewSaleLayout.
 */
package com.wellebex.dms;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the items, from the server when online or from the local database otherwise. Tapping one
 * selects it; its rate and quantity give the net amount, and the menu adds it to the order's
 * selection (or, opened on a line with itemUpdate, replaces that line).
 */
public class NewOrderItemsList extends DataActivity {

	/**
	 * The rows of the item list in display order, filled by showItems.
	 */
	final ArrayList<Item> items = new ArrayList<Item>();
	/**
	 * The order being built; it is passed on wrapped in an Item.
	 */
	private ArrayList<Item> selectedItems = new ArrayList<Item>();
	/**
	 * Stays true only until one line has been replaced.
	 */
	Boolean itemUpdate = false;
	String itemId = "";
	/**
	 * The item chosen by a tap or the preload; it is null before that and is reset after each add.
	 */
	Item selected;
	TextView tvNewSelectedItemName;
	EditText etNewSaleRate, etNewQty, etNewNetAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.neworderitemslist, "Items");

		Item itemsTemp = (Item) getIntent().getSerializableExtra("sItems");
		selectedItems = itemsTemp.getItems();
		itemUpdate = getIntent().getExtras().getBoolean("itemUpdate");
		if (itemUpdate) {
			itemId = getIntent().getStringExtra("itemId");
		}

		tvNewSelectedItemName = (TextView) findViewById(R.id.tvNewSelectedItemName);
		etNewSaleRate = (EditText) findViewById(R.id.etNewSaleRate);
		etNewQty = (EditText) findViewById(R.id.etNewQty);
		etNewNetAmount = (EditText) findViewById(R.id.etNewNetAmount);

		// One watcher serves both fields, so each setText in select fires it: once after the rate
		// and again after the quantity.
		TextWatcher netAmountWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Writing to the net amount field is not watched, so this does not loop.
				etNewNetAmount.setText(String.valueOf(getNetAmount()));
			}
		};
		etNewSaleRate.addTextChangedListener(netAmountWatcher);
		etNewQty.addTextChangedListener(netAmountWatcher);

		// The loop doesn't stop at the first match, so if several lines share itemId the last one
		// is preloaded.
		if (itemUpdate) {
			// Opened on a line of the order: start from that line's rate and quantity
			for (Item item : selectedItems) {
				if (item.getItemId().equals(itemId)) {
					select(item, item.getTempSrate(), item.getTempQty());
				}
			}
		}

		if (isConnected()) {
			get("item/fetchAllMobile");
		} else {
			SQLiteHelper db = new SQLiteHelper(this);
			ArrayList<JSONArray> jsonItems = db.getAllJsonItem();
			// Only the first stored array is used; getAllJsonItem is called before checking that
			// the database exists.
			if (db.databaseExists(this, "dmanager") && jsonItems.size() != 0) {
				showItems(jsonItems.get(0));
			} else {
				Toast.makeText(getApplicationContext(), "No data found in local database.", Toast.LENGTH_LONG).show();
			}
		}

		final ListView lvNewOrderItemsList = (ListView) findViewById(R.id.lvNewOrderItemsList);
		lvNewOrderItemsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Item item = (Item) lvNewOrderItemsList.getItemAtPosition(position);
				// A typed quantity is kept when switching items, defaulting to "1" when empty,
				// while the rate always resets to the item's sale rate.
				String qty = etNewQty.getText().toString().isEmpty() ? "1" : etNewQty.getText().toString();
				select(item, item.getSRate(), qty);
			}
		});
	}

	private void select(Item item, String rate, String qty) {
		selected = item;
		tvNewSelectedItemName.setText(item.getDescription());
		etNewSaleRate.setText(rate);
		etNewQty.setText(qty);
	}

	/**
	 * Net is rate × quantity rounded to five decimals: 12.5 × 3 gives 37.5, and 0.1 × 3
	 * (0.30000000000000004) gives 0.3. An empty or non-numeric field gives 0.0, which addToList
	 * rejects.
	 */
	private Double getNetAmount() {
		try {
			Double net = Double.valueOf(etNewSaleRate.getText().toString())
					* Double.valueOf(etNewQty.getText().toString());
			return Math.round(net * 100000d) / 100000d;
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

	@Override
	protected void show(String result) throws JSONException {
		showItems(new JSONArray(result));
	}

	/**
	 * Appends to items, numbering rows from 1. A JSONException stops the method before the adapter
	 * is set, so nothing is listed and no message is shown.
	 */
	private void showItems(JSONArray ja) {
		try {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				items.add(new Item(jo.getString("ITEM_CODE"), "", "", "", jo.getString("ITEM_ID"),
						jo.getString("DESCRIPTION"), "", "", jo.getString("CATEGORY"), "", jo.getString("PRATE"),
						jo.getString("SRATE"), false, "", "", jo.getString("PRATE"), "", "", jo.getString("avqty"),
						jo.getString("MinSRate"), String.valueOf(i + 1), ""));
			}
			ListView lvNewOrderItemsList = (ListView) findViewById(R.id.lvNewOrderItemsList);
			lvNewOrderItemsList.setAdapter(new NewMyAdapter(this, items));
		} catch (JSONException e) {
			e.getStackTrace();
		}
	}

	/** Adds the chosen item to the selection, or replaces the line it was opened on. */
	private boolean addToList() {
		if (selected == null) {
			Toast.makeText(getApplicationContext(), "Item not selected.", Toast.LENGTH_SHORT).show();
			return false;
		}
		// The product must be positive, so a zero or negative rate or quantity is refused.
		if (getNetAmount() <= 0) {
			Toast.makeText(getApplicationContext(), "Please enter rate and quantity.", Toast.LENGTH_SHORT).show();
			return false;
		}
		String rate = etNewSaleRate.getText().toString();
		String qty = etNewQty.getText().toString();
		// Copies the selected item's details and takes rate and quantity from the fields; each is
		// passed in two argument slots, with the net amount recomputed.
		Item line = new Item(selected.getItemCode(), selected.getMade(), selected.getDepartment(), selected.getBrand(),
				selected.getItemId(), selected.getDescription(), selected.getUOM(), selected.getOpenDate(),
				selected.getCategory(), selected.getModel(), selected.getCostPrice(), rate, true, qty, "",
				selected.getPRate(), qty, String.valueOf(getNetAmount()), selected.getAvQty(),
				selected.getMinSaleRate(), "", rate);
		// at stays -1 unless editing; the last matching line wins, and if none matches the line is
		// appended instead.
		int at = -1;
		if (itemUpdate) {
			for (int i = 0; i < selectedItems.size(); i++) {
				if (selectedItems.get(i).getItemId().equals(itemId)) {
					at = i;
				}
			}
		}
		if (at >= 0) {
			selectedItems.set(at, line);
			// After one replacement, further adds in this screen append.
			itemUpdate = false;
		} else {
			// Adding an item that is already in the selection appends a second line; lines are not
			// merged.
			selectedItems.add(line);
		}
		Toast.makeText(getApplicationContext(), "Item added.", Toast.LENGTH_SHORT).show();
		// Clearing the fields fires the watcher, which leaves the net amount at 0.0.
		selected = null;
		tvNewSelectedItemName.setText("");
		etNewSaleRate.setText("");
		etNewQty.setText("");
		return true;
	}

	private void openNewSaleLayout() {
		try {
			Class<?> newActivity = Class.forName("com.wellebex.dms.NewSaleLayout");
			Intent intent = new Intent(NewOrderItemsList.this, newActivity);
			intent.putExtra("extraInf", new Extra(extraInf));
			// Every route out of this screen sends the selection as "sItems" with Chk set to true.
			intent.putExtra("sItems", new Item(selectedItems));
			intent.putExtra("Chk", true);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.neworderitemslist_menu, menu);
		// Hides the third item of the shared menu; CPR hides the first two.
		menu.getItem(2).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem mItem) {
		switch (mItem.getItemId()) {
		case R.id.itmAddToList:
			addToList();
			return true;
		case R.id.itmAddToListDone:
			// Done moves on only when the add succeeded; otherwise the screen stays, showing the
			// error toast.
			if (addToList()) {
				openNewSaleLayout();
			}
			return true;
		default:
			return super.onOptionsItemSelected(mItem);
		}
	}

	/**
	 * Back always goes to NewSaleLayout with the selection, instead of DataActivity's return to
	 * HomeScreen.
	 */
	@Override
	public void onBackPressed() {
		openNewSaleLayout();
	}
}
