/*
 * Holds one guardian's details as eight strings fixed at construction; there are no setters, and
 * each getter returns its stored value unchanged.
 */
package com.abc.activity.chengjiguanli.newxueji;

/** A guardian of a student's record (get_new_student_info guardians row). */
public class PersonalziInfo {
	private String name;
	private String title;
	private String age;
	private String contact_tel;
	private String card_type;
	private String card_no;
	private String work_nature;
	private String work_addr;

	/**
	 * Stores each argument as given, with no checks, so any value may be null or empty and the
	 * getters hand that back.
	 */
	public PersonalziInfo(String name, String title, String age, String contact_tel, String card_type,
			String card_no, String work_nature, String work_addr) {
		this.name = name;
		this.title = title;
		this.age = age;
		this.contact_tel = contact_tel;
		this.card_type = card_type;
		this.card_no = card_no;
		this.work_nature = work_nature;
		this.work_addr = work_addr;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getContact_tel() {
		return contact_tel;
	}

	public String getCard_type() {
		return card_type;
	}

	public String getCard_no() {
		return card_no;
	}

	public String getWork_nature() {
		return work_nature;
	}

	public String getWork_addr() {
		return work_addr;
	}
}
