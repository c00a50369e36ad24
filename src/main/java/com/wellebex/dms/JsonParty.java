/*
 * Holds one party record as a raw JSON string, set on creation and replaceable later.
 */
package com.wellebex.dms;

public class JsonParty {

	private int partyJsonId;

	private String jsonParty;

	public JsonParty(String jsonParty) {
		this.jsonParty = jsonParty;
	}

	public String getJsonParty() {
		return jsonParty;
	}

	public void setJsonParty(String jsonParty) {
		this.jsonParty = jsonParty;
	}
}
