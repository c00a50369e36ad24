/*
 * Binds OrdersListE records to the rows of a ListView. For each position, getView inflates
 * row_orderslist and copies six fields of the record into its text views: customer name, date, net
 * amount, order number, time and serial number.
 */
package com.wellebex.dms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class OrdersListAdapter extends ArrayAdapter<OrdersListE> {
	  public final Context context;
	  /**
	   * The same list object is handed to the superclass, and getView reads every row from it by
	   * position.
	   */
	  public final ArrayList<OrdersListE> OrderItemsArrayList;

	  public OrdersListAdapter(Context context, ArrayList<OrdersListE> OrderItemsArrayList) {

	    super(context, R.layout.row_orderslist, OrderItemsArrayList);

	    this.context = context;
	    this.OrderItemsArrayList = OrderItemsArrayList;
	  }

	  /**
	   * convertView is ignored, so every call inflates a new row. A null field simply leaves its
	   * text view empty, since setText accepts null text.
	   */
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    
	    LayoutInflater inflater = (LayoutInflater) context
		      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  View rowView = inflater.inflate(R.layout.row_orderslist, parent, false);
		    
		TextView tvOLCustomerName = (TextView) rowView.findViewById(R.id.tvOLCustomerName);
		TextView tvOLDate = (TextView) rowView.findViewById(R.id.tvOLDate);
		TextView tvOLNetAmount = (TextView) rowView.findViewById(R.id.tvOLNetAmount);
		TextView tvOLOrderNo = (TextView) rowView.findViewById(R.id.tvOLOrderNo);
		TextView tvOLTime = (TextView) rowView.findViewById(R.id.tvOLTime);
		TextView tvOLOrderNo_Sr = (TextView) rowView.findViewById(R.id.tvOLOrderNo_Sr);
		
		tvOLCustomerName.setText(OrderItemsArrayList.get(position).getCustomerName());
		tvOLDate.setText(OrderItemsArrayList.get(position).getOrderDate());
		tvOLNetAmount.setText(OrderItemsArrayList.get(position).getNetAmount());
		tvOLOrderNo.setText(OrderItemsArrayList.get(position).getOrderNo());
		tvOLTime.setText(OrderItemsArrayList.get(position).getOrderTime());
		tvOLOrderNo_Sr.setText(OrderItemsArrayList.get(position).getSrNo());	    
	    
	    return rowView;
	  }
	}
