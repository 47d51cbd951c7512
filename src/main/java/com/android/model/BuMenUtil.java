/*
 * Holds one department as three strings (id, name, sort number) plus an int flag; the no-argument
 * constructor leaves the strings null and the flag 0, while the four-argument one fills all of
 * them.
 */
package com.android.model;

public class BuMenUtil {
	private String dept_id;//部门主键ID 
	private String dept_name;//部门名称
	private String sort_no;//排序号
	/**
	 * Only stored and returned here; this class gives its values no meaning.
	 */
	private int ischeck;
	
	public BuMenUtil(){}
	
	public BuMenUtil(String dept_id,String dept_name, String sort_no, int ischeck) {
		this.dept_id = dept_id;
		this.dept_name = dept_name;
		this.sort_no = sort_no;
		this.ischeck = ischeck;
	}
	
	public int getIscheck() {
		return ischeck;
	}

	public void setIscheck(int ischeck) {
		this.ischeck = ischeck;
	}

	public String getDept_id() {
		return dept_id;
	}
	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}
	public String getDept_name() {
		return dept_name;
	}
	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}
	public String getSort_no() {
		return sort_no;
	}
	public void setSort_no(String sort_no) {
		this.sort_no = sort_no;
	}
	 
}
