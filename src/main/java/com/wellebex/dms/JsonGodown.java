/*
 * Holds one godown record as a raw JSON string, set on creation and replaceable through the
 * setter.
 */
package com.wellebex.dms;

public class JsonGodown {

	private int godownJsonId;

	private String jsonGodown;

	public JsonGodown(String jsonGodown) {
		this.jsonGodown = jsonGodown;
	}

	public String getJsonGodown() {
		return jsonGodown;
	}

	public void setJsonGodown(String jsonGodown) {
		this.jsonGodown = jsonGodown;
	}
}
