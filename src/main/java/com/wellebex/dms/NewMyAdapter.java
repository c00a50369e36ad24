/*
 * Binds a list of Item objects to the rows of an Android ListView, one row per position. getView
 * builds each row from the neworderitemslistrow layout. It fills four text views from the item at
 * that position: serial number, item id, description and minimum sale rate.
 */
package com.wellebex.dms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class NewMyAdapter extends ArrayAdapter<Item> {
	public final Context context;
	/**
	 * This is the same list object handed to the superclass, and getView reads row data straight
	 * from it.
	 */
	public final ArrayList<Item> itemsArrayList;

	public NewMyAdapter(Context context, ArrayList<Item> itemsArrayList) {

		super(context, R.layout.row, itemsArrayList);

		this.context = context;
		this.itemsArrayList = itemsArrayList;
	}

	/**
	 * convertView is never reused, so each call inflates a fresh row. The layout given to the
	 * superclass constructor is not the one used for rows here.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 1. Create inflater
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 2. Get rowView from inflater
		View rowView = inflater.inflate(R.layout.neworderitemslistrow, parent,
				false);

		// 3. Get the text views from the rowView
		TextView tvItem_id_sr = (TextView) rowView
				.findViewById(R.id.tvItem_id_sr);
		TextView tvItem_id = (TextView) rowView.findViewById(R.id.tvItem_id);
		TextView tvDescription = (TextView) rowView
				.findViewById(R.id.tvDescription);
		TextView tvMinSaleRate = (TextView) rowView
				.findViewById(R.id.tvMinSaleRate);

		// 4. Set the text for textView
		tvItem_id.setText(itemsArrayList.get(position).getItemId());
		tvDescription.setText(itemsArrayList.get(position).getDescription());
		tvItem_id_sr.setText(itemsArrayList.get(position).getSrNo());
		tvMinSaleRate.setText(itemsArrayList.get(position).getMinSaleRate());

		// 5. return rowView
		return rowView;
	}
}
