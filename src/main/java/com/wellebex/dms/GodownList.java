/*
 * Lets the user pick a warehouse and then opens NewSaleLayout with that choice. onCreate unwraps
 * the incoming Extra and item list, then fills the list from one of two sources: online, from the
 * server through HttpAsyncTask; offline, from JSON cached by SQLiteHelper. Both sources add to
 * godowns and install a names-only adapter. A tap finds the chosen name in godowns, stores its id
 * and name in extraInf and forwards everything rewrapped; the back key forwards the same extras.
 * onPause finishes the screen.
 */
package com.wellebex.dms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GodownList extends Activity {

	/**
	 * The adapter shows only names, so after a tap the id is found here by matching the name.
	 */
	final ArrayList<Godown> godowns=new ArrayList<Godown>();
	Extra extraInf=new Extra();
	/**
	 * Null until a load builds it; search filtering reaches it only once godowns has entries.
	 */
	ArrayAdapter<String> adapter;
	private ArrayList<Item> selectedItems=new ArrayList<Item>();
	/** The progress dialog last shown; it closes with the screen. */
	ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.godownlist);
        
		// The Intent carries a wrapper Extra; getExtras returns the inner object that holds the
		// values.
		extraInf = (Extra)getIntent().getSerializableExtra("extraInf");		
		extraInf=extraInf.getExtras();
		
		// The online path fills the list asynchronously, so the code after this branch runs before
		// any names arrive.
		if(isConnected()) {
			// call AsynTask to perform network operation on separate thread
			new HttpAsyncTask().execute("http://"+extraInf.getUrl()+"/index.php/godown/getAllGodowns");
		}
		//No internet connection
		else{
			SQLiteHelper db=new SQLiteHelper(this);
			ArrayList<JSONArray>jsonGodowns=db.getAllJsonGodown();
			// Only the first cached JSONArray is read. For example, a cached array of three
			// objects gives a three-slot name array and three Godown entries.
			if(db.databaseExists(this, "dmanager") && jsonGodowns.size()!=0) {
				try {					
					String[] godownsArray=new String[jsonGodowns.get(0).length()];
					for (int i = 0; i < jsonGodowns.get(0).length(); i++) {
						JSONObject row = jsonGodowns.get(0).getJSONObject(i);
						godowns.add(new Godown(row.getString("godown_id"),row.getString("name")));
						godownsArray[i]=row.getString("name");
					}
					adapter=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,godownsArray);
					ListView lvGodown=(ListView)findViewById(R.id.lvGodown);									
					lvGodown.setAdapter(adapter);
				} catch (JSONException e) {		
					Toast.makeText(getApplicationContext(), "An error occured while loading. Please try again.", Toast.LENGTH_LONG).show();
				}
			}
			else {
				Toast.makeText(getApplicationContext(), "No data found in local database.", Toast.LENGTH_LONG).show();
			}
		}
		
		Item itemsTemp=(Item)getIntent().getSerializableExtra("sItems");
		selectedItems=itemsTemp.getItems();
		
		EditText etGodownSearch=(EditText)findViewById(R.id.etGodownSearch);
		etGodownSearch.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {		
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Entries are added to godowns before the adapter is created, so filtering is
				// skipped until a load has started filling the list.
				if(godowns.size()>0){
					GodownList.this.adapter.getFilter().filter(s);
				}
			}	
		});
		
		final ListView lvGodown=(ListView)findViewById(R.id.lvGodown);
		lvGodown.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{ 
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,	int position, long id) {		
				// Takes the visible, possibly filtered, name from the ListView. Indexing godowns
				// by position would pick the wrong entry after filtering.
				String godownName = lvGodown.getItemAtPosition(position).toString();
				String godownId = "";
				// Every godown is compared, so with duplicate names the last match's id wins. With
				// no match, extraInf keeps its earlier godown.
				for (Godown c : godowns) { 
					if(c.getName().equals(godownName)){
						godownId=c.getGodownId();
						extraInf.setGodownId(godownId);
						extraInf.setGodownName(godownName);						
					}
				}				
				try {					
					Toast.makeText(getApplicationContext(), "Warehouse selected.", Toast.LENGTH_LONG).show();
					// Loaded by name through reflection; a failure lands in the catch, so no new
					// screen opens.
					Class<?> newActivity = Class.forName("com.wellebex.dms.NewSaleLayout");
					Intent nxtActivity=new Intent(GodownList.this,newActivity);
					nxtActivity.putExtra("extraInf", new Extra(extraInf));
					nxtActivity.putExtra("sItems", new Item(selectedItems));
					nxtActivity.putExtra("Chk", true);
					startActivity(nxtActivity);
				}catch (Exception e){
					e.printStackTrace();
				}	
			}         
		}); 
	}

	/**
	 * Blocking HTTP GET that returns the body as one string. It returns an empty string when any
	 * exception occurs (only logged), and a fixed message when the entity yields no stream. It is
	 * called from doInBackground, which keeps the network wait off the UI thread.
	 */
	public static String GET(String url){
		String result = "";
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(new HttpGet(url));
			InputStream inputStream = httpResponse.getEntity().getContent();
			// convert inputstream to string
			if(inputStream != null)
				result = convertInputStreamToString(inputStream);
			else
				result = "Did not work!";
		} catch (Exception e) {
			Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
		}
		return result;
	}

	/**
	 * readLine drops line terminators, so lines are joined directly; for example, lines "[{" and
	 * "}]" become "[{}]".
	 */
	private static String convertInputStreamToString(InputStream inputStream) throws IOException{
		BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while((line = bufferedReader.readLine()) != null)
			result += line;
		inputStream.close();
		return result;
	}

	/**
	 * Back does not just finish: it starts NewSaleLayout with the current extraInf and items, the
	 * same extras a tap sends.
	 */
	@Override
	public void onBackPressed() {		
		try {			
			Class<?> newActivity = Class.forName("com.wellebex.dms.NewSaleLayout");
			Intent nxtActivity=new Intent(this,newActivity);			
			nxtActivity.putExtra("extraInf", new Extra(extraInf));
			nxtActivity.putExtra("sItems", new Item(selectedItems));
			nxtActivity.putExtra("Chk", true);
			startActivity(nxtActivity);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Finishing on every pause keeps this screen out of the back stack once another screen opens.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, a dialog still showing when the Activity is destroyed would leak its
		// window.
		if (progress != null)
			progress.dismiss();
	}

	/**
	 * True only when an active network reports itself connected; it does not check that the server
	 * is reachable.
	 */
	public boolean isConnected(){
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) return true;
		else return false;	
	}

	private class HttpAsyncTask extends AsyncTask<String, Void, String> {

		/**
		 * Also assigned to progress so onDestroy can dismiss it if the screen closes before
		 * onPostExecute runs.
		 */
		ProgressDialog progDialog = progress = new ProgressDialog(GodownList.this);

		@Override
		protected void onPreExecute() {
			progDialog.setMessage("Loading...");
	        progDialog.setIndeterminate(false);
	        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progDialog.setCancelable(true);
	        progDialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			return GET(urls[0]);
		}

		@Override
		// onPostExecute displays the results of the AsyncTask.
		protected void onPostExecute(String result) {
			// Only the literal "[]" counts as empty. A "" from a failed GET reaches the parser
			// instead, whose JSONException is reported, leaving the list empty.
			if(result.equals("[]"))
				Toast.makeText(getApplicationContext(), "No record found!", Toast.LENGTH_LONG).show();
			else{				
				try {
					// For example, [{"godown_id":"4","name":"Main"}] yields Godown("4","Main") and
					// a one-row list, in server order.
					JSONArray jsonArray = new JSONArray(result);
					String[] godownsArray=new String[jsonArray.length()];
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject row = jsonArray.getJSONObject(i);
						godowns.add(new Godown(row.getString("godown_id"),row.getString("name")));
						godownsArray[i]=row.getString("name");
					}
					adapter=new ArrayAdapter<String>(GodownList.this,android.R.layout.simple_list_item_1,godownsArray);
					ListView lvGodown=(ListView)findViewById(R.id.lvGodown);									
					lvGodown.setAdapter(adapter);
				} catch (JSONException e) {		
					Toast.makeText(getApplicationContext(), "An error occured while loading. Please try again.", Toast.LENGTH_LONG).show();
				}
			} 				
			// Reached on every path, including the no-record and parse-error cases.
			progDialog.dismiss();
		}
	}
}
