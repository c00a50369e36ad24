package com.wellebex.dms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SQLiteHelper extends SQLiteOpenHelper {

	private static final String DatabaseName = "dmanager";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that already hold the
	 * database.
	 */
	private static final int DatabaseVersion = 1;

	/**
	 * The database file is not opened here; it is created or opened on the first
	 * getWritableDatabase call.
	 */
	public SQLiteHelper(Context context) {
		super(context, DatabaseName, null, DatabaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The statements run in order; if one throws, the rest are skipped and the error is only
		// printed.
		try {
			String ItemTable = "CREATE TABLE JsonItem( itemJsonId INTEGER PRIMARY KEY AUTOINCREMENT, jsonItem TEXT)";

			String GodownTable = "CREATE TABLE JsonGodown( godownJsonId INTEGER PRIMARY KEY AUTOINCREMENT, jsonGodown TEXT)";

			String PartyTable = "CREATE TABLE JsonParty( partyJsonId INTEGER PRIMARY KEY AUTOINCREMENT, jsonParty TEXT)";

			String OrderTable = "CREATE TABLE JsonOrder( orderJsonId INTEGER PRIMARY KEY AUTOINCREMENT, jsonOrderMain TEXT, jsonOrderDetail TEXT)";

			db.execSQL(ItemTable);
			db.execSQL(GodownTable);
			db.execSQL(PartyTable);
			db.execSQL(OrderTable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Tables are dropped before onCreate so the CREATE TABLE statements do not meet existing
		// tables; stored rows are lost.
		try {
			db.execSQL("DROP TABLE IF EXISTS JsonItem");
			db.execSQL("DROP TABLE IF EXISTS JsonGodown");
			db.execSQL("DROP TABLE IF EXISTS JsonParty");

			onCreate(db);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only checks that the file exists; it neither opens nor creates the database.
	 */
	public boolean databaseExists(final Context context, final String dbName) {
		File dbFile = context.getDatabasePath(dbName);
		return dbFile.exists();
	}

	/************* JsonOrder Functions starts ****************/

	public void addJsonOrder(JsonOrder jsonOrder) {
		// Get reference of writable DB
		SQLiteDatabase db = this.getWritableDatabase();
		// The id column is left out so SQLite assigns the next AUTOINCREMENT value.
		ContentValues values = new ContentValues();
		values.put("jsonOrderMain", jsonOrder.getJsonOrderMain());
		values.put("jsonOrderDetail", jsonOrder.getJsonOrderDetail());

		// Insert Row
		db.insert("JsonOrder", null, values);
		// Close database connection
		db.close();
	}

	public ArrayList<JsonOrder> getAllJsonOrder() {
		ArrayList<JsonOrder> jsonOrders = new ArrayList<JsonOrder>();

		// Any failure while reading is printed and the rows read so far are returned; an empty
		// table gives an empty list.
		try {
			// Select All Query
			String selectQuery = "SELECT  * FROM JsonOrder";

			// Get reference of writable DB
			SQLiteDatabase db = this.getWritableDatabase();
			// Index 0 is the AUTOINCREMENT id, so 1 and 2 are jsonOrderMain and jsonOrderDetail,
			// in CREATE TABLE order; adding a column must keep these in step.
			Cursor cursor = db.rawQuery(selectQuery, null);
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					JsonOrder jsonOrder = new JsonOrder();
					jsonOrder.setJsonOrderMain(cursor.getString(1));
					jsonOrder.setJsonOrderDetail(cursor.getString(2));
					// Add order to list
					jsonOrders.add(jsonOrder);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// return orders
		return jsonOrders;
	}

	/**
	 * A null where clause removes every row; the table itself stays.
	 */
	public void deleteAllJsonOrder() {
		// Get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();
		// Delete All Rows
		db.delete("JsonOrder", null, null);
		// Close database
		db.close();
	}

	/************* JsonOrder Functions ends ****************/

	/************* JsonGodown Functions starts ****************/

	public void addJsonGodown(JsonGodown jsonGodown) {
		// Get reference of writable DB
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("jsonGodown", jsonGodown.getJsonGodown());

		// Insert Row
		db.insert("JsonGodown", null, values);
		// Close database connection
		db.close();
	}

	public ArrayList<JSONArray> getAllJsonGodown() {
		ArrayList<JSONArray> jsonGodowns = new ArrayList<JSONArray>();

		// Select All Query
		String selectQuery = "SELECT  * FROM JsonGodown";

		// Get reference of writable DB
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		JSONArray jsonGodown = null;
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				try {
					// Column 1 holds the stored JSON text, column 0 the id. Each row becomes one
					// JSONArray in the result list.
					jsonGodown = new JSONArray(cursor.getString(1));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Add godown array to list
				jsonGodowns.add(jsonGodown);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return godown arrays
		return jsonGodowns;
	}

	public void deleteAllJsonGodown() {
		// Get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();
		// Delete All Rows
		db.delete("JsonGodown", null, null);
		// Close database
		db.close();
	}

	/************* JsonGodown Functions ends ****************/

	/************* JsonItem Functions starts ****************/

	public void addJsonItem(JsonItem jsonItem) {
		// Get reference of writable DB
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("jsonItem", jsonItem.getJsonItem());

		// Insert Row
		db.insert("JsonItem", null, values);
		// Close database connection
		db.close();
	}

	public ArrayList<JSONArray> getAllJsonItem() {
		ArrayList<JSONArray> jsonItems = new ArrayList<JSONArray>();

		// Select All Query
		String selectQuery = "SELECT  * FROM JsonItem";

		// Get reference of writable DB
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		JSONArray jsonItem = null;
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				try {
					// Column 1 holds the stored JSON text, column 0 the id.
					jsonItem = new JSONArray(cursor.getString(1));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Add item array to list
				jsonItems.add(jsonItem);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return item arrays
		return jsonItems;
	}

	public void deleteAllJsonItem() {
		// Get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();
		// Delete All Rows
		db.delete("JsonItem", null, null);
		// Close database
		db.close();
	}

	/************* JsonItem Functions ends ****************/

	/************* JsonParty Functions starts ****************/

	public void addJsonParty(JsonParty jsonParty) {
		// Get reference of writable DB
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("jsonParty", jsonParty.getJsonParty());

		// Insert Row
		db.insert("JsonParty", null, values);
		// Close database connection
		db.close();
	}

	public ArrayList<JSONArray> getAllJsonParty() {
		ArrayList<JSONArray> jsonParties = new ArrayList<JSONArray>();

		// Select All Query
		String selectQuery = "SELECT  * FROM JsonParty";

		// Get reference of writable DB
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		JSONArray jsonParty = null;
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				try {
					// Column 1 holds the stored JSON text, column 0 the id.
					jsonParty = new JSONArray(cursor.getString(1));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Add party array to list
				jsonParties.add(jsonParty);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return party arrays
		return jsonParties;
	}

	public void deleteAllJsonParty() {
		// Get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();
		// Delete All Rows
		db.delete("JsonParty", null, null);
		// Close database
		db.close();
	}

	/************* JsonParty Functions ends ****************/

}
