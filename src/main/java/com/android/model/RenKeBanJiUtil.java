package com.android.model;

/**
 * A class the user teaches (get_user_class row).
 */
public class RenKeBanJiUtil {
	private String class_id;
	private String class_name;
	private int isCheck;
	private String grade_id;

	public RenKeBanJiUtil(String class_id, String class_name, int isCheck, String grade_id) {
		this.class_id = class_id;
		this.class_name = class_name;
		this.isCheck = isCheck;
		this.grade_id = grade_id;
	}

	public String getClass_id() {
		return class_id;
	}
}
