/*
 * Backs the list of items picked for a new sale, showing id, description, quantity, amount, sale
 * rate, serial number and working sale rate in each row. Each row's delete button asks for
 * confirmation, then removes the item from the caller's list, refreshes the rows and recomputes
 * the net amount. It writes that total and the list's visibility straight into static views held
 * by NewSaleLayout, so those views must be set before any delete is confirmed.
 */
package com.wellebex.dms;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class MyAdapter extends ArrayAdapter<Item>  {
		 
		  public final Context context;
		  /**
		   * The caller's own list, so removals made here change the caller's data too.
		   */
		  public final ArrayList<Item> itemsArrayList;
		  
		  public MyAdapter(Context context, ArrayList<Item> itemArrayList) {
		 
		    super(context, R.layout.row, itemArrayList);
		 
		    this.context = context;
		    this.itemsArrayList = itemArrayList;
		  }
		 
		  /**
		   * A fresh row is inflated on every call. The quantity column shows QTY while the amount
		   * column shows tempAmount.
		   */
		  @Override
		  public View getView(final int position, View convertView, ViewGroup parent) {
		 
		    // 1. Create inflater 
		    LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		    // 2. Get rowView from inflater
		    View rowView = inflater.inflate(R.layout.row, parent, false);
		 
		    // 3. Get the views from the rowView
		    TextView item_id = (TextView) rowView.findViewById(R.id.item_id);
		    TextView description = (TextView) rowView.findViewById(R.id.description);
		    TextView qty = (TextView) rowView.findViewById(R.id.qty);
		    TextView amount = (TextView) rowView.findViewById(R.id.amount);
		    TextView srate = (TextView) rowView.findViewById(R.id.srate);
		    TextView item_id_sr = (TextView) rowView.findViewById(R.id.item_id_sr);
		    TextView tvtempSrate = (TextView) rowView.findViewById(R.id.tvtempSrate);
		    ImageButton ibDelete = (ImageButton) rowView.findViewById(R.id.ibDelete);
		    
		    item_id.setText(itemsArrayList.get(position).getItemId());
		    description.setText(itemsArrayList.get(position).getDescription());
		    qty.setText(itemsArrayList.get(position).getQty());
		    amount.setText(itemsArrayList.get(position).getTempAmount());
		    srate.setText(itemsArrayList.get(position).getSRate());
		    item_id_sr.setText(itemsArrayList.get(position).getSrNo());
		    tvtempSrate.setText(itemsArrayList.get(position).getTempSrate());
		    
		    
		    // position is captured when this row is built; after a removal, notifyDataSetChanged
		    // redraws the rows, so each new row captures its updated index.
		    ibDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					new AlertDialog.Builder(context)
					.setIcon(R.drawable.ic_action_warning)
					.setTitle("Warning")
				    .setMessage("Are you sure to delete this item?")
				    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which) { 
				        	
				        	// Removes by index, not by item: confirming on the third row removes
				        	// index 2, and the former fourth item moves into index 2.
				        	itemsArrayList.remove(position);
							MyAdapter.this.notifyDataSetChanged();
							
							// Sums tempAmount over the items that remain and rounds to four
							// decimals as Invoice does. Remaining amounts of 10.5 and 2.25 give
							// Net Amount: 12.75, and an empty list gives Net Amount: 0.0. A null
							// or non-numeric amount throws here.
							Double netAmount = 0.0;
							for(Item item: itemsArrayList){
								netAmount = netAmount + Double.valueOf(item.getTempAmount());
							}
							
							netAmount = (double) Math.round(netAmount * 10000) / 10000;
							
							NewSaleLayout.lvFooter.setText("Net Amount: " + netAmount);
							Toast.makeText(context, "Item removed.", Toast.LENGTH_LONG).show();
							
							// With items left, the list and its header show; with none, both hide
							// and the placeholder text shows instead.
							if(itemsArrayList.size() > 0){
								NewSaleLayout.lvNewSelectedItems.setVisibility(ListView.VISIBLE);
								NewSaleLayout.llNewSaleLayoutHeader.setVisibility(LinearLayout.VISIBLE);
								NewSaleLayout.llDummmyText.setVisibility(LinearLayout.GONE);
							}
							else{
								NewSaleLayout.lvNewSelectedItems.setVisibility(ListView.GONE);
								NewSaleLayout.llNewSaleLayoutHeader.setVisibility(LinearLayout.GONE);
								NewSaleLayout.llDummmyText.setVisibility(LinearLayout.VISIBLE);
							}
							
				        }
				     })
				    .setNegativeButton("No", null)
				    .show();
				}
			});
		 
		    return rowView;
		  }
		}
