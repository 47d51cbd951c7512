package com.android.model;

public class KaoQinUtil {
	private String stu_punch_card_id; //打卡id
	private String student_name; //学生姓名
	private String seat_no; //座号
	/**
	 * Date and time are separate unparsed Strings, and this class never combines or parses them.
	 */
	private String punchCard_date; //打卡日期
	private String punchCard_time; //打卡时间
	private String verifyMode; //验证方式
	private String place_name; //地点名称
	private String action; //动作
	private String user_id;//用户id
	private String file_name;
	
	/**
	 * The full form is the only one that sets file_name. The first nine arguments are all Strings
	 * in fixed order, so a swapped pair such as punchCard_date and punchCard_time compiles and is
	 * stored as given.
	 */
	public KaoQinUtil(String stu_punch_card_id, String student_name,
			String seat_no, String punchCard_date, String punchCard_time,
			String verifyMode, String place_name, String action,
			String user_id, int isCheck, String file_name) {
		this.stu_punch_card_id = stu_punch_card_id;
		this.student_name = student_name;
		this.seat_no = seat_no;
		this.punchCard_date = punchCard_date;
		this.punchCard_time = punchCard_time;
		this.verifyMode = verifyMode;
		this.place_name = place_name;
		this.action = action;
		this.user_id = user_id;
		this.isCheck = isCheck;
		this.file_name = file_name;
	}
	
	/**
	 * Same order as the full form minus the trailing file_name, which stays null. isCheck is the
	 * only int and is always tenth.
	 */
	public KaoQinUtil(String stu_punch_card_id, String student_name,
			String seat_no, String punchCard_date, String punchCard_time,
			String verifyMode, String place_name, String action,
			String user_id, int isCheck) {
		this.stu_punch_card_id = stu_punch_card_id;
		this.student_name = student_name;
		this.seat_no = seat_no;
		this.punchCard_date = punchCard_date;
		this.punchCard_time = punchCard_time;
		this.verifyMode = verifyMode;
		this.place_name = place_name;
		this.action = action;
		this.user_id = user_id;
		this.isCheck = isCheck;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
	/**
	 * It is declared below the constructors but has no initializer, so its position changes
	 * nothing. It holds whatever the constructor passed.
	 */
	private int isCheck;
	
	public int getIsCheck() {
		return isCheck;
	}
	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}
	/**
	* 获取用户id
	* @return user_id 用户id
	*/
	public String getUser_id() {
		return user_id;
	}
	/**
	* 设置用户id
	* @param user_id 用户id
	*/
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	/**
	* 获取打卡记录ID
	* @return stu_punch_card_id 打卡记录ID
	*/
	public String getStu_punch_card_id() {
		return stu_punch_card_id;
	}
	/**
	* 设置打卡记录ID
	* @param stu_punch_card_id 打卡记录ID
	*/
	public void setStu_punch_card_id(String stu_punch_card_id) {
		this.stu_punch_card_id = stu_punch_card_id;
	}
	/**
	* 获取学生名字
	* @return student_name 学生名字
	*/
	public String getStudent_name() {
		return student_name;
	}
	/**
	* 设置学生名字
	* @param student_name 学生名字
	*/
	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}
	/**
	* 获取座号
	* @return seat_no 座号
	*/
	public String getSeat_no() {
		return seat_no;
	}
	/**
	* 设置座号
	* @param seat_no 座号
	*/
	public void setSeat_no(String seat_no) {
		this.seat_no = seat_no;
	}
	/**
	* 获取打卡日期
	* @return punchCard_date 打卡日期
	*/
	public String getPunchCard_date() {
		return punchCard_date;
	}
	/**
	* 设置打卡日期
	* @param punchCard_date 打卡日期
	*/
	public void setPunchCard_date(String punchCard_date) {
		this.punchCard_date = punchCard_date;
	}
	/**
	* 获取打卡时间
	* @return punchCard_time 打卡时间
	*/
	public String getPunchCard_time() {
		return punchCard_time;
	}
	/**
	* 设置打卡时间
	* @param punchCard_time 打卡时间
	*/
	public void setPunchCard_time(String punchCard_time) {
		this.punchCard_time = punchCard_time;
	}
	/**
	* 获取验证方式
	* @return verifyMode 验证方式
	*/
	public String getVerifyMode() {
		return verifyMode;
	}
	/**
	* 设置验证方式
	* @param verifyMode 验证方式
	*/
	public void setVerifyMode(String verifyMode) {
		this.verifyMode = verifyMode;
	}
	/**
	* 获取地点名称
	* @return place_name 地点名称
	*/
	public String getPlace_name() {
		return place_name;
	}
	/**
	* 设置地点名称
	* @param place_name 地点名称
	*/
	public void setPlace_name(String place_name) {
		this.place_name = place_name;
	}
	/**
	* 获取动作
	* @return action 动作
	*/
	public String getAction() {
		return action;
	}
	
	/**
	* 设置动作
	* @param action 动作
	*/
	public void setAction(String action) {
		this.action = action;
	}
	
	
}
