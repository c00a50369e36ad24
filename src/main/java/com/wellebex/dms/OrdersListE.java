package com.wellebex.dms;

/**
 * Holds one order line as plain strings: customer, order number, totals, item details, date, time,
 * serial number and ids. Values come in through the constructor and are read back through getters.
 * Only the serial number and party id can be changed afterwards.
 */
public class OrdersListE {

	private String party_id;
	private String CUSTOMER;
	private String VRNOA;
	private String NETAMOUNT;
	private String ITEM;
	private String QTY;
	private String INETAMOUNT;
	private String DATE;
	private String TIME;
	private String SrNo;
	private String item_id;
	private String sale_rate;

	/**
	 * The arguments follow a different order from the field declarations, with party_id last, so
	 * callers must match this signature position by position. Every value is stored as given,
	 * nulls included.
	 */
	public OrdersListE(String CUSTOMER, String VRNOA, String NETAMOUNT, String ITEM,
			String QTY, String INETAMOUNT,String DATE,String TIME,String SrNo,String item_id,String sale_rate,String party_id) {

		this.CUSTOMER = CUSTOMER;
		this.VRNOA = VRNOA; 
		this.NETAMOUNT = NETAMOUNT;
		this.ITEM = ITEM;
		this.QTY = QTY;
		this.INETAMOUNT = INETAMOUNT;
		this.DATE=DATE;
		this.TIME=TIME;
		this.SrNo=SrNo;
		this.item_id=item_id;
		this.sale_rate=sale_rate;
		this.party_id=party_id;
	}

	public String getCustomerName() {
		return this.CUSTOMER;
	}

	public String getOrderNo() {
		return this.VRNOA;
	}

	public String getNetAmount() {
		return this.NETAMOUNT;
	}

	public String getItemName() {
		return this.ITEM;
	}

	public String getItemQty() {
		return this.QTY;
	}

	public String getItemNetAmount() {
		return this.INETAMOUNT;
	}
	
	public String getOrderDate() {
		return this.DATE;
	}
	public String getOrderTime() {
		return this.TIME;
	}
	public String getItemId() {
		return this.item_id;
	}
	public String getSrNo() {
		return this.SrNo;
	}
	public String getSaleRate() {
		return this.sale_rate;
	}
	/**
	 * The serial number is the one value shown by OrdersListAdapter that can be replaced after
	 * construction.
	 */
	public void setSrNo(String SrNo) {
		this.SrNo = SrNo;
	}
	public String getPartyId() {
		return this.party_id;
	}
	public void setPartyId(String party_id) {
		this.party_id = party_id;
	}
}
