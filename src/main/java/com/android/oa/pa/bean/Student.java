/*
 * One pupil entry holding id, name, sex, seat number, an index letter and a header position, each
 * set through a setter and passed between screens by serialization.
 */
package com.android.oa.pa.bean;

import java.io.Serializable;

/**
 * One row of the class list. Serializable so it can travel as the "student" extra.
 */
public class Student implements Serializable {
    String student_id;
    String student_name;
    String sex;
    String seat_no;
    /**
     * Set from outside; nothing here derives it from the name.
     */
    String firstLetter;
    /**
     * Has a setter but no getter; only code in this package can read it directly.
     */
    int headIndex;

    /**
     * A fixed id keeps a serialized Student readable after compatible changes to the class, such
     * as added fields, as long as the value stays 1L.
     */
    private static final long serialVersionUID = 1L;

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSeat_no() {
        return seat_no;
    }

    public void setSeat_no(String seat_no) {
        this.seat_no = seat_no;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setHeadIndex(int headIndex) {
        this.headIndex = headIndex;
    }
}
