/*
 * Serializable record of one party or officer: an id, a name and a selected flag fixed at
 * construction, with only the flag changeable later. Another constructor instead wraps a whole
 * list of records.
 */
package com.wellebex.dms;

import java.io.Serializable;
import java.util.ArrayList;

public class Party_Officer implements Serializable {
	private String Party_Officer_ID;
	private String NAME;
	private Boolean SELECTED;
	
	public Party_Officer(String Party_Officer_ID, String NAME, Boolean SELECTED){
		this.Party_Officer_ID = Party_Officer_ID;
		this.NAME = NAME;
		this.SELECTED = SELECTED;
	}
	
	/**
	 * Set only by the list constructor, leaving single-record fields null.
	 */
	private ArrayList<Party_Officer> parties;
	
	public Party_Officer(ArrayList<Party_Officer> parties){
		this.parties = parties;
	}
	
	public ArrayList<Party_Officer> getParties(){
		return this.parties;
	}
	
	public Party_Officer() {
		
	}
	
	public String getPartyOfficerId() {
		return this.Party_Officer_ID;
	}
	
	public String getName() {
		return NAME;
	}
	
	public Boolean getSelected() {
		return SELECTED;
	}
	
	public void setSelected(Boolean status){
		this.SELECTED = status;
	}
}
