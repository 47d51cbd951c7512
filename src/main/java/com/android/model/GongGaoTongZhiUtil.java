package com.android.model;

/**
 * 
 * 此类描述的是：公告通知的实体类
 */
public class GongGaoTongZhiUtil {
	private String notify_id;//通知公告ID
	private String send_user_id;//发送人ID
	private String msg_title ;//通知标题
	private String msg;//通知内容
	private String dept_name;//部门名称
	private String send_time;//发送时间
	/**
	 * active_flag and send_time stay plain text, and no value is checked or parsed here.
	 */
	private String active_flag;//激活标志
	/**
	 * 公告通知的实体类的构造函数
	 * @param notify_id 通知公告ID
	 * @param send_user_id 发送人ID
	 * @param msg_title 通知标题
	 * @param msg 通知内容
	 * @param dept_name 部门名称
	 * @param send_time 发送时间
	 * @param active_flag 激活标志
	 */
	public GongGaoTongZhiUtil(String notify_id,String send_user_id,String msg_title, String msg, String dept_name,
			String send_time, String active_flag) {
		// There is no no-argument constructor, so every instance needs all seven values, though
		// any may be null. All are Strings, so the declared order is the only guard: a swap
		// compiles and is stored as given.
		this.notify_id = notify_id;
		this.send_user_id = send_user_id;
		this.msg_title = msg_title;
		this.msg = msg;
		this.dept_name = dept_name;
		this.send_time = send_time;
		this.active_flag = active_flag;
	}
	/**
	* 获取通知公告ID
	* @return notify_id 通知公告ID
	*/
	public String getNotify_id() {
		return notify_id;
	}
	/**
	* 设置通知公告ID
	* @param  notify_id 通知公告ID
	*/
	public void setNotify_id(String notify_id) {
		this.notify_id = notify_id;
	}
	/**
	* 获取发送人ID
	* @return send_user_id 发送人ID
	*/
	public String getSend_user_id() {
		return send_user_id;
	}
	/**
	* 设置发送人ID
	* @param  send_user_id 发送人ID
	*/
	public void setSend_user_id(String send_user_id) {
		this.send_user_id = send_user_id;
	}
	/**
	* 获取通知标题
	* @return msg_title 通知标题
	*/
	public String getMsg_title() {
		return msg_title;
	}
	/**
	* 设置通知标题
	* @param  msg_title 通知标题
	*/
	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}
	/**
	* 获取通知内容
	* @return msg 通知内容
	*/
	public String getMsg() {
		return msg;
	}
	/**
	* 设置通知内容
	* @param  msg 通知内容
	*/
	public void setMsg(String msg) {
		this.msg = msg;
	}
	/**
	* 获取部门名称
	* @return dept_name 部门名称
	*/
	public String getDept_name() {
		return dept_name;
	}
	/**
	* 设置部门名称
	* @param  dept_name 部门名称
	*/
	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}
	/**
	* 获取发送时间
	* @return send_time 发送时间
	*/
	public String getSend_time() {
		return send_time;
	}
	/**
	* 设置发送时间
	* @param  send_time 发送时间
	*/
	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}
	/**
	* 获取激活标志
	* @return active_flag 激活标志
	*/
	public String getActive_flag() {
		return active_flag;
	}
	/**
	* 设置激活标志
	* @param  active_flag 激活标志
	*/
	public void setActive_flag(String active_flag) {
		this.active_flag = active_flag;
	}
	
	
	
}
