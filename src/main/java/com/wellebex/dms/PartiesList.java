/*
 * Shows a searchable list of parties and passes the chosen one on to the next screen. On create it
 * loads party records either from the server, through HttpAsyncTask calling GET on a background
 * thread, or, when offline, from JSON stored by SQLiteHelper. Both paths fill the shared parties
 * list and the name adapter on the ListView. The search box filters that adapter, and a tap
 * matches the shown name back to a Party_Officer to set ids on extraInf. AccLedger decides whether
 * a tap opens the ledger screen or the sale screen, and where Back leads.
 */
package com.wellebex.dms;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

public class PartiesList extends Activity {
	/**
	 * Stays null until a load builds it; the search watcher checks parties before filtering
	 * through it.
	 */
	ArrayAdapter<String> adapter;
	/**
	 * Party records in load order; taps find a record by name rather than by index, because
	 * filtering shifts list positions.
	 */
	final ArrayList<Party_Officer> parties = new ArrayList<Party_Officer>();

	/**
	 * Arrives from the launching screen; taps write party and sale ids into it, and a copy goes to
	 * the next screen.
	 */
	Extra extraInf = new Extra();
	
	/**
	 * Read from the intent; true leads to the ledger screen and Back goes home, while false leads
	 * to the sale screen both ways.
	 */
	Boolean AccLedger = false;
	
	/**
	 * Passed through unchanged from the incoming sItems extra to whichever screen comes next.
	 */
	private ArrayList<Item> selectedItems = new ArrayList<Item>();
	/** The progress dialog last shown; it closes with the screen. */
	ProgressDialog progress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		PartiesList.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.partieslist);
		
		this.extraInf = (Extra) this.getIntent().getSerializableExtra("extraInf");
		this.extraInf = this.extraInf.getExtras();
		
		// getBoolean returns false when the key is absent, so that case takes the sale-screen
		// route.
		AccLedger = getIntent().getExtras().getBoolean("AccLedger");
		
		ActionBar ab = getActionBar();
		ab.setTitle("Parties");
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#EA5D2D")));
		
		// Online loading finishes later in onPostExecute; the offline branch fills the list right
		// away.
		if(isConnected()) {
			new HttpAsyncTask().execute("http://"+extraInf.getUrl()+"/index.php/party/fetchPreportData");
		} else {
			SQLiteHelper db = new SQLiteHelper(PartiesList.this);
	        
	        final ArrayList<JSONArray> jParties = db.getAllJsonParty();
	        
	        // Only the first stored array is read; an object without PARTY_ID or NAME throws
	        // JSONException and shows the error toast.
	        if(db.databaseExists(PartiesList.this, "dmanager") && jParties.size() != 0){
	        	try {
					String partiesArray[] = new String[jParties.get(0).length()];
	        		for(int i=0; i<jParties.get(0).length(); i++){
						JSONObject jo = jParties.get(0).getJSONObject(i);
						parties.add(new Party_Officer(jo.getString("PARTY_ID"), jo.getString("NAME"), false));
						partiesArray[i] = jo.getString("NAME");
					}
					adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, partiesArray);
					final ListView listView = (ListView) findViewById(R.id.lvParties);
					listView.setAdapter(adapter);
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "An error occured while loading. Please try again.", Toast.LENGTH_LONG).show();
				}
	        }else{
	        	Toast.makeText(getApplicationContext(), "No data found in local database.", Toast.LENGTH_LONG).show();
	        }
		}
		
		Item items = (Item) this.getIntent().getSerializableExtra("sItems");
		this.selectedItems = items.getItems();

		final EditText etPartySearch = (EditText) findViewById(R.id.etPartySearch);
		etPartySearch.addTextChangedListener(new TextWatcher() {
		    
			@Override
		    public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
		        if(parties.size()>0){
		        	PartiesList.this.adapter.getFilter().filter(cs);   
		        }
		    }

			@Override
			public void afterTextChanged(Editable arg0) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
		});
		
		final ListView lvParties = (ListView) findViewById(R.id.lvParties);
		
		lvParties.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
				// Name at the tapped position of the filtered adapter; with duplicate names the
				// last matching record wins.
				String partyName = lvParties.getItemAtPosition(position).toString();
				
				for(Party_Officer party : parties){
					if(party.getName().equals(partyName)){
						extraInf.setPartyId(party.getPartyOfficerId());
						extraInf.setPartyName(partyName);
					}
					
					// Runs for every record, not only the tapped one, so a party named "Sale" in
					// any case sets saleId whatever row was chosen, e.g. tapping "Ahmed" sets
					// partyId from Ahmed and saleId from "Sale".
					if(party.getName().toLowerCase().equals("sale")){
						extraInf.setSaleId(party.getPartyOfficerId());
					}
				}
				try {
					Toast.makeText(getApplicationContext(), "Party selected.", Toast.LENGTH_LONG).show();
					
					Class<?> cls;
					
					if(AccLedger)
						cls = Class.forName("com.wellebex.dms.Account_Ledger");
					else
						cls = Class.forName("com.wellebex.dms.NewSaleLayout");
					
					final Intent i = new Intent(PartiesList.this, cls);
					
					i.putExtra("extraInf", new Extra(extraInf));
					
					i.putExtra("Chk", true);
					i.putExtra("sItems", new Item(selectedItems));
					
					PartiesList.this.startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Blocking GET that returns the whole body as one string; any exception is logged and "" is
	 * returned, which JSONArray then rejects, so the error toast appears.
	 */
	public static String GET(String url){
        InputStream inputStream = null;
        String result = "";
        try {

            // create HttpClient
            HttpClient httpclient = new DefaultHttpClient();

            // make GET request to the given URL
            HttpResponse httpResponse = httpclient.execute(new HttpGet(url));

            // receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();

            // convert inputstream to string
            if(inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";
            httpclient.getConnectionManager().shutdown();

        } catch (Exception e) {
            Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
        }

        return result;
    }

	/**
	 * Joins lines with no separator, dropping line breaks; this leaves JSON parsing unaffected.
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
	
	@Override
	public void onBackPressed(){
		try {
			Class<?> cls;
			
			if(AccLedger)
				cls = Class.forName("com.wellebex.dms.HomeScreen");
			else
				cls = Class.forName("com.wellebex.dms.NewSaleLayout");
			
			// Starts the target screen instead of calling super, carrying the same extras a tap
			// would.
			Intent i = new Intent(PartiesList.this, cls);
			
			i.putExtra("extraInf", new Extra(extraInf));
			
			i.putExtra("Chk", true);
			i.putExtra("sItems", new Item(selectedItems));
			PartiesList.this.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}  	
	
	@Override
	protected void onPause() { 
	      super.onPause();
	      // Finishing on every pause drops this screen once another one opens, so it never returns
	      // on Back.
	      finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progress != null)
			progress.dismiss();
	}
	
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		
		/**
		 * The initializer also stores the dialog in the outer progress field, so onDestroy can
		 * close it if the screen ends before the task does.
		 */
		ProgressDialog progDialog = progress = new ProgressDialog(PartiesList.this);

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
	    	  // Only the first URL is fetched; runs off the main thread.
	    	  return GET(urls[0]);
		  }

		  // onPostExecute displays the results of the AsyncTask.
		  @Override
		  protected void onPostExecute(String result) {
			  try {
				JSONArray ja = new JSONArray(result);
				
				String partiesArray[] = new String[ja.length()];
				
				for(int i=0; i<ja.length(); i++){
					JSONObject jo = ja.getJSONObject(i);
					
					parties.add(new Party_Officer(jo.getString("PARTY_ID"), jo.getString("NAME"), false));
					
					partiesArray[i] = jo.getString("NAME");
				}
				adapter = new ArrayAdapter<String>(PartiesList.this, android.R.layout.simple_list_item_1, partiesArray);
				final ListView listView = (ListView) findViewById(R.id.lvParties);
				listView.setAdapter(adapter);
			} catch (JSONException e) {
				Toast.makeText(getApplicationContext(), "An error occured while loading. Please try again.", Toast.LENGTH_LONG).show();
			}
			  // Reached after both success and parse failure, so the spinner always closes.
			  progDialog.dismiss();
		  }
	}
	
	/**
	 * True only when an active network exists and reports itself connected.
	 */
	public boolean isConnected(){
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
            return true;
        else 
            return false;    
	}
}
