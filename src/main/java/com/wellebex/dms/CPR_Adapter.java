/*
 * Shows the selected CPRE entries as rows, each with a remove button. getView fills the serial
 * number, party name, invoice, amount and remarks. The button asks for confirmation and then
 * deletes the entry from the shared list. After a deletion notifyDataSetChanged redraws the list;
 * when it becomes empty, static views held by CPR switch to the no-items message and hide the list
 * and its header.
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
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class CPR_Adapter extends ArrayAdapter<CPRE>{
	public final Context context;
	/**
	 * The same list object the superclass displays, so removing from it here changes what the
	 * adapter counts and draws.
	 */
	public final ArrayList<CPRE> cprArrayList;

	public CPR_Adapter(Context context,ArrayList<CPRE> cprArrayList) {
		super(context, R.layout.row_cpr, cprArrayList);
		this.context = context;
		this.cprArrayList = cprArrayList;
	}

	/**
	 * position is final because the anonymous listeners capture it. The Yes handler removes the
	 * index this row was built for.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){	
		// 1. Create inflater 
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   

		// 2. Get rowView from inflater
		View rowView = inflater.inflate(R.layout.row_cpr, parent, false);  

		// 3. Get text views and remove button from the rowView
		TextView tvRowCPRSr = (TextView) rowView.findViewById(R.id.tvRowCPRSr);
		TextView tvRowCPRAccName = (TextView) rowView.findViewById(R.id.tvRowCPRAccName);
		TextView tvRowCPRInvc = (TextView) rowView.findViewById(R.id.tvRowCPRInvc);
		TextView tvRowCPRAmount = (TextView) rowView.findViewById(R.id.tvRowCPRAmount);
		TextView tvRowCPRRemarks = (TextView) rowView.findViewById(R.id.tvRowCPRRemarks);
		ImageButton imgBtnCprRmv = (ImageButton) rowView.findViewById(R.id.imgBtnCprRmv);
		
		// 4. Set the text for textView 
		tvRowCPRSr.setText(cprArrayList.get(position).getSrNo());
		tvRowCPRAccName.setText(cprArrayList.get(position).getPartyName());
		tvRowCPRInvc.setText(cprArrayList.get(position).getInvoiceNo());
		tvRowCPRAmount.setText(cprArrayList.get(position).getAmount());
		tvRowCPRRemarks.setText(cprArrayList.get(position).getRemarks());
		
		// 5. Setting Remove(Delete) Button Click Listner
		imgBtnCprRmv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog is built on the adapter's context, which has to be an Activity for an
				// AlertDialog to be shown.
				AlertDialog.Builder adb = new AlertDialog.Builder(context);
				adb.setIcon(R.drawable.ic_action_warning);
				adb.setTitle("Warning");
				adb.setMessage("Are you sure to delete this record?");

				adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						//Removing this particular record from arraylist (cprArrayList)
						cprArrayList.remove(position);

						//reflecting changed arraylist into listview
						notifyDataSetChanged();

						//On removing every record from listview
						if(cprArrayList.size()==0) {
							// These are static fields of CPR, so that screen has to have set them
							// before any row is deleted.
							CPR.tvCPRnoItems.setVisibility(View.VISIBLE);
							CPR.lvCPRSelectedItems.setVisibility(View.GONE);
							CPR.llcprHeader.setVisibility(View.GONE);
						}
						Toast.makeText(context, "Record removed.",Toast.LENGTH_SHORT).show();
					}
				});
				// A null listener on No just closes the dialog and leaves the list unchanged.
				adb.setNegativeButton("No", null);
				adb.show();
			}
		});

		// 6. return rowView
		return rowView;
	}
}
