package com.android.oa.pa.bean;

import java.io.Serializable;

public class School implements Serializable {
	/**
	 * The fixed serialVersionUID lets compatible changes keep stored School objects readable.
	 */
	private static final long serialVersionUID = 1042021333029767776L;
	String school_id;
	String school_name;
	String user_type_id;
	String school_type;
	String logo;
	String welcom_logo;
	String about_logo;
	String copy_right;
	String about_content;
	/**
	 * select is stored alongside the school data, but toString leaves it out.
	 */
	boolean select;

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public String getSchool_id() {
		return school_id;
	}

	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public String getUser_type_id() {
		return user_type_id;
	}

	public void setUser_type_id(String user_type_id) {
		this.user_type_id = user_type_id;
	}

	public String getSchool_type() {
		return school_type;
	}

	public void setSchool_type(String school_type) {
		this.school_type = school_type;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getWelcom_logo() {
		return welcom_logo;
	}

	public void setWelcom_logo(String welcom_logo) {
		this.welcom_logo = welcom_logo;
	}

	public String getAbout_logo() {
		return about_logo;
	}

	public void setAbout_logo(String about_logo) {
		this.about_logo = about_logo;
	}

	public String getCopy_right() {
		return copy_right;
	}

	public void setCopy_right(String copy_right) {
		this.copy_right = copy_right;
	}

	public String getAbout_content() {
		return about_content;
	}

	public void setAbout_content(String about_content) {
		this.about_content = about_content;
	}

	/**
	 * Each string field is wrapped in single quotes, and null fields print as 'null'. For example,
	 * school_id 7 and school_name Alpha start the output as {school_id:'7', school_name:'Alpha',
	 * and the remaining fields follow in declaration order.
	 */
	@Override
	public String toString() {
		return "{" + "school_id:'" + school_id + '\'' + ", school_name:'" + school_name + '\'' + ", user_type_id:'" + user_type_id + '\'' + ", school_type:'" + school_type
				+ '\'' + ", logo:'" + logo + '\'' + ", welcom_logo:'" + welcom_logo + '\'' + ", about_logo:'" + about_logo + '\'' + ", copy_right:'" + copy_right + '\''
				+ ", about_content:'" + about_content + '\'' + '}';
	}
}
