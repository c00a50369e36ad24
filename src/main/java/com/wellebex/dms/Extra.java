/*
 * Bundles values passed between screens in Intents: officer, party, sale, godown, company and user
 * ids, party and godown names, the host used to build request URLs, an order number and an update
 * flag. Senders wrap an instance with the Extra(Extra) constructor, and receivers unwrap it with
 * getExtras, as GodownList does. The values therefore live in the inner object, not the wrapper.
 */
package com.wellebex.dms;

import java.io.Serializable;

public class Extra implements Serializable{
	/**
	 * Set only by the wrapping constructor. In a wrapper the other fields stay null; in an
	 * unwrapped instance this stays null.
	 */
	private Extra extras;
	private String officerId,partyId,saleId,godownId,companyId,uId,partyName,godownName,Url,orderNo;
	private Boolean update;
	
	public Extra(Extra data) {
		this.extras=data;
	}
	
	public Extra(String officerId,String partyId,String saleId,String godownId,String companyId,String uId,String partyName,String godownName,String Url,String orderNo,Boolean update){
		this.officerId=officerId;this.partyId=partyId;this.saleId=saleId;this.godownId=godownId;this.companyId=companyId;this.uId=uId;this.partyName=partyName;this.godownName=godownName;this.Url=Url;this.orderNo=orderNo;this.update=update;
	}
	
	/**
	 * Starts every string as empty and update as false, so getters return no null until a setter
	 * stores one.
	 */
	public Extra(){
		this.officerId="";this.partyId="";this.saleId="";this.godownId="";this.companyId="";this.uId="";this.partyName="";this.godownName="";this.Url="";this.orderNo="";this.update=false;
	}
	
	public Extra getExtras() {
		return this.extras;
	}	
	public String getOfficerId() {
		return officerId;
	}
	public void setOfficerId(String officerId) {
		this.officerId = officerId;
	}
	public String getPartyId() {
		return partyId;
	}
	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}
	public String getSaleId() {
		return saleId;
	}
	public void setSaleId(String saleId) {
		this.saleId = saleId;
	}
	public String getGodownId() {
		return godownId;
	}
	public void setGodownId(String godownId) {
		this.godownId = godownId;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getUserId() {
		return uId;
	}
	public void setUserId(String uId) {
		this.uId = uId;
	}
	public String getPartyName() {
		return partyName;
	}
	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}
	public String getGodownName() {
		return godownName;
	}
	public void setGodownName(String godownName) {
		this.godownName = godownName;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public Boolean getUpdate() {
		return update;
	}
	public void setUpdate(Boolean update) {
		this.update = update;
	}
}
