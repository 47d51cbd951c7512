package com.abc.xxzh.global;

/**
 * Message and group kinds of the older version. A plain name holds the title shown in the menu
 * grid (the grid compares its titles with it); the name with _V holds the app_type code sent to
 * the group-chat app and carried by MENU_MSGU_ACTION.
 */
public enum Info_show_type {
	JXQ("家校群"), JXQ_V("JXQ"),
	XKQ("学科群"), XKQ_V("XKQ"),
	BGQ("办公群"), BGQ_V("BGQ"),
	TDGL("团队管理"), TDGL_V("TDGL"),
	JZQ("家长群"), JZQ_V("JZQ"),
	XSQ("学生群"), XSQ_V("XSQ"),
	WDJXXX("我的家校信息"),
	BJXX("班级信息"),
	WKZZ("微课制作"),
	SSGL("宿舍管理"),
	XYTXL("校园通讯录"),
	JSHC("教师风采"),
	GZT("工资条"),
	TKPK("听课评课");

	private final String value;

	Info_show_type(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
