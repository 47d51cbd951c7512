package com.abc.oa.bean;

import com.android.oa.pa.bean.Function;

/**
 * A server module (get_appModule row) of the older version: the new version's Function plus the
 * module's permission, module_quxian ("" or a number as text).
 */
public class WebUrlBean extends Function {

	String module_quxian = "";

	public WebUrlBean(String module_name, String module_type, String module_place, String module_logo,
			String module_url, String auth_code, String module_object, String text_closed) {
		setModule_name(module_name);
		setModule_type(module_type);
		setModule_place(module_place);
		setModule_logo(module_logo);
		setModule_url(module_url);
		setAuth_code(auth_code);
		setModule_object(module_object);
		setText_closed(text_closed);
	}

	public String getModule_quxian() {
		return module_quxian;
	}

	public void setModule_quxian(String module_quxian) {
		this.module_quxian = module_quxian;
	}
}
