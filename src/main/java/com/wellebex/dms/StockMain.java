/*
 * Header of a sale order as posted to the server: vrnoa, entry type, date, party, officer, net
 * amount, company and user, all as strings. SaleItems serializes it with Gson, so the field names
 * are the JSON keys and must not be renamed. The no-argument constructor leaves every field null,
 * and SaleItems replaces that instance before any post.
 */
package com.wellebex.dms;

public class StockMain {

	private String vrnoa;
	private String etype;
	private String vrdate;
	private String party_id;
	private String officer_id; 
	private String namount;
	private String company_id;
	private String uid;
	
	
	/**
	 * Arguments follow field order. SaleItems passes etype "saleorder", a yyyy/MM/dd H:m:s date
	 * and the total as text such as "150.0".
	 */
	public StockMain(String vrnoa, String etype, String vrdate,
			String party_id, String officer_id, String namount,
			String company_id, String uid) {
		super();
		this.vrnoa = vrnoa;
		this.etype = etype;
		this.vrdate = vrdate;
		this.party_id = party_id;
		this.officer_id = officer_id;
		this.namount = namount;
		this.company_id = company_id;
		this.uid = uid;
	}


	public StockMain() {
	}


	public String getVrnoa() {
		return vrnoa;
	}


	public void setVrnoa(String vrnoa) {
		this.vrnoa = vrnoa;
	}


	public String getEtype() {
		return etype;
	}


	public void setEtype(String etype) {
		this.etype = etype;
	}


	public String getVrdate() {
		return vrdate;
	}


	public void setVrdate(String vrdate) {
		this.vrdate = vrdate;
	}


	public String getParty_id() {
		return party_id;
	}


	public void setParty_id(String party_id) {
		this.party_id = party_id;
	}


	public String getOfficer_id() {
		return officer_id;
	}


	public void setOfficer_id(String officer_id) {
		this.officer_id = officer_id;
	}


	public String getNamount() {
		return namount;
	}


	public void setNamount(String namount) {
		this.namount = namount;
	}


	public String getCompany_id() {
		return company_id;
	}


	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}


	public String getUid() {
		return uid;
	}


	public void setUid(String uid) {
		this.uid = uid;
	}
	
}
