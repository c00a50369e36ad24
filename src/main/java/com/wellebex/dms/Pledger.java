/*
 * Mutable holder for one ledger line, keeping etype, dcno, party_id, vrdate, debit, credit,
 * officer_id and isFinal exactly as the strings given, with a plain getter and setter for each.
 */
package com.wellebex.dms;

public class Pledger {
	
	private String etype;
	private String dcno;
	private String party_id;
	private String vrdate;
	private String debit;
	private String credit;
	private String officer_id;
	private String isFinal;
	
	/**
	 * Stores every argument unchecked and unparsed, so amounts and the date stay text; a null
	 * argument stays null, and any numeric or date handling falls to the code reading these
	 * fields.
	 */
	public Pledger(String etype,
			String dcno,
			String party_id,
			String vrdate,
			String debit,
			String credit,
			String officer_id,
			String isFinal) {
		this.etype = etype;
		this.dcno = dcno;
		this.party_id = party_id;
		this.vrdate = vrdate;
		this.debit = debit;
		this.credit = credit;
		this.officer_id = officer_id;
		this.isFinal = isFinal;
	}
	
	public String getEtype() {
		return etype;
	}

	public void setEtype(String etype) {
		this.etype = etype;
	}

	public String getDcno() {
		return dcno;
	}

	public void setDcno(String dcno) {
		this.dcno = dcno;
	}

	public String getParty_id() {
		return party_id;
	}

	public void setParty_id(String party_id) {
		this.party_id = party_id;
	}

	public String getVrdate() {
		return vrdate;
	}

	public void setVrdate(String vrdate) {
		this.vrdate = vrdate;
	}

	public String getDebit() {
		return debit;
	}

	public void setDebit(String debit) {
		this.debit = debit;
	}
	
	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getOfficer_id() {
		return officer_id;
	}

	public void setOfficer_id(String officer_id) {
		this.officer_id = officer_id;
	}

	public String getIsFinal() {
		return isFinal;
	}

	public void setIsFinal(String isFinal) {
		this.isFinal = isFinal;
	}
}
