/*
 * Carries one item's description, code, category, sale rate and cost price for posting as JSON,
 * with the field names as the keys.
 */
package com.wellebex.setup;

/**
 * A new item as Add_Item posts it to item/saveMobile; Gson writes the field names.
 */
public class Add_ItemE {
	String description;
	String item_code;
	String category;
	Double srate;
	Double cost_price;

	/**
	 * Fields start as empty strings and 0.0, so a field whose setter is never called is still
	 * written instead of being dropped as null by Gson.
	 */
	public Add_ItemE() {
		description = "";
		item_code = "";
		category = "";
		srate = 0.0;
		cost_price = 0.0;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setItem_code(String item_code) {
		this.item_code = item_code;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setSrate(Double srate) {
		this.srate = srate;
	}

	public void setCost_price(Double cost_price) {
		this.cost_price = cost_price;
	}
}
