/*
 * Binds StockReportE records to row_stkrpt rows for a ListView, one row per record. For each
 * position, getView inflates the layout and fills in the item id, description, quantity, godown
 * and serial number from the record at that index.
 */
package com.wellebex.dms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class StkRptAdapter extends ArrayAdapter<StockReportE>{

	
	public final Context context;
	/**
	 * The same list is handed to the superclass, so its size sets the row count and getView reads
	 * from it by position.
	 */
	public final ArrayList<StockReportE> stockArrayList;
	

	public StkRptAdapter(Context context, ArrayList<StockReportE> stockArrayList) 
	{
		super(context, R.layout.row_stkrpt, stockArrayList);
		this.context = context;
		this.stockArrayList = stockArrayList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.row_stkrpt, parent, false);
		
		TextView tvStkRptItemId = (TextView) rowView.findViewById(R.id.tvStkRptItemId);
		TextView tvStkRptDescp = (TextView) rowView.findViewById(R.id.tvStkRptDescp);
		TextView tvStkRptQty = (TextView) rowView.findViewById(R.id.tvStkRptQty);
		TextView tvStkRptGodown = (TextView) rowView.findViewById(R.id.tvStkRptGodown);
		TextView tvStkRptItemId_Sr = (TextView) rowView.findViewById(R.id.tvStkRptItemId_Sr);	
		
		tvStkRptItemId.setText(stockArrayList.get(position).getItemId());
		tvStkRptDescp.setText(stockArrayList.get(position).getDescription());
		tvStkRptQty.setText(stockArrayList.get(position).getQty());
		tvStkRptGodown.setText(stockArrayList.get(position).getGodown());
		tvStkRptItemId_Sr.setText(stockArrayList.get(position).getSrNo());

		return rowView;
	}
}
