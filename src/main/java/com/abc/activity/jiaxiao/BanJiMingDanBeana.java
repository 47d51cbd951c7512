package com.abc.activity.jiaxiao;

/**
 * A student who can receive a class notice (SelectPersonal, FaqiTongzhi).
 */
public class BanJiMingDanBeana {
	private String student_id;
	private String student_name;
	private int isCheck;

	public String getStudent_id() {
		return student_id;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public String getStudent_name() {
		return student_name;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}
}
