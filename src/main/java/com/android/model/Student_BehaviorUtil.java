package com.android.model;

/**
 * One behaviour record of a student (get_student_behavior): date, time, kind and what happened.
 */
public class Student_BehaviorUtil {
	private String date;
	private String time;
	private String type;
	private String action;

	public Student_BehaviorUtil(String date, String time, String type, String action) {
		this.date = date;
		this.time = time;
		this.type = type;
		this.action = action;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getAction() {
		return action;
	}
}
