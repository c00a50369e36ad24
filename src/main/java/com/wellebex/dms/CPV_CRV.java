/*
 * Carries one voucher record as ten string fields. The constructor sets them together, and each
 * field has a matching getter and setter to read or replace it. Nothing is parsed or checked, so
 * amounts and flags stay text.
 */
package com.wellebex.dms;

public class CPV_CRV
{
	private String dcno;
	private String vrdate;
	private String etype;
	private String description;
	private String party_id;
	private String invoice;
	private String credit;
	private String debit;
	/**
	 * isFinal is a String rather than a boolean, so any test of it compares text.
	 */
	private String isFinal;
	private String party_id2;

	/**
	 * Arguments are matched by position: dcno, vrdate, etype, description, party_id, invoice,
	 * credit, debit, isFinal, party_id2. Credit comes before debit, and passing them the other way
	 * round compiles silently.
	 */
	public CPV_CRV(String dcno,String vrdate,String etype,String description,String party_id,String invoice,String credit,String debit,String isFinal,String party_id2){
		this.dcno= dcno;
		this.vrdate= vrdate;
		this.etype= etype;
		this.description= description;	
		this.party_id= party_id;
		this.invoice= invoice;
		this.credit= credit;
		this.debit= debit;
		this.isFinal= isFinal;
		this.party_id2= party_id2;
	}

	public String getDcno() {
		return dcno;
	}
	public void setDcno(String dcno) {
		this.dcno = dcno;
	}
	public String getVrdate() {
		return vrdate;
	}
	public void setVrdate(String vrdate) {
		this.vrdate = vrdate;
	}
	public String getEtype() {
		return etype;
	}
	public void setEtype(String etype) {
		this.etype = etype;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}	
	public String getParty_id() {
		return party_id;
	}
	public void setParty_id(String party_id) {
		this.party_id = party_id;
	}
	public String getInvoice() {
		return invoice;
	}
	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}
	public String getCredit() {
		return credit;
	}
	public void setCredit(String credit) {
		this.credit = credit;
	}
	public String getDebit() {
		return debit;
	}
	public void setDebit(String debit) {
		this.debit = debit;
	}
	public String getIsFinal() {
		return isFinal;
	}
	public void setIsFinal(String isFinal) {
		this.isFinal = isFinal;
	}
	public String getParty_id2() {
		return party_id2;
	}
	public void setParty_id2(String party_id2) {
		this.party_id2 = party_id2;
	}
}
