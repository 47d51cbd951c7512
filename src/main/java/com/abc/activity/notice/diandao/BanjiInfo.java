package com.abc.activity.notice.diandao;

/** A grade (getData grade row): its id and name. */
public class BanjiInfo {
	private int grade_id;
	private String grade_name;

	public BanjiInfo(int grade_id, String grade_name) {
		this.grade_id = grade_id;
		this.grade_name = grade_name;
	}

	public int getGrade_id() {
		return grade_id;
	}

	public String getGrade_name() {
		return grade_name;
	}
}
