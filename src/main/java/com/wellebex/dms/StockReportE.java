/*
 * One row of the stock report, held as strings: item id, quantity, description, godown and serial
 * number. Only the serial number can change after construction; the other fields have getters
 * only.
 */
package com.wellebex.dms;

public class StockReportE {
	
	private String item_id;
	private String QTY;
	private String DESCRIPTION;
	private String godown;
	private String SrNo;
	
	public StockReportE(String item_id, String QTY, String DESCRIPTION, String godown, String SrNo) {
		super();
		this.item_id = item_id;
		this.QTY = QTY;
		this.DESCRIPTION = DESCRIPTION;
		this.godown = godown;
		this.SrNo = SrNo;
	}

	public String getItemId() {
		return item_id;
	}


	public String getQty() {
		return QTY;
	}
	
	public String getDescription() {
		return DESCRIPTION;
	}

	public String getGodown() {
		return godown;
	}

	
	public String getSrNo() {
		return SrNo;
	}

	public void setSrNo(String SrNo) {
		this.SrNo = SrNo;
	}
	
}
