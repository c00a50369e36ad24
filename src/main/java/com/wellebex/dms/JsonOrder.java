/*
 * Keeps one order as two raw JSON strings, a main part and a detail part, each with its own getter
 * and setter.
 */
package com.wellebex.dms;

public class JsonOrder {

	private int orderJsonId;

	private String jsonOrderMain;

	private String jsonOrderDetail;

	/**
	 * Leaves both strings null until the setters are called.
	 */
	public JsonOrder() {
	}

	public JsonOrder(String jsonOrderMain, String jsonOrderDetail) {
		this.jsonOrderMain = jsonOrderMain;
		this.jsonOrderDetail = jsonOrderDetail;
	}

	public String getJsonOrderMain() {
		return jsonOrderMain;
	}

	public void setJsonOrderMain(String jsonOrderMain) {
		this.jsonOrderMain = jsonOrderMain;
	}

	public String getJsonOrderDetail() {
		return jsonOrderDetail;
	}

	public void setJsonOrderDetail(String jsonOrderDetail) {
		this.jsonOrderDetail = jsonOrderDetail;
	}
}
