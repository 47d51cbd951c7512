/*
 * Holds one lesson of the weekly timetable. All values are kept as strings, so weekday, half day
 * and section must be compared as text or parsed by the caller. class_name and user_id are
 * accepted by the constructor but not kept.
 */
package com.android.model;

/**
 * One lesson of get_courses_schedule: weekday 1-5, half day 1 (morning) or 2, section 1-9, times
 * "HH:mm".
 */
public class CourseUtil {
	private String teacher_name;
	/**
	 * week_day, half_day and class_section are text such as "1", not numbers, so "10" sorts before
	 * "9" in a plain text comparison.
	 */
	private String week_day;
	private String half_day;
	private String class_section;
	private String course_name;
	private String begin_time;
	private String end_time;

	public CourseUtil(String class_name, String teacher_name, String week_day, String half_day,
			String class_section, String user_id, String course_name, String begin_time, String end_time) {
		this.teacher_name = teacher_name;
		this.week_day = week_day;
		this.half_day = half_day;
		this.class_section = class_section;
		this.course_name = course_name;
		this.begin_time = begin_time;
		this.end_time = end_time;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public String getWeek_day() {
		return week_day;
	}

	public String getHalf_day() {
		return half_day;
	}

	public String getClass_section() {
		return class_section;
	}

	public String getCourse_name() {
		return course_name;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}
}
