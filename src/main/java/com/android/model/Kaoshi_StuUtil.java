package com.android.model;

/**
 * 该类是描述的是：考试中需要加载的学生类型的实体表
 */
public class Kaoshi_StuUtil {
	/**
	 * Every field is a String, including seat and admission numbers. Leading zeros are kept, and
	 * comparisons between them are textual, so "10" sorts before "9".
	 */
	private String student_id; //学生id
	private String school_no; //学生学号
	private String student_name; //学生名字
	private String class_name; //班级名称
	private String seat_layout_name; //座位布局名称
	private String kaoshi_name; //考试名称
	private String exam_place; //考试地点
	private String kaoshi_seat_no; //考试座位号
	private String exam_admission_no; //准考证号
	
	/**
	 * 考试中学生类型的实体类的构造函数
	 * @param student_id 学生id
	 * @param school_no 学生学号
	 * @param student_name 学生名字
	 * @param class_name 班级名称
	 * @param seat_layout_name 座位布局名称
	 * @param kaoshi_name 考试名字	
	 * @param exam_place 考试地点
	 * @param kaoshi_seat_no 考试座位号
	 * @param exam_admission_no 准考证号
	 */
	public Kaoshi_StuUtil(String student_id, String school_no,
			String student_name, String class_name, String seat_layout_name,
			String kaoshi_name, String exam_place, String kaoshi_seat_no,String exam_admission_no) {

		// Nine Strings in fixed order and no other constructor, so each instance is built with all
		// of them, null allowed. A swapped pair such as school_no and exam_admission_no compiles
		// and is stored silently.
		this.student_id = student_id;
		this.school_no = school_no;
		this.student_name = student_name;
		this.class_name = class_name;
		this.seat_layout_name = seat_layout_name;
		this.kaoshi_name = kaoshi_name;
		this.exam_place = exam_place;
		this.kaoshi_seat_no = kaoshi_seat_no;
		this.exam_admission_no = exam_admission_no;
	}
	
	
	
	/**
	* 获取学生id
	* @return student_id 返回学生id
	*/
	public String getStudent_id() {
		return student_id;
	}
	/**
	* 传入学生id
	* @param student_id 输入学生id
	*/
	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}
	/**
	* 获取学籍号
	* @return school_no 学籍号
	*/
	public String getSchool_no() {
		return school_no;
	}
	/**
	* 设置学籍号
	* @param  school_no 学籍号
	*/
	public void setSchool_no(String school_no) {
		this.school_no = school_no;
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
	* @param  student_name 学生名字
	*/
	public void setStudent_name(String student_name) {
		this.student_name = student_name;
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
	* 获取座位布局名称
	* @return seat_layout_name 座位布局名称
	*/
	public String getSeat_layout_name() {
		return seat_layout_name;
	}
	/**
	* 设置座位布局名称
	* @param  seat_layout_name 座位布局名称
	*/
	public void setSeat_layout_name(String seat_layout_name) {
		this.seat_layout_name = seat_layout_name;
	}
	/**
	* 获取考试名称
	* @return kaoshi_name 考试名称
	*/
	public String getKaoshi_name() {
		return kaoshi_name;
	}
	/**
	* 设置考试名称
	* @param kaoshi_name 考试名称
	*/
	public void setKaoshi_name(String kaoshi_name) {
		this.kaoshi_name = kaoshi_name;
	}
	/**
	* 获取考试地点
	* @return exam_place 考试地点
	*/
	public String getExam_place() {
		return exam_place;
	}
	/**
	* 设置考试地点
	* @param  exam_place 考试地点
	*/
	public void setExam_place(String exam_place) {
		this.exam_place = exam_place;
	}
	/**
	* 获取考场座位号
	* @return kaoshi_seat_no 考场座位号
	*/
	public String getKaoshi_seat_no() {
		return kaoshi_seat_no;
	}
	/**
	* 设置考场座位号
	* @param  kaoshi_seat_no 考场座位号
	*/
	public void setKaoshi_seat_no(String kaoshi_seat_no) {
		this.kaoshi_seat_no = kaoshi_seat_no;
	}
	/**
	* 获取准考证号
	* @return exam_admission_no 准考证号
	*/
	public String getExam_admission_no() {
		return exam_admission_no;
	}
	/**
	* 设置准考证号
	* @param  exam_admission_no 准考证号
	*/
	public void setExam_admission_no(String exam_admission_no) {
		this.exam_admission_no = exam_admission_no;
	}
}
