/*
 * Record of one term's eye test, height and weight for a student, stored as strings with no
 * parsing or units, plus plain accessors.
 */
package com.abc.activity.chengjiguanli.newxueji;

public class PersonalTizhongShengao {
	private String school_year;
	private String school_term;
	private String left_vision;
	private String right_vision;
	private String height;
	private String weight;

	/**
	 * All six arguments are Strings, so a swapped pair such as height and weight still compiles.
	 * The order is year, term, left vision, right vision, height, weight.
	 */
	public PersonalTizhongShengao(String school_year, String school_term,
			String left_vision, String right_vision, String height, String weight) {
		super();
		this.school_year = school_year;
		this.school_term = school_term;
		this.left_vision = left_vision;
		this.right_vision = right_vision;
		this.height = height;
		this.weight = weight;
	}

	public String getSchool_year() {
		return school_year;
	}

	public void setSchool_year(String school_year) {
		this.school_year = school_year;
	}

	public String getSchool_term() {
		return school_term;
	}

	public void setSchool_term(String school_term) {
		this.school_term = school_term;
	}

	public String getLeft_vision() {
		return left_vision;
	}

	public void setLeft_vision(String left_vision) {
		this.left_vision = left_vision;
	}

	public String getRight_vision() {
		return right_vision;
	}

	public void setRight_vision(String right_vision) {
		this.right_vision = right_vision;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

}
