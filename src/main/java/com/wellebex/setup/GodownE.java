/*
 * Holds a godown id and name as a plain pair; the no-argument constructor starts with a zero id
 * and an empty name rather than nulls.
 */
package com.wellebex.setup;

public class GodownE {
	Integer godown_id;
	String name;
	public Integer getGodown_id() {
		return godown_id;
	}
	public void setGodown_id(Integer godown_id) {
		this.godown_id = godown_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public GodownE(Integer godown_id, String name){
		this.godown_id = godown_id;
		this.name = name;
	}
	public GodownE() {
		godown_id = 0;
		name = "";
	}
	

}
