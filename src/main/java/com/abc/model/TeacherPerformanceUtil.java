package com.abc.model;

/** One row of a teacher's salary slip or performance: item name, value and the item's number. */
public class TeacherPerformanceUtil {
	private String name;
	private String value;
	private int id;

	public TeacherPerformanceUtil(String name, String value, int id) {
		this.name = name;
		this.value = value;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public int getId() {
		return id;
	}
}
