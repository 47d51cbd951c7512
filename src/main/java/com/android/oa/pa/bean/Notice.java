/*
 * A Serializable notice carrying its id, sender, title, body, department, send time, active flag
 * and class id, all stored as Strings and exposed through plain accessors with no validation or
 * conversion.
 */
package com.android.oa.pa.bean;

import java.io.Serializable;

public class Notice implements Serializable{
	String notify_id;
	String send_user_id;
	String msg_title;
	String msg;
	String dept_name;
	String send_time; // 发送日期
	String active_flag; // 删除标志
	String class_id; // 当前班级ID

	/**
	 * The fixed serialVersionUID keeps previously serialized notices readable after compatible
	 * field changes; changing this number makes all earlier serialized instances fail to load.
	 */
	private static final long serialVersionUID = -4875463118246041248L;

	public String getNotify_id() {
		return notify_id;
	}

	public void setNotify_id(String notify_id) {
		this.notify_id = notify_id;
	}

	public String getSend_user_id() {
		return send_user_id;
	}

	public void setSend_user_id(String send_user_id) {
		this.send_user_id = send_user_id;
	}

	public String getMsg_title() {
		return msg_title;
	}

	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public String getActive_flag() {
		return active_flag;
	}

	public void setActive_flag(String active_flag) {
		this.active_flag = active_flag;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

}
