/*
 * Holds one message's fields as plain text, filled either all at once by the ten-argument
 * constructor or field by field after the no-argument constructor through setters. Nothing in the
 * class parses or checks the values, so a null or empty string is stored and returned exactly as
 * given.
 */
package com.android.model;

/**
 * A message of the inbox or outbox (get_fsi_messages row, sx_table/fx_table row).
 */
public class ShouXinUtil {
	/**
	 * Set only through the ten-argument constructor.
	 */
	private String message_id;
	private String msg_title;
	private String usertype;
	private String uName;
	private String msg;
	private String read_flag;
	private String send_time;
	private String info_show_type;
	private String msgType;
	private String type;

	public ShouXinUtil() {
	}

	/**
	 * Arguments are assigned in declaration order, so callers must pass them in exactly this
	 * order; swapping two strings still compiles but puts the values in the wrong fields.
	 */
	public ShouXinUtil(String message_id, String msg_title, String usertype, String uName, String msg,
			String read_flag, String send_time, String info_show_type, String msgType, String type) {
		this.message_id = message_id;
		this.msg_title = msg_title;
		this.usertype = usertype;
		this.uName = uName;
		this.msg = msg;
		this.read_flag = read_flag;
		this.send_time = send_time;
		this.info_show_type = info_show_type;
		this.msgType = msgType;
		this.type = type;
	}

	public String getMsg_title() {
		return msg_title;
	}

	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setRead_flag(String read_flag) {
		this.read_flag = read_flag;
	}

	/**
	 * Returned exactly as stored; no date parsing or formatting happens here.
	 */
	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public String getInfo_show_type() {
		return info_show_type;
	}

	public void setInfo_show_type(String info_show_type) {
		this.info_show_type = info_show_type;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setType(String type) {
		this.type = type;
	}
}
