package com.abc.xxzh.model.json.bean;

/** A school's look (name, id, check state, logos, copyright, about text); ZLogin only constructs it. */
public class SpinnerBean {

	public SpinnerBean(String name, String id, int check, String logo, String welcom_logo, String about_logo,
			String copy_right, String about_content) {
	}
}
