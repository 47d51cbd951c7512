/*
 * Holds exam-invigilation data as plain strings, spread over four constructors that each fill a
 * different subset of fields and leave the rest null. A caller must read only the fields that
 * match the constructor it used, or set the others through the setters. None of the accessors
 * parse, check or copy anything. Dates and times stay as text, so no ordering between begin and
 * end time is enforced.
 */
package com.android.model;

public class Exam_InvigilateUtil {
	private String exam_invigilate_id;
	private String exam_invigilate_name;
	private String stu_exam_id;
	private String stu_exam_name;
	private String seat_layout_kaoshi_id;
	private String teacher_name;
	private String course_name;
	private String exam_date;
	private String exam_begin_time;
	private String exam_end_time;
	private String exam_place;
	private String kaoshi_name;
	private String exam_time_id;
	
	/**
	 * Fills only the invigilation id and the student exam id and name; the other ten fields stay
	 * null.
	 */
	public Exam_InvigilateUtil(String exam_invigilate_id,String stu_exam_id,String stu_exam_name) {
		this.exam_invigilate_id = exam_invigilate_id;
		this.stu_exam_id = stu_exam_id;
		this.stu_exam_name = stu_exam_name;
	}
	
	
	/**
	 * The only constructor that sets exam_time_id, so getExam_time_id returns null for objects
	 * built any other way unless setExam_time_id is called.
	 */
	public Exam_InvigilateUtil(String course_name,String exam_date, String exam_begin_time,
			String exam_end_time,String exam_time_id) {
		this.course_name = course_name;
		this.exam_date = exam_date;
		this.exam_begin_time = exam_begin_time;
		this.exam_end_time = exam_end_time;
		this.exam_time_id = exam_time_id;
	}
	

	/**
	 * Fills seat layout, teacher, course, date, begin and end time, place and exam name; both
	 * invigilation fields, both student exam fields and exam_time_id stay null.
	 */
	public Exam_InvigilateUtil(String seat_layout_kaoshi_id,String teacher_name,
			 String course_name, String exam_date, String exam_begin_time,
			String exam_end_time, String exam_place, String kaoshi_name) {
		this.seat_layout_kaoshi_id = seat_layout_kaoshi_id;
		this.teacher_name = teacher_name;
		this.course_name = course_name;
		this.exam_date = exam_date;
		this.exam_begin_time = exam_begin_time;
		this.exam_end_time = exam_end_time;
		this.exam_place = exam_place;
		this.kaoshi_name = kaoshi_name;
	}
	
	public String getStu_exam_id() {
		return stu_exam_id;
	}

	public void setStu_exam_id(String stu_exam_id) {
		this.stu_exam_id = stu_exam_id;
	}
	public String getStu_exam_name() {
		return stu_exam_name;
	}

	public void setStu_exam_name(String stu_exam_name) {
		this.stu_exam_name = stu_exam_name;
	}

	public void setSeat_layout_kaoshi_id(String seat_layout_kaoshi_id) {
		this.seat_layout_kaoshi_id = seat_layout_kaoshi_id;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public void setExam_date(String exam_date) {
		this.exam_date = exam_date;
	}

	public void setExam_begin_time(String exam_begin_time) {
		this.exam_begin_time = exam_begin_time;
	}

	public void setExam_end_time(String exam_end_time) {
		this.exam_end_time = exam_end_time;
	}

	public void setExam_place(String exam_place) {
		this.exam_place = exam_place;
	}

	public void setKaoshi_name(String kaoshi_name) {
		this.kaoshi_name = kaoshi_name;
	}

	public String getExam_time_id() {
		return exam_time_id;
	}

	public void setExam_time_id(String exam_time_id) {
		this.exam_time_id = exam_time_id;
	}
	
	/**
	 * Sets just the invigilation id and name, which tells it apart from the three-string
	 * constructor above by its argument count.
	 */
	public Exam_InvigilateUtil(String exam_invigilate_id,String exam_invigilate_name) {
		this.exam_invigilate_id = exam_invigilate_id;
		this.exam_invigilate_name = exam_invigilate_name;
		
	}
	public String getExam_invigilate_id() {
		return exam_invigilate_id;
	}
	public void setExam_invigilate_id(String exam_invigilate_id) {
		this.exam_invigilate_id = exam_invigilate_id;
	}
	public String getExam_invigilate_name() {
		return exam_invigilate_name;
	}
	public void setExam_invigilate_name(String exam_invigilate_name) {
		this.exam_invigilate_name = exam_invigilate_name;
	}

	public String getSeat_layout_kaoshi_id() {
		return seat_layout_kaoshi_id;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public String getCourse_name() {
		return course_name;
	}

	public String getExam_date() {
		return exam_date;
	}

	public String getExam_begin_time() {
		return exam_begin_time;
	}

	public String getExam_end_time() {
		return exam_end_time;
	}

	public String getExam_place() {
		return exam_place;
	}

	public String getKaoshi_name() {
		return kaoshi_name;
	}

	
}
