/*
 * Holds one student row for the class lists, keeping the seat number, ids, name, class name and
 * sex exactly as the strings were given.
 */
package com.abc.activity.notice.diandao;

/** A student of a class list (getStudentsList row). */
public class BanjidiandaoBean {
	private String seat_no;
	private String student_id;
	private String student_name;
	private String class_name;
	private String sex;

	/**
	 * All arguments are strings in a fixed order, so callers must keep the order or fields get
	 * swapped silently.
	 */
	public BanjidiandaoBean(String class_id, String seat_no, String student_id, String school_no,
			String student_name, String class_name, String sex) {
		this.seat_no = seat_no;
		this.student_id = student_id;
		this.student_name = student_name;
		this.class_name = class_name;
		this.sex = sex;
	}

	public String getSeat_no() {
		return seat_no;
	}

	public String getStudent_id() {
		return student_id;
	}

	public String getStudent_name() {
		return student_name;
	}

	public String getClass_name() {
		return class_name;
	}

	public String getSex() {
		return sex;
	}
}
