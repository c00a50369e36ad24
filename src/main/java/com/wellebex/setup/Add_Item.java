/*
 * Shows a form for a new item and posts it to the server on Save. The save menu item runs
 * validateAndSaveData, which requires a name, checks the network, and calls generateItemData to
 * copy the fields into the shared itemData. PostDataTask starts only when that copy succeeds; it
 * serializes itemData and posts it with the company and user ids. The screen finishes whenever it
 * is paused, and Back opens the home screen.
 */
package com.wellebex.setup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.wellebex.dms.Extra;
import com.wellebex.dms.R;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class Add_Item extends Activity {
	EditText etAddItemName, etAddItemCode, etAddItemCategory, etAddItemSalePrice, etAddItemPurchasePrice;
	Extra extraInf = new Extra();
	/**
	 * One object reused across saves: each save overwrites its fields before PostDataTask
	 * serializes it on the worker thread.
	 */
	Add_ItemE itemData = new Add_ItemE();
	/** The progress dialog last shown; it closes with the screen. */
	ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any setup failure, including a missing "extraInf" extra, is caught and shown as a toast
		// instead of closing the screen.
		try{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_item);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		extraInf = (Extra) getIntent().getSerializableExtra("extraInf");
		extraInf = extraInf.getExtras();
		getActionBar().setTitle("Add Item");
		etAddItemName = (EditText)findViewById(R.id.etAddItemName);
		etAddItemCode = (EditText)findViewById(R.id.etAddItemCode);
		etAddItemCategory = (EditText)findViewById(R.id.etAddItemCategory);
		etAddItemSalePrice = (EditText)findViewById(R.id.etAddItemSalePrice);
		etAddItemPurchasePrice = (EditText)findViewById(R.id.etAddItemPurchasePrice);
		}catch(Exception e){Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();}
	}
	@Override
	protected void onPause() {
		try{
		super.onPause();
		// Finishing on pause means leaving the screen in any way discards the form.
		finish();
		}catch(Exception e){Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses only the most recently created task's dialog, which PostDataTask stores in
		// progress when it is constructed.
		if (progress != null)
			progress.dismiss();
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		try{
			// The home screen is started by class name with a new Extra built from extraInf; a
			// failure shows a toast, and this screen has already finished.
			Class<?> newActivity = Class.forName("com.wellebex.dms.HomeScreen");
			Intent intent = new Intent(Add_Item.this, newActivity);
			intent.putExtra("extraInf",new Extra(extraInf));
			startActivity(intent);
		}
		catch(Exception e){Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean flag = true;
		try{
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.neworderitemslist_menu, menu);
			// Hides the first two inflated items; with fewer than two items, the catch sets flag
			// to false and the menu is not shown.
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(false);
		}catch(Exception e){flag = false; Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();}
		return flag;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem mItem) {
		boolean flag = false;
		try{
		switch(mItem.getItemId()){
		case R.id.itmSave:
			flag = validateAndSaveData();
			break;
		default: 
			flag = super.onOptionsItemSelected(mItem);
			break;
		}
		}catch(Exception e){Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();}
		return flag;
	}
	
	/**
	 * Only the name is checked here; the prices are checked by generateItemData. The method
	 * returns true unless an exception reaches its catch, so the save item always counts as
	 * handled.
	 */
	private boolean validateAndSaveData(){
		boolean flag = true;
		try{
			Boolean error = false;
			if(etAddItemName.getText().toString().equals("")){
				etAddItemName.setError("Item name is required.");
				error = true;
			}
			if(!error){
				if(isConnected()){
					// When the prices do not parse, no request is sent; generateItemData has
					// already shown its toast.
					if(generateItemData())
						new PostDataTask().execute("http://" + extraInf.getUrl() + "/index.php/item/saveMobile");
				}
				else{
					Toast.makeText(getApplicationContext(), "No internet connection available.", Toast.LENGTH_SHORT).show();
				}
			}
		}catch(Exception e){Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show(); flag = false;}
		return flag;
	}
	
	/**
	 * Looks up the views again before reading them. Item code and category may be empty, but both
	 * prices must parse: "12.5" gives 12.5, while "" or "12,5" throws NumberFormatException and
	 * returns false.
	 */
	private boolean generateItemData(){
		try{
			etAddItemName = (EditText)findViewById(R.id.etAddItemName);
			etAddItemCode = (EditText)findViewById(R.id.etAddItemCode);
			etAddItemCategory = (EditText)findViewById(R.id.etAddItemCategory);
			etAddItemSalePrice = (EditText)findViewById(R.id.etAddItemSalePrice);
			etAddItemPurchasePrice = (EditText)findViewById(R.id.etAddItemPurchasePrice);
			itemData.setDescription(etAddItemName.getText().toString());
			itemData.setItem_code(etAddItemCode.getText().toString());
			itemData.setCategory(etAddItemCategory.getText().toString());
			// Double.valueOf also accepts forms such as "1e3" (1000.0) and surrounding spaces.
			itemData.setSrate(Double.valueOf(etAddItemSalePrice.getText().toString()));
			itemData.setCost_price(Double.valueOf(etAddItemPurchasePrice.getText().toString()));
			return true;
		}catch(Exception e){
			// A price that is not a number is not sent
			Toast.makeText(getApplicationContext(), "Please enter the sale and purchase prices.", Toast.LENGTH_SHORT).show();
		}
		return false;
	}
	
	/**
	 * Unlike Add_Customer's version, a failure here also shows the exception as a toast before
	 * returning false.
	 */
	public boolean isConnected(){
		boolean connected = false;
		try{
			ConnectivityManager connMgr = (ConnectivityManager)
					getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			connected = networkInfo != null && networkInfo.isConnected();		
		}catch(Exception e){Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();}
		return connected;
	}
	
	class PostDataTask extends AsyncTask<String, Void, String> {
		
		/**
		 * Constructing the task replaces the activity's progress reference with this task's
		 * dialog.
		 */
		private ProgressDialog progDialog = progress = new ProgressDialog(Add_Item.this);
	    @Override
	    protected void onPreExecute() {
			try{
				progDialog.setMessage("Saving! Please wait...");
				progDialog.setIndeterminate(false);
				progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progDialog.setCancelable(true);
		        progDialog.show();
			}
			catch(Exception e){ Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();}
	    }
	    @Override
	    protected String doInBackground(String... urls) {
	    	try {
				Gson gson = new Gson();
				// itemData is turned into JSON text and stored as a string value under "data", not
				// as a nested object.
				String jsonItem = gson.toJson(itemData);
				JSONObject jo = new JSONObject();
				jo.put("data", jsonItem);
				jo.put("company_id", extraInf.getCompanyId());
				jo.put("userId", extraInf.getUserId());

				URL url = new URL(urls[0]);
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url.toURI());
				StringEntity se = new StringEntity(jo.toString(), "UTF-8");
				httpPost.setEntity(se);
				httpPost.setHeader("Content-Type", "application/json");
				httpPost.setHeader("Accept-Encoding", "application/json");
				httpPost.setHeader("Accept-Language", "en-US");
				HttpResponse postResponse = httpClient.execute(httpPost);
				// The response object already holds the status line, so it can still be read after
				// the connection manager is shut down.
				httpClient.getConnectionManager().shutdown();
				// Any status other than 200 goes through the same catch as a network error and
				// returns "0".
				if (postResponse.getStatusLine().getStatusCode() != 200)
					throw new IOException("HTTP " + postResponse.getStatusLine().getStatusCode());
			}catch (Exception e) {
			// Toasts must be shown on the UI thread
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(), "An error occured while saving vouvher. Please try again.", Toast.LENGTH_LONG).show();
				}
			});
			// Not saved: the form keeps what was typed
			return "0";
		}
	    	return "1";
	    }
	    @Override
	    protected void onPostExecute(String result) {
			try{
			progDialog.dismiss();	
			// Only "1" clears the form; on failure the typed values remain for a retry.
			if (!result.equals("1"))
				return;
			Toast.makeText(getApplicationContext(), "Item Saved.", Toast.LENGTH_LONG).show();
			etAddItemName.setText("");
			etAddItemCode.setText("");
			etAddItemCategory.setText("");
			etAddItemSalePrice.setText("");
			etAddItemPurchasePrice.setText("");
			}
			catch(Exception e){ Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();}
	    }
	}
}
