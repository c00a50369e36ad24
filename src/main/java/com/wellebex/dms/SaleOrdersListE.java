/*
 * Holds one sale order row for SaleOrdersListAdapter as plain strings: party id, net amount, name,
 * date, vrnoa and serial number, each with a getter and setter. The constructor takes them in that
 * order, which differs from the order the adapter shows them in.
 */
package com.wellebex.dms;

public class SaleOrdersListE {
	
	private String party_id;
	private String namount;
	private String name;
	private String vrdate;
	private String vrnoa;
	private String srNo;
	
	public SaleOrdersListE(String party_id, String namount, String name, String vrdate, String vrnoa, String srNo) {
		super();
		this.party_id = party_id;
		this.namount = namount;
		this.name = name;
		this.vrdate = vrdate;
		this.vrnoa = vrnoa;
		this.srNo = srNo;
	}

	public String getParty_id() {
		return party_id;
	}

	public void setParty_id(String party_id) {
		this.party_id = party_id;
	}

	public String getNamount() {
		return namount;
	}

	public void setNamount(String namount) {
		this.namount = namount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVrdate() {
		return vrdate;
	}

	public void setVrdate(String vrdate) {
		this.vrdate = vrdate;
	}

	public String getVrnoa() {
		return vrnoa;
	}

	public void setVrnoa(String vrnoa) {
		this.vrnoa = vrnoa;
	}

	public String getSrNo() {
		return srNo;
	}

	public void setSrNo(String srNo) {
		this.srNo = srNo;
	}
	

}
