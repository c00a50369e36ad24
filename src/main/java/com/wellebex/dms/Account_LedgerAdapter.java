/*
 * Renders ledger entries in a list. getView inflates row_account_ledger for each position and
 * tints odd rows light blue so the rows alternate. It then fills six text views with the date,
 * voucher number, particulars, debit, credit and balance of the Account_LedgerE at that index.
 */
package com.wellebex.dms;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Account_LedgerAdapter extends ArrayAdapter<Account_LedgerE>{
	public final Context context;
	public final ArrayList<Account_LedgerE> aLdgrsArrayList;

	public Account_LedgerAdapter(Context context,ArrayList<Account_LedgerE> aLdgrArrayList) {
		super(context, R.layout.row_account_ledger, aLdgrArrayList);
		this.context = context;
		this.aLdgrsArrayList = aLdgrArrayList;
	}

	/**
	 * Returns a freshly inflated row on each call. The stripe depends only on position, so rows 1,
	 * 3 and 5 get the tint while rows 0, 2 and 4 keep the layout's background.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent){	
		// 1. Create inflater 
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   

		// 2. Get rowView from inflater
		View rowView = inflater.inflate(R.layout.row_account_ledger, parent, false); 
		
		//Changing row colour
		try {
			// For example, position 3 gives remainder 1 and is tinted, while position 4 gives 0
			// and is not. The catch covers parseColor, which throws on a malformed colour string.
			if(position%2==1) {
				rowView.setBackgroundColor(Color.parseColor("#CAF2FF"));
			}   
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		// 3. Get text views from the rowView
		TextView tvALdgrDate = (TextView) rowView.findViewById(R.id.tvALdgrDate);
		TextView tvALdgrVrNo = (TextView) rowView.findViewById(R.id.tvALdgrVrNo);
		TextView tvALdgrParti = (TextView) rowView.findViewById(R.id.tvALdgrParti);
		TextView tvALdgrDebit = (TextView) rowView.findViewById(R.id.tvALdgrDebit);
		TextView tvALdgrCredit = (TextView) rowView.findViewById(R.id.tvALdgrCredit);
		TextView tvALdgrBalance = (TextView) rowView.findViewById(R.id.tvALdgrBalance);
				
		// 4. Set the text for textView 
		tvALdgrDate.setText(aLdgrsArrayList.get(position).getVrDate());
		tvALdgrVrNo.setText(aLdgrsArrayList.get(position).getVrNo());
		tvALdgrParti.setText(aLdgrsArrayList.get(position).getParticulars());
		tvALdgrDebit.setText(aLdgrsArrayList.get(position).getDebit());
		tvALdgrCredit.setText(aLdgrsArrayList.get(position).getCredit());
		tvALdgrBalance.setText(aLdgrsArrayList.get(position).getBalance());
						
		// 5. return rowView
		return rowView;
	}	  
}
