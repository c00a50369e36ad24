/*
 * Holds one ledger line as six strings. The constructor sets them once and getters read them;
 * there are no setters, so an entry stays unchanged after creation.
 */
package com.wellebex.dms;

public class Account_LedgerE
{
	private String vrDate;
	private String vrno;
	private String particulars;
	private String debit;
	private String credit;
	private String balance;
	
	/**
	 * Parameter order is date, voucher number, particulars, debit, credit, balance.
	 */
	public Account_LedgerE(String vrDate,String vrno,String particulars,String debit,String credit,String balance) {
		this.vrDate = vrDate;
		this.vrno = vrno;
		this.particulars = particulars;
		this.debit = debit;
		this.credit = credit;
		this.balance = balance;		
	}
	public String getVrDate() {
		return vrDate;
	}
	public String getVrNo() {
		return vrno;
	}
	public String getParticulars() {
		return particulars;
	}
	public String getDebit() {
		return debit;
	}
	public String getCredit() {
		return credit;
	}
	public String getBalance() {
		return balance;
	}
}
