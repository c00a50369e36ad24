/*
 * Shows a form for a new customer, loads existing party names and level-3 choices from the server
 * when it opens, and posts the form to the server on Save. onCreate starts HttpAsyncTask, whose
 * onPostExecute fills levels3, the spinner and parties. On Save, validateAndSaveData checks the
 * name against parties, and prepareCustomerData turns the form and the selected spinner entry into
 * one Add_CustomerE in customerData. PostDataTask then sends that list. Both tasks do network work
 * in doInBackground and touch views only in their UI-thread callbacks. The screen finishes
 * whenever it is paused, and Back opens the home screen.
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.wellebex.dms.Extra;
import com.wellebex.dms.Party_Officer;
import com.wellebex.dms.R;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Add_Customer extends Activity{
    
	Button btnAddPrdctExtraTgl;
	EditText etCustomerName, etCustomerIDN, etCustomerMob, etCustomerCP, etCustomerEmail, 
		etCustomerAddress, etCustomerFaxNo, etCustomerCountry, etCustomerCity, etCustomerArea, 
			etCustomerCNIC, etCustomerPhoneOffc, etCustomerTLN;
	LinearLayout llDetailedInf;
	Spinner spinnerL3;
	ArrayAdapter<String> adapterSpinner;
	/**
	 * Filled once by HttpAsyncTask and read by the duplicate-name check; until that load finishes,
	 * or if it fails, the list is empty and no name is rejected as a duplicate.
	 */
	final ArrayList<Party_Officer> parties = new ArrayList<Party_Officer>();
	/**
	 * Kept in the same order as the spinner entries; prepareCustomerData finds the selected entry
	 * here by matching names, not by position.
	 */
	final ArrayList<Level3> levels3 = new ArrayList<Level3>();
	Extra extraInf = new Extra();
	/**
	 * Cleared and refilled with exactly one entry per save; PostDataTask serializes the whole
	 * list, so it always sends a one-element array.
	 */
	ArrayList<Add_CustomerE> customerData = new ArrayList<Add_CustomerE>();
	/** The progress dialog last shown; it closes with the screen. */
	ProgressDialog progress;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.add_customer);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The launching intent must carry an Extra under "extraInf"; the server host and the
		// company and user ids for both requests all come from it.
		extraInf = (Extra) getIntent().getSerializableExtra("extraInf");
		extraInf = extraInf.getExtras();
		getActionBar().setTitle("Add Customer");
		//Making Objects of display items:
		btnAddPrdctExtraTgl = (Button) findViewById(R.id.btnAddPrdctExtraTgl);
		llDetailedInf = (LinearLayout) findViewById(R.id.llDetailedInf);
		etCustomerName = (EditText) findViewById(R.id.etCustomerName);
		etCustomerIDN = (EditText) findViewById(R.id.etCustomerIDN);
		etCustomerMob = (EditText) findViewById(R.id.etCustomerMob);
		etCustomerCP = (EditText) findViewById(R.id.etCustomerCP);
		etCustomerEmail = (EditText) findViewById(R.id.etCustomerEmail);
		etCustomerAddress = (EditText) findViewById(R.id.etCustomerAddress);
		etCustomerFaxNo = (EditText) findViewById(R.id.etCustomerFaxNo);
		etCustomerCountry = (EditText) findViewById(R.id.etCustomerCountry);
		etCustomerCity = (EditText) findViewById(R.id.etCustomerCity);
		etCustomerArea = (EditText) findViewById(R.id.etCustomerArea);
		etCustomerCNIC = (EditText) findViewById(R.id.etCustomerCNIC);
		etCustomerPhoneOffc = (EditText) findViewById(R.id.etCustomerPhoneOffc);
		etCustomerTLN = (EditText) findViewById(R.id.etCustomerTLN);
		spinnerL3 = (Spinner) findViewById(R.id.spinnerL3);
		// Any state other than VISIBLE, including INVISIBLE, is treated as hidden and turns the
		// panel visible; hiding uses GONE, so the panel takes no layout space.
		btnAddPrdctExtraTgl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(llDetailedInf.getVisibility() == View.VISIBLE)
                {
                	llDetailedInf.setVisibility(View.GONE);
                }
                else
                {
                	llDetailedInf.setVisibility(View.VISIBLE);
                }
            }
        });
		// With no connection nothing is loaded: the spinner stays empty and parties stays empty
		// for the rest of this screen's life.
		if (isConnected()) {
			new HttpAsyncTask().execute("http://"+extraInf.getUrl()+"/index.php/party/fetchPreportDataMobile");
		}
	}
	
	/**
	 * Runs on the calling thread and must stay off the UI thread. It returns the body with line
	 * breaks removed, "Did not work!" when the entity has no content, or "" when any exception
	 * occurs; both fallback values make the JSONObject parse in onPostExecute throw, which shows
	 * the load-error toast.
	 */
	public static String GET(String url) {
        InputStream inputStream = null;
        String result = "";
        try {

            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse httpResponse = httpclient.execute(new HttpGet(url));
            inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null) {
                result = convertInputStreamToString(inputStream);
            } else {
                result = "Did not work!";
            }
        } catch (Exception e) {
            Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
        }
        return result;
    }
	/**
	 * readLine drops line terminators, so a body of "{\"a\":" and "1}" on two lines becomes
	 * "{\"a\":1}"; JSON still parses, but line breaks inside text are lost. The reader uses the
	 * platform default charset.
	 */
	private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }
	
	@Override
	protected void onPause() {
		super.onPause();
		// Finishing here means any move to the background ends this screen, and whatever was typed
		// is discarded.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the dialog of the most recently created task is referenced here; a dialog still
		// showing when the activity is destroyed would otherwise outlive its window.
		if (progress != null)
			progress.dismiss();
	}
	
	/**
	 * True only when an active network reports itself connected; any exception yields false. It
	 * says nothing about whether the server answers.
	 */
	public boolean isConnected(){
		boolean connected = false;
		try{
		ConnectivityManager connMgr = (ConnectivityManager)
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		connected = networkInfo != null && networkInfo.isConnected();		
		}
		catch(Exception e){e.printStackTrace();}
		return connected;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean flag = true;
		try{
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.neworderitemslist_menu, menu);
			// Hides the first two inflated items; if the menu has fewer than two, the exception
			// sets flag to false, and returning false tells Android not to show the menu.
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(false);
		}catch(Exception e){flag = false; Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();}
		return flag;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem mItem) {
		boolean flag = false;
		try{
		// Only the save item is handled here; every other item, such as the action-bar home
		// button, goes to the superclass.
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
	 * Returns true whenever the checks run through, even when the name is rejected or there is no
	 * connection, so onOptionsItemSelected reports the save item as handled; false only when an
	 * exception reaches the catch.
	 */
	public Boolean validateAndSaveData(){
		Boolean saved = false;
		try{
			Boolean error = false;
			// Validate Name 
				if (etCustomerName.getText().toString().equals("")) {
					error = true;
					etCustomerName.setError("Name is required.");
				} else {
					// The comparison ignores case, so "Acme" clashes with an existing "ACME". The
					// loop does not stop at the first match, which only sets the same error again.
					for (Party_Officer p : parties) {
						if (p.getName().toLowerCase()
								.equals(etCustomerName.getText().toString().toLowerCase())) {
							error = true;
							etCustomerName.setError("Party already exists.");
						}
					}
				}
			if(!error){
				if(isConnected()){
					// customerData must be filled before the task starts, because doInBackground
					// reads it on the worker thread.
					prepareCustomerData(levels3, parties, extraInf);
					new PostDataTask().execute("http://" + extraInf.getUrl() + "/index.php/party/saveMobile");
				}
				else{
					Toast.makeText(getApplicationContext(), "No internet connection available.", Toast.LENGTH_SHORT).show();
				}
				
			}
			saved = true;
		}catch(Exception e){saved = false; Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();}
		return saved;
	}
	
	/**
	 * Builds the single record to send. The level-3 id comes from the Level3 whose name equals the
	 * spinner text, ignoring case. The literal "" and 0 arguments fill fields the form does not
	 * collect, and the argument order must match the Add_CustomerE constructor exactly.
	 */
	private void prepareCustomerData(ArrayList<Level3> level3, ArrayList<Party_Officer> parties, Extra extraInf) {

		try {
			customerData.clear();
			// Stays 0 when no Level3 name matches the selection; with duplicate names the last
			// match in levels3 wins.
			Integer level3Id = 0;
			for (Level3 l3 : level3) {
				String str = l3.getName().toLowerCase();
				if (str.equals(spinnerL3.getSelectedItem().toString().toLowerCase())) {
					// l3 arrives as a string; a non-numeric value throws NumberFormatException,
					// which the catch below turns into a toast.
					level3Id = Integer.valueOf(l3.getL3());
				}
			}
			customerData.add(
					new Add_CustomerE(
							"",
							0,
							getCurrentDate(),
							etCustomerName.getText().toString(),
							etCustomerAddress.getText().toString(),
							etCustomerPhoneOffc.getText().toString(),
							"",
							etCustomerIDN.getText().toString(),
							etCustomerFaxNo.getText().toString(),
							etCustomerEmail.getText().toString(),
							etCustomerCP.getText().toString(),
							etCustomerArea.getText().toString(),
							etCustomerCity.getText().toString(),
							etCustomerCountry.getText().toString(),
							etCustomerCNIC.getText().toString(),
							etCustomerTLN.getText().toString(),
							"",
							"",
							0,
							"",
							"",
							0,
							level3Id,
							0,
							0,
							etCustomerMob.getText().toString()
					)
			);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(),
					Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Calendar.MONTH counts from 0, so a month value of 0 with day 7 becomes "<year>/1/7". Month
	 * and day are not zero-padded.
	 */
	public String getCurrentDate()
	{
		String date = "";
		try{
	    Calendar clndr = Calendar.getInstance();
	    int year     = clndr.get(Calendar.YEAR);
	    int month    = clndr.get(Calendar.MONTH);
	    int day      = clndr.get(Calendar.DAY_OF_MONTH);
	    
	    month = month + 1;    
	     date =  year +"/"+ month + "/" +day;	
		}catch(Exception e){ Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();}
	    return date;
	}
	
	@Override
	public void onBackPressed() {
		// The superclass call finishes this activity first; the home screen is then started by
		// class name, and a failure there is only printed, so the user simply leaves.
		super.onBackPressed();
		try{
			Class<?> newActivity = Class.forName("com.wellebex.dms.HomeScreen");
			Intent intent = new Intent(Add_Customer.this, newActivity);
			// The home screen receives a new Extra built from extraInf under the same key this
			// screen read it from.
			intent.putExtra("extraInf", new Extra(extraInf));
			startActivity(intent);
		}
		catch(Exception e){e.printStackTrace();}
    }

	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		/**
		 * The chained assignment runs when the task is constructed, so each new task replaces the
		 * activity's progress reference with its own dialog.
		 */
		private ProgressDialog progDialog = progress = new ProgressDialog(Add_Customer.this);

		@Override
		protected void onPreExecute() {
			progDialog.setMessage("Loading...");
			progDialog.setIndeterminate(false);
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// A cancelable dialog can be dismissed with Back, but the task keeps running, and
			// onPostExecute still runs when it ends.
			progDialog.setCancelable(true);
			progDialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {

			// Only the first URL is used; GET never throws, so onPostExecute always receives a
			// string.
			return GET(urls[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Expects an object holding both a "parties" and a "level3" array. Both lookups
				// run before either loop, so a missing key loads nothing at all. A bad element
				// partway through a loop leaves the lists partly filled.
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArr = jsonObj.getJSONArray("parties");
				JSONArray jsonArrLevel3 = jsonObj.getJSONArray("level3");
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < jsonArrLevel3.length(); i++) {
					JSONObject obj = jsonArrLevel3.getJSONObject(i);
					levels3.add(new Level3(obj.getString("l1name"), obj
							.getString("l2name"), obj.getString("name"), obj
							.getString("l3")));
					list.add(obj.getString("name"));
				}
				// The spinner shows the "name" values in the same order as levels3, which is why
				// prepareCustomerData can match by name.
				adapterSpinner = new ArrayAdapter<String>(Add_Customer.this,
						android.R.layout.simple_spinner_item, list);
				adapterSpinner
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerL3.setAdapter(adapterSpinner);
				// Each party needs string "PARTY_ID" and "NAME" fields; only the names are used by
				// the duplicate check in this class.
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					parties.add(new Party_Officer(obj.getString("PARTY_ID"), obj.getString("NAME"), false));
				}
			} catch (JSONException e) {
				Toast.makeText(getApplicationContext(), "An error occured while loading. Please try again.", Toast.LENGTH_LONG).show();
			}
			// Runs after both success and a parse error, because the catch does not return.
			progDialog.dismiss();
		}
	}
	
	class PostDataTask extends AsyncTask<String, Void, String> {
		
		private ProgressDialog progDialog = progress = new ProgressDialog(Add_Customer.this);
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
				// The list becomes JSON text, which is then stored as a string value under "data",
				// so the request body carries it as an escaped string, not as a nested array.
				String jsonCustomers = gson.toJson(customerData);
				JSONObject jo = new JSONObject();
				jo.put("data", jsonCustomers);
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
				// Only status 200 counts as saved; any other status is thrown into the same catch
				// as a network error, so both give the same toast.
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
	    	// "1" is the only value onPostExecute treats as success.
	    	return "1";
	    }
	    @Override
	    protected void onPostExecute(String result) {
			try{
			progDialog.dismiss();	
			// On failure the typed values stay in place so the user can retry; the dialog is
			// dismissed in both cases.
			if (!result.equals("1"))
				return;
			// Only the text fields are cleared; the spinner selection and the detailed panel's
			// visibility stay as they were.
			etCustomerName.setText("");
			etCustomerIDN.setText("");
			etCustomerMob.setText("");
			etCustomerCP.setText("");
			etCustomerEmail.setText("");
			etCustomerAddress.setText("");
			etCustomerFaxNo.setText("");
			etCustomerCountry.setText("");
			etCustomerCity.setText("");
			etCustomerArea.setText("");
			etCustomerCNIC.setText("");
			etCustomerPhoneOffc.setText("");
			etCustomerTLN.setText("");
			Toast.makeText(getApplicationContext(), "Customer Saved.", Toast.LENGTH_LONG).show();
			}
			catch(Exception e){ Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();}
	    }
	}
}
