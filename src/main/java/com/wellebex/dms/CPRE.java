/*
 * Holds one cash entry as typed: serial number, party id and name, invoice number, amount and
 * remarks, all as text. CPR fills it from the form and reads the party, invoice, amount and
 * remarks back when it builds vouchers.
 */
package com.wellebex.dms;

/**
 * One cash payment / receipt entry of CPR's list, as CPR_Adapter shows it.
 */
public class CPRE {
	/**
	 * srNo is the entry's 1-based position in the list at the time it was added.
	 */
	private String srNo;
	private String partyId;
	private String partyName;
	private String invoiceNo;
	private String amount;
	private String remarks;

	public CPRE(String srNo, String partyId, String partyName, String invoiceNo, String amount, String remarks) {
		this.srNo = srNo;
		this.partyId = partyId;
		this.partyName = partyName;
		this.invoiceNo = invoiceNo;
		this.amount = amount;
		this.remarks = remarks;
	}

	public String getSrNo() {
		return srNo;
	}

	public String getPartyId() {
		return partyId;
	}

	public String getPartyName() {
		return partyName;
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public String getAmount() {
		return amount;
	}

	public String getRemarks() {
		return remarks;
	}
}
