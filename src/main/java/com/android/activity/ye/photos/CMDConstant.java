/*
 * Holds compile-time constants for the school service client: base URLs, login and command names
 * sent as plain strings, numeric package codes and message type names. Nothing here runs. Every
 * field is static final with a constant initializer, so Java copies each value into the classes
 * that read it. A changed value therefore only takes effect in classes that are recompiled.
 */
package com.android.activity.ye.photos;

public class CMDConstant {
	/**
	 * A constant boolean switch; an if on it can be removed by the compiler when it is false, so
	 * changing it needs a full rebuild of every class that reads it.
	 */
	public static final boolean isOpenDBT = true; 
	/**
	 * Base directory URL ending in a slash, so a file name can be appended directly with no
	 * separator.
	 */
	public static final String MK_SERUTL = "http://203.0.113.10:8070/abcserver/apk/";
	
	/**
	 * API_URL and API_S1_URL share scheme, host, port and directory and differ only in the script
	 * name.
	 */
	public static final String API_URL = "http://api.server.example:8060/api_abc/api-center.php";
	public static final String API_S1_URL = "http://api.server.example:8060/api_abc/api-s1.php";
	
	/**
	 * Same script as API_S1_URL but with no port given, so the scheme's default port is used.
	 */
	public static final String CMD_API_ABC_URL = "http://api.server.example/api_abc/api-s1.php";
	public static final String CMD_TEST_URL = "http://203.0.113.10:8070/abcserver/gprs";
	public static final String CMD = "cmd";
	public static final String COND = "cond";
	/**
	 * Numeric package codes written in hex; they are not consecutive (1, 3, 4, 5, 7, 9, 19), so
	 * any table indexed by them has gaps.
	 */
	public static final int UPDATA_BAIDU_PKG = 0x01;
	public static final int ADD_FRIEND_PKG = 0x03;
	// 用户更新
	public static final int USER_DATA = 0x04;
	// 添加群数据
	public static final int ADD_QUN_PKG = 0x05;
	/**
	 * 0x13 is decimal 19, not 13, and it is declared out of order between 0x05 and 0x07.
	 */
	public static final int DATA_PKG = 0x13;
	public static final int SEND_QUN_MSG_PKG = 0x07;
	public static final int SEND_USER_MSG_PKG = 0x09;
	
	/**
	 * Single-character marker strings; each character is in the Basic Multilingual Plane, so
	 * String.length() is 1 for both.
	 */
	public static final String FLAG_1 = "※";
	public static final String FLAG_0 = "卍";
	
	public static final String ParamName = "name";
	
	/** HTTP 请求头部*/
	public static final String REQUEST_HEADER = "request=";
	/** api - login */
	public static final String REQUEST_01 = "mobile_login";
	/**
	 * REQUEST_HEADER ends with an equals sign, so appending REQUEST_01 gives request=mobile_login
	 * with nothing in between.
	 */
	public static final String REQUEST_02 = "api_login_inside";
	
	// API接口
	public static final String API_01 = "get_api_url";
	/**
	 * API_ constants use a different prefix from the CMD_ constants but hold the same kind of
	 * value, a command name string.
	 */
	public static final String API_02 = "get_my_voting_user";
	public static final String API_03 = "apply_voting";
	public static final String API_04 = "get_roll_call";
	// 保存点名
	public static final String API_05 = "save_roll_call";
	// 查看参赛人数
	public static final String CMD_41 = "get_roll_call_count";

	/**
	 * CMD_41 is declared above CMD_01, so the numbers follow neither file order nor one sequence;
	 * search by value, not by number.
	 */
	public static final String CMD_01 = "get_school_list";
	
	/** 
	 * 获取年级部门列表
	 * */
	public static final String CMD_02 = "get_dept_list_ex";
	
	/**
	 * CMD_03_00 and CMD_03_01 head two groups; the extra digits only group names in Java, and each
	 * constant carries one plain string, for example CMD_03_00_02 holds upload_fsi_messages.
	 */
	public static final String CMD_03_00 = "appendData";
	/** 
	 * 删除评价内容
	 * 
	 * */
	public static final String CMD_03_00_01 = "del_Eva_Data_m";
	/** 
	 * 上传老师、家长、学生信息
	 * 
	 * */
	public static final String CMD_03_00_02 = "upload_fsi_messages";
	/** 
	 * 上传评价内容
	 * 
	 * */
	public static final String CMD_03_00_03 = "upload_eva_data_m";

	/**
	 * Numbering under CMD_03_01 goes from 02 to 04 with no 03.
	 */
	public static final String CMD_03_01 = "getData";
	
	/** 
	 * 解析用户信息
	 * 
	 * 
	 * */
	public static final String CMD_03_01_01 = "jiaxiao_login";
	/** 
	 * 获取评价明细
	 * 
	 * 
	 * */
	public static final String CMD_03_01_02 = "get_eva_detail";
	public static final String CMD_03_01_04 = "student";
	public static final String CMD_03_01_05 = "student_inside";
	public static final String CMD_03_01_06 = "teacher_class_list";
	public static final String CMD_03_01_07 = "get_fsi_messages";

	/** 
	 * 获取用户功能权限
	 * 
	 * 
	 * */
	public static final String CMD_03_01_08 = "get_user_function";
	public static final String CMD_03_01_09 = "class";
	/** 
	 * 获取学生三率
	 * 
	 * 
	 * */
	public static final String CMD_03_01_10 = "get_stu_sanlv";
	/** 
	 * 获取年级
	 * 
	 * 
	 * */
	public static final String CMD_03_01_11 = "grade";
	public static final String CMD_03_01_12 = "get_bangui";
	public static final String CMD_03_01_13 = "get_bangui_detail";
	/** 
	 * 获取监考老师
	 * 
	 * 
	 * */
	public static final String CMD_03_01_14 = "get_exam_invigilator_layout";
	/** 
	 * 获取考试列表
	 * 
	 * 
	 * */
	public static final String CMD_03_01_15 = "get_exam_time_list";
	public static final String CMD_03_01_16 = "get_seat_layout_kaoshi_stu";
	/** 
	 * 获取监考老师名单
	 * 
	 * 
	 * */
	public static final String CMD_03_01_17 = "get_exam_invigilate_list";
	/** 
	 * 获取评价汇总
	 * 
	 * 
	 * */
	public static final String CMD_03_01_18 = "get_eva_gather_item";
	/** 
	 * 获取评课
	 * 
	 * 
	 * */
	public static final String CMD_03_01_19 = "get_eva_gather";
	/** 
	 * 获取学生考试列表
	 * 
	 * 
	 * */
	public static final String CMD_03_01_20 = "get_stu_exams";
	/** 
	 * 获取成绩
	 * 
	 * 
	 * */
	public static final String CMD_03_01_21 = "get_stu_scores";


	/** 
	 * 部门人员列表(学生列表)
	 * */
	public static final String CMD_04 = "get_dept_user_list";
	/** 
	 * 获取活动列表
	 * */
	public static final String CMD_05 = "get_voting_list_h";
	
	/** 
	 * 获取用户课表
	 * */
	public static final String CMD_06 = "get_user_course";
	
	/** 
	 * 获取学生考试科目信息
	 * */
	public static final String CMD_07 = "get_stu_exam_course";
	
	/** 
	 * 获取学生交叉汇总信息
	 * */
	public static final String CMD_08 = "get_stu_ability_score_crosstab";
	
	/** 
	 * 获取老师工资
	 * */
	public static final String CMD_09 = "teacher_salary";
	
	/** 
	 * 获取老师各项指标
	 * */
	public static final String CMD_10 = "get_teacher_performance";
	
	/** 
	 * 获取所有活动参赛人员信息
	 * */
	public static final String CMD_11 = "get_all_voting_user_h";
	
	/** 
	 * 获取活动参赛人员详细信息
	 * */
	public static final String CMD_12 = "get_user_vote_photo_h";
	
	public static final String CMD_13 = "get_school_calendar";
	/** 
	 * 获取教工号
	 */
	public static final String CMD_14 = "get_teacher_id";
	/** 
	 * 获取用户权限
	 */
	public static final String CMD_15 = "get_user_role";
	public static final String CMD_16 = "get_teacher_teach_course";
	
	/** 
	 * 获取用户考勤记录
	 */
	public static final String CMD_17 = "get_student_attendance_detail";
	
	/** 
	 * 修改用户密码
	 */
	public static final String CMD_18 = "user_change_pwd";
	
	/** 
	 * 获取班级课表信息
	 */
	public static final String CMD_19 = "get_courses_schedule";
	
	
	/** 
	 * 获取用户班级信息
	 */
	public static final String CMD_20 = "get_user_class";
	public static final String CMD_21 = "get_student_guardian_tel";
	
	/** 
	 * 获取课堂评估列表
	 */
	public static final String CMD_22 = "teaching_evaluation_list";
	
	/** 
	 * 获取学生进出门打卡记录
	 */
	public static final String CMD_23 = "get_stu_schoolGate_attend_detail";
	
	/**
	 * Values mix case, as in get_stu_schoolGate_attend_detail and del_Eva_Data_m, and
	 * String.equals compares them case-sensitively.
	 */
	public static final String CMD_24 = "teaching_evaluation_objective";
	
	/** 
	 * 获取老师作业列表
	 */
	public static final String CMD_25 = "get_teacher_student_homework";
	
	public static final String CMD_26 = "get_student_homework_time_list";
	
	public static final String CMD_27 = "add_student_homework_detail";
	
	public static final String CMD_28 = "teaching_evaluation_class";
	
	public static final String CMD_29 = "save_dy_file";
	
	public static final String CMD_30 = "get_stu_classroom_punch_card_summary";
	
	/**
	 * CMD_31 with CMD_33 and CMD_32 with CMD_34 pair a set_ command with the get_ command for the
	 * same data name.
	 */
	public static final String CMD_31 = "set_notice";
	
	public static final String CMD_32 = "set_growing";
	
	public static final String CMD_33 = "get_notice";
	
	public static final String CMD_34 = "get_growing";
	
	public static final String CMD_35 = "get_public_room_use";
	
	public static final String CMD_36 = "get_public_room_all";
	
	public static final String CMD_37 = "teacher_is_point";
	
	public static final String CMD_38 = "point_teacher_meeting";
	
	public static final String CMD_39 = "add_teacher_elegant";
	
	public static final String CMD_40 = "get_teacher_elegant";
	
	/** 
	 * 获取学生员考勤信息
	 */
	public static final String CMD_42 = "get_student_class_attend_summary";
	
	/** 
	 * 获取学生员考勤信息
	 */
	public static final String CMD_43 = "get_student_class_attend_detail";
	
	/** 
	 * 获取学生员考勤信息
	 */
	public static final String CMD_44 = "get_stu_classroom_punch_card_detail";
	
	/** 
	 * 获取学生员考勤信息
	 */
	public static final String CMD_45 = "get_stu_schoolGate_attend_summary";
	
	/** 
	 * 保存设备信息
	 */
	public static final String CMD_46 = "save_mac";
	
	/**
	 * CMD_42 to CMD_45 share one doc text; their values tell them apart: class-attendance summary
	 * and detail, classroom punch-card detail, and school-gate summary.
	 */
	public static final String CMD_47 = "un_evaluation_stu_list";
	public static final String CMD_48 = "get_user_account_id";

	/**
	 * Message type names are strings, separate from the numeric package codes above.
	 */
	public static final String MSG_TYPE_01 = "class_to_parents";
	public static final String MSG_TYPE_02 = "teacher_to_teacher";
	public static final String MSG_TYPE_03 = "qhd_table";
}
