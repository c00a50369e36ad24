/*
 * Binds a list of SaleOrdersListE records to rows of row_saleorderslist for a ListView. For each
 * position, getView inflates the row layout and copies the party id, name, net amount, serial
 * number and date into its text views. The date is prefixed with "Date:" followed by two spaces.
 */
package com.wellebex.dms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SaleOrdersListAdapter extends ArrayAdapter<SaleOrdersListE> {
	
	public final Context context;
	/**
	 * The same list is handed to the superclass, so its size sets the row count and getView
	 * indexes it directly by position.
	 */
	public final ArrayList<SaleOrdersListE> saleOrdersList;
	
	public SaleOrdersListAdapter(Context context, ArrayList<SaleOrdersListE> saleOrdersList) {
		super(context, R.layout.row_saleorderslist, saleOrdersList);
		this.context = context;
		this.saleOrdersList = saleOrdersList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.row_saleorderslist, parent, false);
		
		TextView tvSOLPartyId = (TextView) rowView.findViewById(R.id.tvSOLPartyId);
		TextView tvSOLAccName = (TextView) rowView.findViewById(R.id.tvSOLAccName);
		TextView tvSOLAccBalance = (TextView) rowView.findViewById(R.id.tvSOLAccBalance);
		TextView tvSOLSr = (TextView) rowView.findViewById(R.id.tvSOLSr);
		TextView tvSOLVrdate = (TextView) rowView.findViewById(R.id.tvSOLVrdate);

		
		tvSOLPartyId.setText(saleOrdersList.get(position).getParty_id());
		tvSOLAccName.setText(saleOrdersList.get(position).getName());
		tvSOLAccBalance.setText(saleOrdersList.get(position).getNamount());
		tvSOLSr.setText(saleOrdersList.get(position).getSrNo());
		tvSOLVrdate.setText("Date: "+" "+ saleOrdersList.get(position).getVrdate());

		return rowView;
	}

}
