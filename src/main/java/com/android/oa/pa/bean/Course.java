/*
 * Holds the fields of one timetable cell as plain strings, set one by one through setters after
 * default construction. Of its sixteen fields, only teacher name, weekday, section and course name
 * can be read back through a getter.
 */
package com.android.oa.pa.bean;

/**
 * One timetable cell from get_student_courses_schedule.
 */
public class Course {
    /**
     * Package-private, so classes in com.android.oa.pa.bean can read these fields directly without
     * getters.
     */
    String class_name;
    String teacher_name;
    /**
     * Kept as text; no range or format check is done, so any ordering by day or section has to
     * parse it first.
     */
    String week_day;
    String half_day;
    String class_section;
    String user_id;
    String course_name;
    String course_id;
    String class_id;
    String grade_no;
    String mobile_number;
    /**
     * Begin and end times are stored as received, not parsed.
     */
    String begin_time;
    String end_time;
    String name;
    String grade_id;
    String place_name;

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getWeek_day() {
        return week_day;
    }

    public void setWeek_day(String week_day) {
        this.week_day = week_day;
    }

    public void setHalf_day(String half_day) {
        this.half_day = half_day;
    }

    public String getClass_section() {
        return class_section;
    }

    public void setClass_section(String class_section) {
        this.class_section = class_section;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setGrade_no(String grade_no) {
        this.grade_no = grade_no;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public void setPlace_name(String place_name) {
        this.place_name = place_name;
    }
}
