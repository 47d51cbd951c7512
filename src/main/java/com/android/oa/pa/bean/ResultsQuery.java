/*
 * A Serializable exam entry with its name, id, invigilation id and a hasScore value kept as a
 * String, so callers compare text rather than test a boolean.
 */
package com.android.oa.pa.bean;

import java.io.Serializable;

/**
 * The serialVersionUID is derived from the class, so field changes break old serialized data.
 */
public class ResultsQuery implements Serializable {
    String hasScore;
    String stu_exam_name;
    String stu_exam_id;
    String exam_invigilate_id;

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

    public String getHasScore() {
        return hasScore;
    }

    public void setHasScore(String hasScore) {
        this.hasScore = hasScore;
    }

    public String getExam_invigilate_id() {
        return exam_invigilate_id;
    }

    public void setExam_invigilate_id(String exam_invigilate_id) {
        this.exam_invigilate_id = exam_invigilate_id;
    }
}
