package com.abc.activity.xiaonei.bumen;

/**
 * A staff member in the recipient pickers (get_dept_user_list row); ischeck 1 = chosen. A
 * department shown on FaqiTongzhi's grid is a bean holding only its name as teacher_name.
 */
public class BumenPersonBean {
	private String teacher_id;
	private String teacher_name;
	private String dept_id;
	private int ischeck;

	public BumenPersonBean() {
	}

	public BumenPersonBean(String teacher_id, String teacher_name, String dept_id) {
		this.teacher_id = teacher_id;
		this.teacher_name = teacher_name;
		this.dept_id = dept_id;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public String getDept_id() {
		return dept_id;
	}

	public int getIscheck() {
		return ischeck;
	}

	public void setIscheck(int ischeck) {
		this.ischeck = ischeck;
	}
}
