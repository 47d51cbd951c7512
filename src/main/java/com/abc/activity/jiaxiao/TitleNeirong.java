/*
 * Holds one message row for the message lists, built once from the parsed reply; office is the
 * only field that can change afterwards, through its setter. The getters return the stored values
 * as they are.
 */
package com.abc.activity.jiaxiao;

/**
 * One row of get_fsi_messages (SearchView, XiaoneiMain): the message with its read state (inbox)
 * or its read / unread receipt counts (send box), and in XiaoneiMain's inbox its sender's office.
 */
public class TitleNeirong {
	private String isReply;
	/**
	 * An int, unlike the other fields, which hold the reply's strings.
	 */
	private int isRead;
	private String msg_title;
	private String msg;
	private String message_id;
	private String uName;
	private String send_time;
	private String info_show_type;
	private String type;
	private String personal;
	/**
	 * Receipt counts are kept as strings, as given to the constructor.
	 */
	private String readNum;
	private String noReadNum;
	/**
	 * Not among the constructor's arguments; it stays null until setOffice is called.
	 */
	private String office;

	/**
	 * The arguments are positional and many share the type String, so callers must keep this exact
	 * order.
	 */
	public TitleNeirong(String isReply, int isRead, String msg_title, String msg, String listnum, String message_id,
			String usertype, String uName, String status, String read_flag, String send_time, String info_show_type,
			String user_type_id, String msgType, String type, String personal, String info_type, String readNum,
			String noReadNum) {
		this.isReply = isReply;
		this.isRead = isRead;
		this.msg_title = msg_title;
		this.msg = msg;
		this.message_id = message_id;
		this.uName = uName;
		this.send_time = send_time;
		this.info_show_type = info_show_type;
		this.type = type;
		this.personal = personal;
		this.readNum = readNum;
		this.noReadNum = noReadNum;
	}

	public String getIsReply() {
		return isReply;
	}

	public int getIsRead() {
		return isRead;
	}

	public String getMsg_title() {
		return msg_title;
	}

	public String getMsg() {
		return msg;
	}

	public String getMessage_id() {
		return message_id;
	}

	public String getuName() {
		return uName;
	}

	public String getSend_time() {
		return send_time;
	}

	public String getInfo_show_type() {
		return info_show_type;
	}

	public String getType() {
		return type;
	}

	public String getPersonal() {
		return personal;
	}

	public String getReadNum() {
		return readNum;
	}

	public String getNoReadNum() {
		return noReadNum;
	}

	public String getOffice() {
		return office;
	}

	public void setOffice(String office) {
		// Filled in after construction, for rows where the sender's office is known.
		this.office = office;
	}
}
