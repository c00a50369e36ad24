/*
 * Pairs a warehouse id with its display name; GodownList maps a tapped name back to its id.
 */
package com.wellebex.dms;

public class Godown {
	
	private String GodownId;
	private String Name;
	
	public Godown(String GodownId,String Name) {
		this.GodownId = GodownId;
		this.Name = Name;
	}
	
	public Godown() {}
	
	public String getGodownId() {
		return GodownId;
	}
	
	public String getName() {
		return Name;
	}
}
