package com.android.model;

/**
 * 班级名单的类型的实体类
 */
public class BanJiMingDanUtil {
	/**
	 * Each constructor fills only its own group of fields. Anything it does not take stays null,
	 * count and isCheck stay 0, and isLoad stays false.
	 */
	private String student_name;
	/**
	 * 学生请假记录的构造函数
	 * @param student_id 学生id
	 * @param student_name 学生名字
	 * @param count 请假天数
	 * @param start_time 开始时间
	 * @param end_time 结束时间
	 */
	public BanJiMingDanUtil(String student_id,String student_name, int count, String start_time, String end_time) {

		// This leave-record form sets no school_no, seat_no, class_id or mobil_number, so their
		// getters return null.
		this.student_id = student_id;
		this.student_name = student_name;
		this.count = count;
		this.start_time = start_time;
		this.end_time = end_time;
	}

	/**
	 * 学生请假记录的构造函数
	 * @param student_id 学生id
	 * @param student_name 学生名字
	 * @param school_no 学生学号
	 * @param count 请假天数
	 * @param start_time 开始时间
	 * @param end_time 结束时间
	 */
	public BanJiMingDanUtil(String student_id,String student_name,String school_no, int count, String start_time, String end_time) {

		// This differs from the five-argument form only by school_no in third place. count is
		// still the fourth argument.
		this.student_id = student_id;
		this.student_name = student_name;
		this.count = count;
		this.start_time = start_time;
		this.end_time = end_time;
		this.school_no = school_no;
	}

	/**
	 * 班级名单的类型的实体类的构造函数
	 * @param class_id 班级id
	 * @param seat_no 座号
	 * @param student_id 学生id
	 * @param school_no 学籍号
	 * @param student_name 学生姓名
	 * @param enter_school_time 入校时间
	 * @param class_name 班级名称
	 * @param sex 性别
	 * @param isCheck 选中状态
	 */
	public BanJiMingDanUtil(String class_id,String seat_no,String student_id,String school_no,String student_name,String enter_school_time, String class_name, String sex, int isCheck) {

		// Only this constructor sets class_id, sex, enter_school_time and isCheck. Every other
		// form leaves isCheck at 0.
		this.class_id = class_id;
		this.seat_no = seat_no;
		this.student_id = student_id;
		this.school_no = school_no;
		this.student_name = student_name;
		this.enter_school_time = enter_school_time;
		this.class_name = class_name;
		this.sex = sex;
		this.isCheck = isCheck;
	}

	/**
	 * 班级名单的类型的实体类的构造函数
	 * @param seat_no 座号
	 * @param student_id 学生id
	 * @param student_name 学生姓名
	 * @param class_name 班级名称
	 * @param mobil_number 手机号
	 * @param school_no 学籍号
	 */
	public BanJiMingDanUtil(String seat_no,String student_id,String student_name,String class_name,String mobil_number,String school_no) {

		// Six Strings select this form rather than the leave-record one, which needs an int
		// fourth. Here seat_no comes before student_id, the reverse of the other forms. All six
		// are Strings, so a swapped argument compiles and is stored silently.
		this.seat_no = seat_no;
		this.student_id = student_id;
		this.student_name = student_name;
		this.class_name = class_name;
		this.mobil_number = mobil_number;
		this.school_no = school_no;
	}
	private String student_id; //学生id
	private String school_no; //学生学号
	private String seat_no; //学生座号
	private String class_id;//班级id
	private String sex; // 性别
	private String enter_school_time ; //入校时间
	private String class_name; //班级名称
	private String mobil_number; //手机号
	/**
	 * count is an int day total, while start_time and end_time stay unparsed text. Nothing here
	 * checks that they agree.
	 */
	private int count;//请假天数
	private String start_time;//开始时间
	private String end_time;//结束时间
	private int isCheck;
	
	/**
	 * This initializer runs before any constructor body, so every instance starts with false
	 * whichever form built it.
	 */
	private Boolean isLoad = false;
	
	/**
	 * Returns null only after setIsLoad(null), and unboxing that null into a boolean throws
	 * NullPointerException.
	 */
	public Boolean getIsLoad() {
		return isLoad;
	}
	public void setIsLoad(Boolean isLoad) {
		this.isLoad = isLoad;
	}
	/**
	* 获取手机号码
	* @return mobil_number 手机号码
	*/
	public String getMobil_number() {
		return mobil_number;
	}
	/**
	* 设置手机号码
	* @param  mobil_number 手机号码
	*/
	public void setMobil_number(String mobil_number) {
		this.mobil_number = mobil_number;
	}
	/**
	* 获取开始时间
	* @return start_time 开始时间
	*/
	public String getStart_time() {
		return start_time;
	}
	/**
	* 设置开始时间
	* @param  start_time 开始时间
	*/
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	/**
	* 获取结束时间
	* @return end_time 结束时间
	*/
	public String getEnd_time() {
		return end_time;
	}
	/**
	* 设置结束时间
	* @param  end_time 结束时间
	*/
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	/**
	* 获取请假天数
	* @return count 返回请假天数
	*/
	public int getCount() {
		return count;
	}
	/**
	* 设置请假天数
	* @param  count 当前请假天数
	*/
	public void setCount(int count) {
		this.count = count;
	}
	/**
	 * @return the class_id 班级id
	 */
	public String getClass_id() {
		return class_id;
	}
	/**
	 * @param class_id 班级id
	 */
	public void setClass_id(String class_id) {
		this.class_id = class_id;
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
	* 获取学生id
	* @return student_id 学生id
	*/
	public String getStudent_id() {
		return student_id;
	}
	/**
	* 设置学生id
	* @param student_id 学生id
	*/
	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}
	/**
	* 获取学生学校号码
	* @return school_no 学生学校号码
	*/
	public String getSchool_no() {
		return school_no;
	}
	/**
	* 设置学生学校号码
	* @param school_no 学生学校号码
	*/
	public void setSchool_no(String school_no) {
		this.school_no = school_no;
	}
	/**
	* 获取学生姓名
	* @return student_name 学生姓名
	*/
	public String getStudent_name() {
		return student_name;
	}
	/**
	* 设置学生姓名
	* @param student_name 学生姓名
	*/
	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}
	/**
	* 获取入学时间
	* @return enter_school_time 入学时间
	*/
	public String getEnter_school_time() {
		return enter_school_time;
	}
	/**
	* 设置入学时间
	* @param enter_school_time 入学时间
	*/
	public void setEnter_school_time(String enter_school_time) {
		this.enter_school_time = enter_school_time;
	}
	/**
	* 获取班级名称
	* @return class_name 班级名称
	*/
	public String getClass_name() {
		return class_name;
	}
	/**
	* 设置班级名称
	* @param class_name 班级名称
	*/
	public void setClass_name(String class_name) {
		this.class_name = class_name;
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
	/**
	* @return 选中状态
	*/
	public int getIsCheck() {
		return isCheck;
	}
	/**
	* @param isCheck 选中状态
	*/
	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}
}
