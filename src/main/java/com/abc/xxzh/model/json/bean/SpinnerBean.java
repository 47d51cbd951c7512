package com.abc.xxzh.model.json.bean;

/** A school's look (name, id, check state, logos, copyright, about text); ZLogin only constructs it. */
public class SpinnerBean {
	private String name;
	private String id;
	private int check;
	private String logo;
	private String welcom_logo;
	private String about_logo;
	private String copy_right;
	private String about_content;

	public SpinnerBean(String name, String id, int check, String logo, String welcom_logo, String about_logo,
			String copy_right, String about_content) {
		this.name = name;
		this.id = id;
		this.check = check;
		this.logo = logo;
		this.welcom_logo = welcom_logo;
		this.about_logo = about_logo;
		this.copy_right = copy_right;
		this.about_content = about_content;
	}
}
