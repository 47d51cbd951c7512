/*
 * Keeps the signed-in account and its student, class and school context as strings, set and read
 * one field at a time through accessors. It neither parses numbers nor checks that related fields
 * agree with each other. Two fields, isDengji and device, can be set but have no getter here.
 */
package com.android.oa.pa.bean;

/**
 * Signed-in user as returned by family_login / third_login. Every value is kept as text.
 */
public class User {
    /**
     * Stored as returned; nothing here combines or checks key and sid.
     */
    String key;
    String sid;
    String isDengji;
    String current_team;
    String current_year;
    /**
     * Kept as text, so leading zeros and a trailing letter survive unchanged.
     */
    String id_card;
    String user_id;
    /**
     * Text rather than a number, so a value with leading zeros keeps them.
     */
    String school_no;
    String grade_no;
    String account_id;
    String student_id;
    String user_code;
    /**
     * Held as text; code that needs a number must parse it, and parsing throws on a value that is
     * not numeric.
     */
    String user_type_id;
    /**
     * Kept as text, so a leading zero or a plus sign stays intact.
     */
    String mobile_number;
    String user_relation;
    String guardian_name;
    String student_name;
    String school_name;
    /**
     * Ids are text; two ids are equal only when their strings match exactly, so "01" and "1"
     * differ.
     */
    String school_id;
    String class_id;
    String class_name;
    String grade_id;
    String account_passwd;
    String device;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Write-only here: no getter for isDengji exists in this class.
     */
    public void setIsDengji(String isDengji) {
        this.isDengji = isDengji;
    }

    public String getCurrent_team() {
        return current_team;
    }

    public void setCurrent_team(String current_team) {
        this.current_team = current_team;
    }

    public String getCurrent_year() {
        return current_year;
    }

    public void setCurrent_year(String current_year) {
        this.current_year = current_year;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSchool_no() {
        return school_no;
    }

    public void setSchool_no(String school_no) {
        this.school_no = school_no;
    }

    public String getGrade_no() {
        return grade_no;
    }

    public void setGrade_no(String grade_no) {
        this.grade_no = grade_no;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getUser_type_id() {
        return user_type_id;
    }

    public void setUser_type_id(String user_type_id) {
        this.user_type_id = user_type_id;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getUser_relation() {
        return user_relation;
    }

    public void setUser_relation(String user_relation) {
        this.user_relation = user_relation;
    }

    public String getGuardian_name() {
        return guardian_name;
    }

    public void setGuardian_name(String guardian_name) {
        this.guardian_name = guardian_name;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getAccount_passwd() {
        return account_passwd;
    }

    public void setAccount_passwd(String account_passwd) {
        this.account_passwd = account_passwd;
    }

    /**
     * Write-only here: no getter for device exists in this class.
     */
    public void setDevice(String device) {
        this.device = device;
    }
}
