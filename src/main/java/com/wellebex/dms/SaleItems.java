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
import java.util.Iterator;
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
	private ArrayList<Item> selectedItems = new ArrayList<Item>();
	Extra extraInf = new Extra();
	ArrayList<StockDetail> stockDetailData =new ArrayList<StockDetail>() ;
	StockMain stockMainData = new StockMain();
	ArrayList<Pledger> pledgerData= new ArrayList<Pledger>();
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
		selectedItems = items.getItems();
		int SrNo=0;
		for ( Item item : selectedItems ){
		    SrNo = SrNo+1;
		    item.setSrNo(String.valueOf(SrNo));
		}
		
		extraInf=(Extra)getIntent().getSerializableExtra("extraInf");
		extraInf = extraInf.getExtras();
		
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
				if (btnPaid.isEnabled()){			
						btnPaid.setEnabled(false);
						new PostDataTask().execute("http://"+extraInf.getUrl()+"/index.php/sale/saveOrderMobile");								
				}		
			}
		});
	}

	private void prepareStockMainData(ArrayList<Item> sItems, Extra eInf){
		TextView tvTotalAmount=(TextView)findViewById(R.id.tvTotalAmount);
		StockMain sMData=new StockMain(eInf.getCompanyId(), "saleorder", getCurrentDate(), 
				eInf.getPartyId(), eInf.getOfficerId(), tvTotalAmount.getText().toString(), eInf.getCompanyId(), eInf.getUserId());
		stockMainData=sMData;
	}
	
	private void prepareStockDetailData(ArrayList<Item> sItems, Extra eInf){
		int qty;
		for (Iterator<Item> i = sItems.iterator(); i.hasNext();) {
			Item item = i.next();
			qty=Integer.valueOf(item.getTempQty());
			qty=qty*(-1);
			stockDetailData.add(new StockDetail(item.getItemId(), eInf.getGodownId(), String.valueOf(qty), 
					item.getSRate(), item.getPRate(), item.getTempAmount(), item.getTempAmount()));
		}
	}
	
	private String getCurrentDate() {
		Calendar c = Calendar.getInstance(); 
		System.out.println("Current time => "+ c.getTime());
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		String formattedDate = df.format(c.getTime());
		String formattedTime = String.valueOf(c.get(Calendar.HOUR_OF_DAY))+":"+c.get(Calendar.MINUTE)+":"+c.get(Calendar.SECOND);
		return formattedDate+" "+formattedTime;
	}

	private void setTotalAmount(ArrayList<Item> sItems) {
		for (Iterator<Item> i = sItems.iterator(); i.hasNext();) {
			Item item = i.next();
			String t=item.getTempAmount();
			totalAmount=totalAmount+Float.valueOf(t);
		}
		
		TextView tvTotalAmount=(TextView)findViewById(R.id.tvTotalAmount);
		tvTotalAmount.setText(String.valueOf(totalAmount));
	}
	
	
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
	
	@Override
	protected void onPause() { 
		super.onPause();
	    finish();
	};
	
	class PostDataTask extends AsyncTask<String, Void, String>{
        @Override
        protected String doInBackground(String... urls) {    
        	try { 			
        		Gson gson = new Gson();            	
            	String json = gson.toJson(stockDetailData);
            	String json1 = gson.toJson(stockMainData);
            	            	
    			JSONObject jo = new JSONObject();
    			jo.put("orderDetailData", json.toString());
    			jo.put("orderMainData", json1.toString());		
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
    	        httpClient.getConnectionManager().shutdown();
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
        		List<String> ItemName = new ArrayList<String>();
        		List<String> Qty = new ArrayList<String>();
        		List<String> ItemNetAmount = new ArrayList<String>();
        		
        		for (Iterator<Item> i = selectedItems.iterator(); i.hasNext();)
        		{
        			Item item = i.next();
        			ItemName.add(item.getDescription());
        			Qty.add(item.getTempQty());
        			ItemNetAmount.add(item.getTempAmount());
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
                    
                    TextView tv1 = new TextView(SaleItems.this);
            		
            		Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int  day = c.get(Calendar.DAY_OF_MONTH);
                    int min=c.get(Calendar.MINUTE);
                    int sec=c.get(Calendar.SECOND);
                    int hour=c.get(Calendar.HOUR_OF_DAY);
                    month=month+1;
                    String OrderDate=String.valueOf(year)+ "-" + month + "-" + day;
                    String OrderTime=String.valueOf(hour)+":"+min+":"+sec;
            		tv1.setText(OrderDate+" @ "+OrderTime);
            		
            		TextView tv3 = new TextView(SaleItems.this);
        			tv3.setText("Net Amount: "+ String.valueOf(totalAmount));
        			tv3.setTypeface(null,Typeface.BOLD);
        			tv3.setGravity(Gravity.RIGHT);
            		
            		// Layout Table
                    
                    TableLayout tableLayout = new TableLayout(SaleItems.this);
                    TableRow tableRow = new TableRow(SaleItems.this);
                       
                     
                    
                    TextView textView = new TextView(SaleItems.this);
                    textView.setWidth(230);
                    textView.setText("Item");
                    textView.setPadding(5,5,5,5);
                    textView.setTypeface(null,Typeface.BOLD);
                    tableRow.addView(textView);
                    
                    TextView textView1 = new TextView(SaleItems.this);
                    textView1.setWidth(60);                 
                    textView1.setText("Qty");
                    textView1.setPadding(5,5,5,5);
                    textView1.setTypeface(null,Typeface.BOLD);
                    tableRow.addView(textView1);
                    
                    TextView textView2 = new TextView(SaleItems.this);
                    textView2.setWidth(100);
                    textView2.setText("Amount");
                    textView2.setPadding(5,5,5,5);
                    textView2.setTypeface(null,Typeface.BOLD);
                    tableRow.addView(textView2);

                    tableLayout.addView(tableRow);
                     
                    int ct=ItemName.size();
                    int i = 0;
                    for (i = 0; i < ct; i++)
                    {
                        TableRow tableRow1 = new TableRow(SaleItems.this);                         
                        TextView textView3 = new TextView(SaleItems.this);
                        textView3.setWidth(230);
                        textView3.setText((String)ItemName.get(i));
                        textView3.setPadding(5,5,5,5);
                        tableRow1.addView(textView3);
                         
                        TextView textView4 = new TextView(SaleItems.this);
                        textView4.setWidth(60);
                        textView4.setText(String.valueOf((String)Qty.get(i)));
                        textView4.setPadding(5,5,5,5);
                        tableRow1.addView(textView4);
                         
                        TextView textView5 = new TextView(SaleItems.this);
                        textView5.setWidth(130);
                        textView5.setText((String)ItemNetAmount.get(i));
                        textView5.setPadding(5,5,5,5);
                        tableRow1.addView(textView5);    
                         
                        tableLayout.addView(tableRow1);
                    }
            		
        			LinearLayout.LayoutParams tv1Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        			tv1Params.leftMargin = 10;
        			tv1Params.topMargin = 10;
        			layout.addView(tv1, tv1Params); 
        						
        			LinearLayout.LayoutParams tv4Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        			tv4Params.topMargin = 10;
        			tv4Params.leftMargin = 10;
        			layout.addView(tableLayout, tv4Params);
        			
        			LinearLayout.LayoutParams tv3Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tv3Params.topMargin = 20;
                    tv3Params.rightMargin = 10;
                    tv3Params.bottomMargin = 10;
                    tv3Params.gravity=Gravity.RIGHT;
        			layout.addView(tv3, tv3Params);
        			
        			
        			alert.setView(layout);      			
        			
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
             e.printStackTrace();
         } 
        }
    }
}
