/*
 * Holds one item record as a raw JSON string, set on creation and replaceable later.
 */
package com.wellebex.dms;

public class JsonItem {

	private int itemJsonId;

	private String jsonItem;

	public JsonItem(String jsonItem) {
		this.jsonItem = jsonItem;
	}

	public String getJsonItem() {
		return jsonItem;
	}

	public void setJsonItem(String jsonItem) {
		this.jsonItem = jsonItem;
	}
}
