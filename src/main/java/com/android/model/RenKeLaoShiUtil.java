/*
 * Holds one teacher of a course: course, name, phone, id, sex, picture name and an int selection
 * flag. It has a single constructor that fills every field, and setters that overwrite fields with
 * no checks.
 */
package com.android.model;

public class RenKeLaoShiUtil {
	private int isCheck;
	private String course_name; //课程名称
	private String teacher_name; //老师名字
	private String mobile_number; //手机号码
	private String teacher_id;//老师id
	private String sex;// 性别
	private String tea_picname;//头像名称
	
	/**
	 * The parameter order differs from the field order: teacher_id is fourth, sex fifth, isCheck
	 * sixth and tea_picname last. Because all but one parameter are strings, swapped arguments
	 * still compile, so callers must follow this order exactly.
	 */
	public RenKeLaoShiUtil(String course_name, String teacher_name,
			 String mobile_number, String teacher_id,String sex,int isCheck,String tea_picname) {
		this.isCheck = isCheck;
		this.course_name = course_name;
		this.teacher_name = teacher_name;
		this.mobile_number = mobile_number;
		this.sex = sex;
		this.teacher_id = teacher_id;
		this.tea_picname = tea_picname;
	}
	public String getTea_picname() {
		return tea_picname;
	}
	public void setTea_picname(String tea_picname) {
		this.tea_picname = tea_picname;
	}
	/**
	* 获取性别
	* @return sex 性别
	*/
	public String getSex() {
		return sex;
	}
	/**
	* 设置性别
	* @param  sex 性别
	*/
	public void setSex(String sex) {
		this.sex = sex;
	}
	public int getIsCheck() {
		return isCheck;
	}
	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}
	
	public String getCourse_name() {
		return course_name;
	}
	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}
	public String getTeacher_name() {
		return teacher_name;
	}
	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}
	public String getMobile_number() {
		return mobile_number;
	}
	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}
	
	public String getTeacher_id() {
		return teacher_id;
	}
	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}
}
