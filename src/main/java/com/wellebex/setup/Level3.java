/*
 * Holds one level-3 entry as four strings. Add_Customer builds one for each element of the
 * server's "level3" array, lists the getName() values in its spinner, and parses getL3() with
 * Integer.valueOf into the id it sends for the selected entry.
 */
package com.wellebex.setup;

public class Level3 {

	private String l1name;
	private String l2name;
	private String name;
	private String l3;

	public Level3(String l1name, String l2name, String name, String l3) {
		this.l1name = l1name;
		this.l2name = l2name;
		this.name = name;
		this.l3 = l3;
	}

	/**
	 * @return the l1name
	 */
	public String getL1name() {
		return l1name;
	}

	/**
	 * @param l1name
	 *            the l1name to set
	 */
	public void setL1name(String l1name) {
		this.l1name = l1name;
	}

	/**
	 * @return the l2name
	 */
	public String getL2name() {
		return l2name;
	}

	/**
	 * @param l2name
	 *            the l2name to set
	 */
	public void setL2name(String l2name) {
		this.l2name = l2name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A value that is not a decimal integer makes that parse in Add_Customer throw.
	 */
	public String getL3() {
		return l3;
	}

	public void setL3(String l3) {
		this.l3 = l3;
	}
}
