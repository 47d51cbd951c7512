/*
 * A Serializable per-course result within one exam, holding the course name and id, exam id,
 * score, position percentage, average and grade student id, all as Strings, so any arithmetic
 * needs parsing by the caller.
 */
package com.android.oa.pa.bean;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID the JVM computes one from the class structure, so any field
 * change breaks reading instances serialized before it.
 */
public class RecordDetails implements Serializable {
    String course_name;
    String stu_exam_id;
    String course_id;
    String score;
    String position_percent;
    String average;
    String grade_student_id;

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getStu_exam_id() {
        return stu_exam_id;
    }

    public void setStu_exam_id(String stu_exam_id) {
        this.stu_exam_id = stu_exam_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPosition_percent() {
        return position_percent;
    }

    public void setPosition_percent(String position_percent) {
        this.position_percent = position_percent;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public String getGrade_student_id() {
        return grade_student_id;
    }

    public void setGrade_student_id(String grade_student_id) {
        this.grade_student_id = grade_student_id;
    }
}
