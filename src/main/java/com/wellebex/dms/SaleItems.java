/*
 * Shows a summary of the sale order picked on the previous screen and posts it to the server when
 * Paid is tapped. onCreate unpacks the selected items and extra info from the intent and numbers
 * the items. It then sums their amounts into totalAmount and the total view, and builds the detail
 * rows and the header that PostDataTask later serializes. Order matters here: prepareStockMainData
 * reads the total back from the view, so setTotalAmount must run first. On an HTTP 200 reply
 * onPostExecute shows a receipt dialog whose Close button opens HomeScreen; on any failure Paid is
 * enabled again and a toast is shown.
 */
package com.wellebex.dms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

// Sale Order Summary and Save

public class SaleItems extends Activity{
	
	Button btnPaid;
	/**
	 * Items of the order. onCreate writes serial numbers into these objects, and the same list is
	 * sent back on Back and listed in the receipt.
	 */
	private ArrayList<Item> selectedItems = new ArrayList<Item>();
	Extra extraInf = new Extra();
	/**
	 * One row per item, built once in onCreate, with quantities stored negated.
	 */
	ArrayList<StockDetail> stockDetailData =new ArrayList<StockDetail>() ;
	/**
	 * The default instance is replaced by prepareStockMainData before any post can start.
	 */
	StockMain stockMainData = new StockMain();
	ArrayList<Pledger> pledgerData= new ArrayList<Pledger>();
	/**
	 * Running sum of item amounts. It is a float, so a total of 150 is shown as 150.0 in both the
	 * total view and the receipt.
	 */
	float totalAmount=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Stop Screen from Sleep
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
		setContentView(R.layout.saleitems);
		btnPaid=(Button)findViewById(R.id.btnPaid);
		
		//Retrieving data and unique incrementing Sr#
		
		Item items = (Item)getIntent().getSerializableExtra("sItems");
		// The intent carries a single Item wrapper, and getItems returns the list it holds.
		selectedItems = items.getItems();
		// Serial numbers start at 1 and follow list order, so three items get 1, 2 and 3, stored
		// as strings on the items themselves.
		int SrNo=0;
		for ( Item item : selectedItems ){
		    SrNo = SrNo+1;
		    item.setSrNo(String.valueOf(SrNo));
		}
		
		extraInf=(Extra)getIntent().getSerializableExtra("extraInf");
		extraInf = extraInf.getExtras();
		
		// Must come before prepareStockMainData, which takes the total from tvTotalAmount rather
		// than from totalAmount.
		setTotalAmount(selectedItems);
		
		prepareStockDetailData(selectedItems, extraInf);
		prepareStockMainData(selectedItems, extraInf);
		
		// Setting up UI
		TextView tvSIPartyName=(TextView)findViewById(R.id.tvSIPartyName);
		tvSIPartyName.setText("Party: "+ extraInf.getPartyName());
		TextView tvSIGodownName=(TextView)findViewById(R.id.tvSIGodownName);
		tvSIGodownName.setText("Godown: "+ extraInf.getGodownName());
		MyAdapter adapter=new MyAdapter(this,selectedItems);
		ListView listView =(ListView) findViewById(R.id.lvSaleItems);
		listView.setAdapter(adapter);
		
		btnPaid.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Disabling before the post stops a second tap from sending the order twice. Only
				// the failure path in PostDataTask enables it again.
				if (btnPaid.isEnabled()){			
						btnPaid.setEnabled(false);
						// Only the host part comes from extraInf; the scheme and path are fixed
						// here.
						new PostDataTask().execute("http://"+extraInf.getUrl()+"/index.php/sale/saveOrderMobile");								
				}		
			}
		});
	}

	/**
	 * Builds the order header with entry type saleorder, the current local date-time and the total
	 * exactly as tvTotalAmount shows it, e.g. "150.0".
	 */
	private void prepareStockMainData(ArrayList<Item> sItems, Extra eInf){
		TextView tvTotalAmount=(TextView)findViewById(R.id.tvTotalAmount);
		stockMainData=new StockMain(eInf.getCompanyId(), "saleorder", getCurrentDate(), 
				eInf.getPartyId(), eInf.getOfficerId(), tvTotalAmount.getText().toString(), eInf.getCompanyId(), eInf.getUserId());
	}
	
	/**
	 * Creates one StockDetail per item, in list order, with the item's quantity negated and its
	 * amount used for both amount and net amount.
	 */
	private void prepareStockDetailData(ArrayList<Item> sItems, Extra eInf){
		int qty;
		for (Item item : sItems) {
			// Integer.valueOf throws NumberFormatException on a blank or non-whole quantity such
			// as "2.5", and that exception would end onCreate.
			qty=Integer.valueOf(item.getTempQty());
			// A quantity of 5 is sent as -5.
			qty=qty*(-1);
			stockDetailData.add(new StockDetail(item.getItemId(), eInf.getGodownId(), String.valueOf(qty), 
					item.getSRate(), item.getPRate(), item.getTempAmount(), item.getTempAmount()));
		}
	}
	
	/**
	 * Returns local date-time as yyyy/MM/dd H:m:s. Only the date part is zero-padded, so 5 minutes
	 * and 3 seconds past 9 in the morning gives a time part of "9:5:3".
	 */
	private String getCurrentDate() {
		Calendar c = Calendar.getInstance(); 
		System.out.println("Current time => "+ c.getTime());
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		String formattedDate = df.format(c.getTime());
		String formattedTime = String.valueOf(c.get(Calendar.HOUR_OF_DAY))+":"+c.get(Calendar.MINUTE)+":"+c.get(Calendar.SECOND);
		return formattedDate+" "+formattedTime;
	}

	private void setTotalAmount(ArrayList<Item> sItems) {
		for (Item item : sItems) {
			// Each amount string is parsed as a float, so "100" and "50.5" add up to 150.5. A
			// blank or non-numeric amount throws NumberFormatException.
			totalAmount=totalAmount+Float.valueOf(item.getTempAmount());
		}
		
		TextView tvTotalAmount=(TextView)findViewById(R.id.tvTotalAmount);
		tvTotalAmount.setText(String.valueOf(totalAmount));
	}
	
	
	/**
	 * Returns to OrderItemsList with new Extra and Item objects built from this screen's values,
	 * plus BACK set to true. The serial numbers set here travel with the items.
	 */
	@Override
	public void onBackPressed() 
	{
		try  
		{
			Class<?> newActivity=Class.forName("com.wellebex.dms.OrderItemsList");
			Intent intent = new Intent(SaleItems.this,newActivity);
			intent.putExtra("extraInf",new Extra(extraInf));	
			intent.putExtra("sItems",new Item(selectedItems));
			intent.putExtra("BACK", true);
			startActivity(intent);  
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Because the activity finishes on every pause, it is never kept in the back stack; leaving it
	 * by any route, including the dialog's Close, destroys it.
	 */
	@Override
	protected void onPause() { 
		super.onPause();
	    finish();
	}
	
	/**
	 * Posts the order on a background thread and returns "1" on HTTP 200, or "0" on any exception
	 * or other status. The failure path itself enables Paid again and shows the toast.
	 */
	class PostDataTask extends AsyncTask<String, Void, String>{
        @Override
        protected String doInBackground(String... urls) {    
        	try { 			
        		Gson gson = new Gson();            	
            	// Gson turns the detail list and the header into JSON strings. These are then
            	// stored as string values, so the body carries them as encoded text rather than as
            	// nested JSON objects.
            	String jsonDetail = gson.toJson(stockDetailData);
            	String jsonMain = gson.toJson(stockMainData);
            	            	
    			JSONObject jo = new JSONObject();
    			jo.put("orderDetailData", jsonDetail);
    			jo.put("orderMainData", jsonMain);		
    			// Company and user are also sent at the top level, alongside the copies inside
    			// orderMainData.
    			jo.put("company_id", extraInf.getCompanyId());
    			jo.put("uid", extraInf.getUserId());
    			URL url = new URL(urls[0]);
    			HttpClient httpClient = new DefaultHttpClient();
    			HttpPost httpPost = new HttpPost(url.toURI());
    			
    			httpPost.setEntity(new StringEntity(jo.toString(), "UTF-8"));  
    	        httpPost.setHeader("Content-Type", "application/json");
    	        httpPost.setHeader("Accept-Encoding", "application/json");
    	        httpPost.setHeader("Accept-Language", "en-US");		   
    	        HttpResponse response = httpClient.execute(httpPost);
    	        // The status line is already held in response, so it can still be read after
    	        // shutdown; the body is never read.
    	        httpClient.getConnectionManager().shutdown();
    	        // Any status other than 200 is thrown, so it takes the same catch path as a
    	        // network error.
    	        if (response.getStatusLine().getStatusCode() != 200)
    	        	throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
			
			}
			catch (Exception e) {
				// Views and toasts must be touched on the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						btnPaid.setEnabled(true);
						Toast.makeText(getApplicationContext(), "An error occured while saving vouvher. Please try again.", Toast.LENGTH_LONG).show();
					}
				});
				// "0" tells onPostExecute to skip the receipt.
				return "0";
			}
        	return "1";
		}
        
        @Override
        protected void onPostExecute(String result) {
        	// Not saved: no summary, Paid is enabled again
        	if (!result.equals("1"))
        		return;
        	try 
            {
        		// Parallel lists, so index i gives the name, quantity and amount of the same item.
        		List<String> itemNames = new ArrayList<String>();
        		List<String> qtys = new ArrayList<String>();
        		List<String> itemNetAmounts = new ArrayList<String>();
        		
        		for (Item item : selectedItems)
        		{
        			itemNames.add(item.getDescription());
        			qtys.add(item.getTempQty());
        			itemNetAmounts.add(item.getTempAmount());
        		}
        		AlertDialog.Builder alert = new AlertDialog.Builder(SaleItems.this);		    	
            		alert.setTitle(extraInf.getPartyName());                   
                    LinearLayout layout = new LinearLayout(SaleItems.this);
                    LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);         
                    layout.setOrientation(LinearLayout.VERTICAL);       
                    layout.setLayoutParams(parms);
                    layout.setGravity(Gravity.CLIP_VERTICAL);
                    layout.setPadding(2, 2, 2, 2);
                    
                    TextView tvOrderDate = new TextView(SaleItems.this);
            		
            		Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int  day = c.get(Calendar.DAY_OF_MONTH);
                    int min=c.get(Calendar.MINUTE);
                    int sec=c.get(Calendar.SECOND);
                    int hour=c.get(Calendar.HOUR_OF_DAY);
                    // Calendar.MONTH counts from 0, so March (2) becomes 3. No part is
                    // zero-padded, which gives a text such as 3 for March and 9:5:3 for the time.
                    month=month+1;
                    String orderDate=String.valueOf(year)+ "-" + month + "-" + day;
                    String orderTime=String.valueOf(hour)+":"+min+":"+sec;
            		tvOrderDate.setText(orderDate+" @ "+orderTime);
            		
            		TextView tvNetAmount = new TextView(SaleItems.this);
        			// Uses the same totalAmount that was shown on screen, not a sum taken again
        			// here.
        			tvNetAmount.setText("Net Amount: "+ String.valueOf(totalAmount));
        			tvNetAmount.setTypeface(null,Typeface.BOLD);
        			tvNetAmount.setGravity(Gravity.RIGHT);
            		
            		// Layout Table
                    
                    TableLayout tableLayout = new TableLayout(SaleItems.this);
                    TableRow headerRow = new TableRow(SaleItems.this);
                       
                     
                    
                    TextView tvItemHeader = new TextView(SaleItems.this);
                    tvItemHeader.setWidth(230);
                    tvItemHeader.setText("Item");
                    tvItemHeader.setPadding(5,5,5,5);
                    tvItemHeader.setTypeface(null,Typeface.BOLD);
                    headerRow.addView(tvItemHeader);
                    
                    TextView tvQtyHeader = new TextView(SaleItems.this);
                    tvQtyHeader.setWidth(60);                 
                    tvQtyHeader.setText("Qty");
                    tvQtyHeader.setPadding(5,5,5,5);
                    tvQtyHeader.setTypeface(null,Typeface.BOLD);
                    headerRow.addView(tvQtyHeader);
                    
                    TextView tvAmountHeader = new TextView(SaleItems.this);
                    tvAmountHeader.setWidth(100);
                    tvAmountHeader.setText("Amount");
                    tvAmountHeader.setPadding(5,5,5,5);
                    tvAmountHeader.setTypeface(null,Typeface.BOLD);
                    headerRow.addView(tvAmountHeader);

                    tableLayout.addView(headerRow);
                     
                    // One table row per selected item, in serial-number order.
                    int ct=itemNames.size();
                    int i = 0;
                    for (i = 0; i < ct; i++)
                    {
                        TableRow itemRow = new TableRow(SaleItems.this);                         
                        TextView tvItem = new TextView(SaleItems.this);
                        tvItem.setWidth(230);
                        tvItem.setText(itemNames.get(i));
                        tvItem.setPadding(5,5,5,5);
                        itemRow.addView(tvItem);
                         
                        TextView tvQty = new TextView(SaleItems.this);
                        tvQty.setWidth(60);
                        tvQty.setText(String.valueOf(qtys.get(i)));
                        tvQty.setPadding(5,5,5,5);
                        itemRow.addView(tvQty);
                         
                        TextView tvAmount = new TextView(SaleItems.this);
                        tvAmount.setWidth(130);
                        tvAmount.setText(itemNetAmounts.get(i));
                        tvAmount.setPadding(5,5,5,5);
                        itemRow.addView(tvAmount);    
                         
                        tableLayout.addView(itemRow);
                    }
            		
        			// The dialog stacks the date on top, then the table, then the net amount
        			// aligned to the right.
        			LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        			dateParams.leftMargin = 10;
        			dateParams.topMargin = 10;
        			layout.addView(tvOrderDate, dateParams); 
        						
        			LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        			tableParams.topMargin = 10;
        			tableParams.leftMargin = 10;
        			layout.addView(tableLayout, tableParams);
        			
        			LinearLayout.LayoutParams netAmountParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    netAmountParams.topMargin = 20;
                    netAmountParams.rightMargin = 10;
                    netAmountParams.bottomMargin = 10;
                    netAmountParams.gravity=Gravity.RIGHT;
        			layout.addView(tvNetAmount, netAmountParams);
        			
        			
        			alert.setView(layout);      			
        			
                    // Close opens HomeScreen with a copy of extraInf, and the pause that follows
                    // ends this activity through onPause.
                    alert.setPositiveButton("Close", new DialogInterface.OnClickListener() {  
                        public void onClick(DialogInterface dialog, int whichButton) {
                        	try { 
                        		Class<?> newActivity=Class.forName("com.wellebex.dms.HomeScreen");
    	                        Intent intent = new Intent(SaleItems.this,newActivity);
    	                        intent.putExtra("extraInf",new Extra(extraInf));						
    	            			startActivity(intent); 
    						} catch (Exception e) {
    							e.printStackTrace();
    						}  
                         } });
                    
                    AlertDialog alertWindow = alert.create();
                    alertWindow.show();
            }
         catch (Exception e) 
            {
             // A failure while building the dialog is only logged. Paid stays disabled, because
             // the order was already saved.
             e.printStackTrace();
         } 
        }
    }
}
