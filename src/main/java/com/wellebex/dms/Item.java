/*
 * Serializable record for one stock item as it is passed between screens. It can also act as a
 * wrapper whose only set field is a list of items, so a whole selection can travel as one Intent
 * extra; Invoice reads such a wrapper back with getItems. Every value except the checked flag is
 * kept as a string, and callers parse numbers themselves, as Invoice and MyAdapter do when they
 * sum tempAmount.
 */
package com.wellebex.dms;

import java.io.Serializable;
import java.util.ArrayList;

public class Item implements Serializable{

	private String ITEM_CODE;
	private String MADE;
	private String DEPARTMENT;
	private String BRAND;
	private String ITEM_ID;
	private String DESCRIPTION;
	private String UOM;
	private String OPEN_DATE;
	private String CATEGORY;
	private String MODEL;
	private String COST_PRICE;
	private String SRATE;
	private Boolean CHECKED;
	private String QTY;
	private String AMOUNT;
	private String PRATE;
	/**
	 * Working values for the current sale: the invoice and list rows show tempAmount, the invoice
	 * shows tempQty, and the net totals add up tempAmount.
	 */
	private String tempQty;
	private String tempAmount;
	private String avqty;
	private String MinSRate;
	private String SrNo;
	private String tempSrate;
	/**
	 * Set only by the list constructor. For a single item it stays null, and in a wrapper every
	 * other field is null.
	 */
	private ArrayList<Item> items;

	public Item() {

	}

	/**
	 * Wraps the caller's list; serializing the wrapper also serializes each nested Item.
	 */
	public Item(ArrayList<Item> data) {
		this.items = data;
	}

	public ArrayList<Item> getItems() {
		return this.items;
	}

	/**
	 * Arguments are positional and nearly all strings, so swapping two of them still compiles;
	 * callers must keep this exact order. Nothing is validated or parsed here.
	 */
	public Item(String ITEM_CODE, String MADE, String DEPARTMENT, String BRAND, String ITEM_ID, String DESCRIPTION,
			String UOM, String OPEN_DATE, String CATEGORY, String MODEL, String COST_PRICE, String SRATE,
			Boolean CHECKED, String QTY, String AMOUNT, String PRATE, String tempQty, String tempAmount, String avqty, String MinSRate, String SrNo, String tempSrate) {

		this.ITEM_CODE = ITEM_CODE;
		this.MADE = MADE;
		this.DEPARTMENT = DEPARTMENT;
		this.BRAND = BRAND;
		this.ITEM_ID = ITEM_ID;
		this.DESCRIPTION = DESCRIPTION;
		this.UOM = UOM;
		this.OPEN_DATE = OPEN_DATE;
		this.CATEGORY = CATEGORY;
		this.MODEL = MODEL;
		this.COST_PRICE = COST_PRICE;
		this.SRATE = SRATE;
		this.CHECKED = CHECKED;
		this.QTY = QTY;
		this.AMOUNT = AMOUNT;
		this.PRATE = PRATE;
		this.tempQty = tempQty;
		this.tempAmount = tempAmount;
		this.avqty = avqty;
		this.MinSRate = MinSRate;
		this.SrNo = SrNo;
		this.tempSrate = tempSrate;
	}

	public String getItemCode() {
		return this.ITEM_CODE;
	}

	public String getMade() {
		return this.MADE;
	}

	public String getDepartment() {
		return this.DEPARTMENT;
	}

	public String getBrand() {
		return this.BRAND;
	}

	public String getItemId() {
		return this.ITEM_ID;
	}

	public String getDescription() {
		return this.DESCRIPTION;
	}

	public String getUOM() {
		return this.UOM;
	}

	public String getOpenDate() {
		return this.OPEN_DATE;
	}

	public String getCategory() {
		return this.CATEGORY;
	}

	public String getModel() {
		return this.MODEL;
	}

	public String getCostPrice() {
		return this.COST_PRICE;
	}

	public String getSRate() {
		return this.SRATE;
	}

	public Boolean getChecked() {
		return this.CHECKED;
	}

	public void setChecked(Boolean chk) {
		this.CHECKED = chk;
	}

	public String getQty() {
		return this.QTY;
	}

	public String getAmount() {
		return this.AMOUNT;
	}

	public String getPRate() {
		return this.PRATE;
	}

	public String getTempQty() {
		return this.tempQty;
	}

	public String getTempAmount() {
		return this.tempAmount;
	}
	
	public String getAvQty() {
		return this.avqty;
	}
	
	public String getMinSaleRate() {
		return this.MinSRate;
	}
	
	public String getSrNo() {
		return this.SrNo;
	}
	
	/**
	 * Invoice renumbers items from 1 in list order through this setter before its rows are drawn.
	 */
	public void setSrNo(String SrNo) {
		this.SrNo = SrNo;
	}
	
	public String getTempSrate() {
		return this.tempSrate;
	}
	
	public void setTempSrate(String tempSrate) {
		this.tempSrate = tempSrate;
	}
}
