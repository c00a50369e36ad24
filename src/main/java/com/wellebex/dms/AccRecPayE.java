/*
 * Holds one party account as strings. The constructor sets all eight fields in fixed order, and
 * the getters return them as given; only the serial number can be replaced later, through setSrNo.
 */
package com.wellebex.dms;

public class AccRecPayE
{
	private String PARTY_ID;
	private String BALANCE;
	private String ACCOUNT_NAME;
	private String MOBILE;
	private String PHONE_OFF;
	private String ADDRESS;
	private String EMAIL;
	private String SrNo;
	
	/**
	 * Every parameter is a String and matched by position, so swapping two arguments still
	 * compiles but stores values in the wrong fields.
	 */
	public AccRecPayE(
			String PARTY_ID,
			String BALANCE,
			String ACCOUNT_NAME,
			String MOBILE,
			String PHONE_OFF,
			String ADDRESS,
			String EMAIL,
			String SrNo) {	
		this.PARTY_ID = PARTY_ID;
		this.BALANCE = BALANCE;
		this.ACCOUNT_NAME = ACCOUNT_NAME;
		this.MOBILE = MOBILE;
		this.PHONE_OFF = PHONE_OFF;
		this.ADDRESS = ADDRESS;
		this.EMAIL = EMAIL;
		this.SrNo = SrNo;
	}

	public String getPartyId() {
		return PARTY_ID;
	}
	public String getBalance() {
		return BALANCE;
	}
	public String getAccName() {
		return ACCOUNT_NAME;
	}
	public String getMobileNo() {
		return MOBILE;
	}
	public String getPhoneNo() {
		return PHONE_OFF;
	}
	public String getAddress() {
		return ADDRESS;
	}
	public String getEmail() {
		return EMAIL;
	}
	
	public String getSrNo() {
		return SrNo;
	}

	public void setSrNo(String srNo) {
		SrNo = srNo;
	}	

}
