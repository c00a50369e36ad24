/*
 * Plain data object for a new party account that Add_Customer serializes with Gson, so the field
 * names become the JSON keys. Numeric fields are boxed Integers, and Gson's default settings leave
 * out any field that is null rather than sending it as 0.
 */
package com.wellebex.setup;

/**
 * A new customer (party account) as Add_Customer posts it to party/saveMobile; Gson writes the
 * field names, in the order of Add_Customer's constructor call.
 */
public class Add_CustomerE {
	String account_id;
	Integer pid;
	String date;
	String name;
	String address;
	String phone_off;
	String uaddress;
	String idn;
	String fax;
	String email;
	String contact_person;
	String area;
	String city;
	String country;
	String cnic;
	String tln;
	String type;
	String note;
	/**
	 * credit_limit and opening_balance are Integers, so amounts must be whole numbers before they
	 * reach the constructor.
	 */
	Integer credit_limit;
	String uname;
	String urdu_name;
	Integer opening_balance;
	Integer level3;
	Integer active;
	Integer uid;
	String mobile;

	/**
	 * Callers pass all 26 values by position, so the argument order must be kept when a field is
	 * added or moved.
	 */
	public Add_CustomerE(String account_id, Integer pid, String date, String name, String address,
			String phone_off, String uaddress, String idn, String fax, String email, String contact_person,
			String area, String city, String country, String cnic, String tln, String type, String note,
			Integer credit_limit, String uname, String urdu_name, Integer opening_balance, Integer level3,
			Integer active, Integer uid, String mobile) {
		this.account_id = account_id;
		this.pid = pid;
		this.date = date;
		this.name = name;
		this.address = address;
		this.phone_off = phone_off;
		this.uaddress = uaddress;
		this.idn = idn;
		this.fax = fax;
		this.email = email;
		this.contact_person = contact_person;
		this.area = area;
		this.city = city;
		this.country = country;
		this.cnic = cnic;
		this.tln = tln;
		this.type = type;
		this.note = note;
		this.credit_limit = credit_limit;
		this.uname = uname;
		this.urdu_name = urdu_name;
		this.opening_balance = opening_balance;
		this.level3 = level3;
		this.active = active;
		this.uid = uid;
		this.mobile = mobile;
	}
}
