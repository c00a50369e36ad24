/*
 * Binds a list of AccRecPayE records to list rows. For each position, getView inflates
 * row_acc_recpay and copies the party id, account name, balance and serial number of the record at
 * that index into the row's four text views.
 */
package com.wellebex.dms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AccAdapter extends ArrayAdapter<AccRecPayE>{
	public final Context context;
	/**
	 * The same list object passed to the ArrayAdapter superclass, so getView reads exactly the
	 * records the adapter counts.
	 */
	public final ArrayList<AccRecPayE> accsArrayList;

	public AccAdapter(Context context,ArrayList<AccRecPayE> accsArrayList) {
		super(context, R.layout.row_acc_recpay, accsArrayList);
		this.context = context;
		this.accsArrayList = accsArrayList;
	}

	/**
	 * Builds a new row on each call. parent is given to inflate only for layout params, and
	 * attachToRoot is false so the ListView adds the row itself.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent){	
		// 1. Create inflater 
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   

		// 2. Get rowView from inflater
		View rowView = inflater.inflate(R.layout.row_acc_recpay, parent, false);  

		// 3. Get text views from the rowView
		TextView tvRPPartyId = (TextView) rowView.findViewById(R.id.tvRPPartyId);
		TextView tvRPAccName = (TextView) rowView.findViewById(R.id.tvRPAccName);
		TextView tvRPAccBalance = (TextView) rowView.findViewById(R.id.tvRPAccBalance);	
		TextView tvRPPartyId_Sr = (TextView) rowView.findViewById(R.id.tvRPPartyId_Sr);
				
		// 4. Set the text for textView 
		tvRPPartyId.setText(accsArrayList.get(position).getPartyId());
		tvRPAccName.setText(accsArrayList.get(position).getAccName());
		tvRPAccBalance.setText(accsArrayList.get(position).getBalance());
		tvRPPartyId_Sr.setText(accsArrayList.get(position).getSrNo());
				
		// 5. return rowView
		return rowView;
	}	  
}
