/*
 * One line of a sale order as sent to the server: item, godown, quantity, sale and purchase rate,
 * amount and net amount, all kept as strings. SaleItems fills these from the selected items and
 * Gson serializes a list of them. The field names therefore become the JSON keys, and renaming a
 * field changes what the server receives.
 */
package com.wellebex.dms;

public class StockDetail {

	private String item_id;
	private String godown_id;
	private String qty;
	/**
	 * SaleItems puts the item's sale rate here and its purchase rate in prate.
	 */
	private String rate;
	private String prate;
	private String amount;
	private String netamount;
	
	public StockDetail(String item_id, String godown_id, String qty,
			String rate, String prate, String amount, String netamount) {
		super();
		this.item_id = item_id;
		this.godown_id = godown_id;
		this.qty = qty;
		this.rate = rate;
		this.prate = prate;
		this.amount = amount;
		this.netamount = netamount;
	}
	
	public String getItem_id() {
		return item_id;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	public String getGodown_id() {
		return godown_id;
	}
	public void setGodown_id(String godown_id) {
		this.godown_id = godown_id;
	}
	public String getQty() {
		return qty;
	}
	public void setQty(String qty) {
		this.qty = qty;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getPrate() {
		return prate;
	}
	public void setPrate(String prate) {
		this.prate = prate;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getNetamount() {
		return netamount;
	}
	public void setNetamount(String netamount) {
		this.netamount = netamount;
	}
	

	

}
