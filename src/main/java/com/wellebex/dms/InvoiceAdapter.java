/*
 * Binds each selected Item to one invoice row showing its serial number, description, quantity,
 * sale rate and amount; Invoice creates it over its own item list.
 */
package com.wellebex.dms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class InvoiceAdapter extends ArrayAdapter<Item>  {
		 
		  public final Context context;
		  /**
		   * The same list object the caller passed in, so serial numbers Invoice assigns after
		   * construction still appear when the rows are drawn.
		   */
		  public final ArrayList<Item> itemsArrayList;

		  public InvoiceAdapter(Context context, ArrayList<Item> itemArrayList) {
		 
		    super(context, R.layout.row_invoice, itemArrayList);
		 
		    this.context = context;
		    this.itemsArrayList = itemArrayList;
		  }
		 
		  /**
		   * A new row is inflated on every call and convertView is not reused. Every value shown
		   * is a string read straight from the Item at this position, with quantity and amount
		   * taken from the temp fields rather than from QTY and AMOUNT.
		   */
		  @Override
		  public View getView(final int position, View convertView, ViewGroup parent) {
		 
		    // 1. Create inflater 
		    LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		    // 2. Get rowView from inflater
		    View rowView = inflater.inflate(R.layout.row_invoice, parent, false);
		 
		    // 3. Get the text views from the rowView
		    TextView tvInvSr = (TextView) rowView.findViewById(R.id.tvInvSr);
		    TextView tvInvItmDesc = (TextView) rowView.findViewById(R.id.tvInvItmDesc);
		    TextView tvInvQty = (TextView) rowView.findViewById(R.id.tvInvQty);
		    TextView tvInvRate = (TextView) rowView.findViewById(R.id.tvInvRate);
		    TextView tvInvAmount = (TextView) rowView.findViewById(R.id.tvInvAmount);
		    
		    	tvInvSr.setText(itemsArrayList.get(position).getSrNo());
		    	tvInvItmDesc.setText(itemsArrayList.get(position).getDescription());
		    	tvInvQty.setText(itemsArrayList.get(position).getTempQty());
				tvInvRate.setText(itemsArrayList.get(position).getSRate());
				tvInvAmount.setText(itemsArrayList.get(position).getTempAmount());
		    
		    return rowView;
		  }
		}
