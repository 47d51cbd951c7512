package com.abc.activity.jiaxiao;

import java.util.List;

/**
 * One class in SelectPersonal: all its students (list) and those chosen (selectlist, null when
 * none), kept in OnlyAllBean.banjilist.
 */
public class BanJiStudentsBean {
	private String class_id;
	private String class_name;
	private List<BanJiMingDanBeana> list;
	private List<BanJiMingDanBeana> selectlist;

	public BanJiStudentsBean(String class_id, String class_name, List<BanJiMingDanBeana> list) {
		this.class_id = class_id;
		this.class_name = class_name;
		this.list = list;
	}

	public String getClass_id() {
		return class_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public List<BanJiMingDanBeana> getList() {
		return list;
	}

	public List<BanJiMingDanBeana> getSelectlist() {
		return selectlist;
	}

	public void setSelectlist(List<BanJiMingDanBeana> selectlist) {
		this.selectlist = selectlist;
	}
}
