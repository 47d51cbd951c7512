/*
 * Carries one colleague's details as text plus an int tick state, built either in one call by the
 * eight-argument constructor or step by step through setters. The values are stored unchanged,
 * with no validation or parsing.
 */
package com.android.model;

/**
 * A colleague of a department (get_dept_user_list row, tongshi cache row). isCheck 1 = ticked.
 */
public class TongShiUtil {
	private String teacher_id;
	private String teacher_name;
	private String industry_no;
	private String user_id;
	private String mobile_number;
	private String sex;
	/**
	 * The only non-text field; the no-argument constructor leaves it at 0, not the ticked value 1,
	 * until setIsCheck is called.
	 */
	private int isCheck;
	private String pic_name;

	public TongShiUtil() {
	}

	/**
	 * Positional string arguments: teacher_id comes before user_id and mobile_number before sex,
	 * so a call with two of them swapped compiles and stores them in the wrong fields.
	 */
	public TongShiUtil(String teacher_id, String teacher_name, String industry_no, String user_id,
			String mobile_number, String sex, int isCheck, String pic_name) {
		this.teacher_id = teacher_id;
		this.teacher_name = teacher_name;
		this.industry_no = industry_no;
		this.user_id = user_id;
		this.mobile_number = mobile_number;
		this.sex = sex;
		this.isCheck = isCheck;
		this.pic_name = pic_name;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public void setIndustry_no(String industry_no) {
		this.industry_no = industry_no;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getMobile_number() {
		return mobile_number;
	}

	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getIsCheck() {
		return isCheck;
	}

	/**
	 * Stores any int; nothing here limits it to 0 or 1.
	 */
	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	public String getPic_name() {
		return pic_name;
	}

	public void setPic_name(String pic_name) {
		this.pic_name = pic_name;
	}
}
