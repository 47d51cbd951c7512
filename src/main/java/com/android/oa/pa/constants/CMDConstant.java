/*
 * String tokens for the server protocol: command names, the request parameter prefix and one base
 * address. The values are sent as they are, so editing a value changes what the server receives.
 * All of them are final except USER_CLASS.
 */
package com.android.oa.pa.constants;

public class CMDConstant {
	public static final String MK_SERUTL = "http://203.0.113.1:8070/abcserver/apk/";
	public static final String CMD = "cmd";//访问cmd
	public static final String CMD_03_00="appendData";
	public static final String CMD_03_00_02="upload_fsi_messages";
	public static final String CMD_03_00_01="del_Eva_Data_m";
	public static final String CMD_03_01="getData";
	public static final String CMD_03_01_04="student";
	public static final String CMD_03_01_06="teacher_class_list";
	public static final String CMD_03_01_07="get_fsi_messages";
	public static final String CMD_03_01_08="get_user_function";//功能
	public static final String CMD_get_roll_call_class="get_roll_call_class";//班级点到
	/**
	 * 获取api的地址
	 */
	public static final String API_01="get_api_url";
	/**
	 * 获取学校信息
	 */
	public static final String CMD_01="get_school_list";
	/**
	 * 登陆
	 */
	public static final String REQUEST_01="mobile_login_v2";//登陆参数
	/**
	 * Same value as Constants.REQUEST_HEADER; the two are separate constants, so changing one does
	 * not change the other.
	 */
	public static final String REQUEST_HEADER = "request=";
	public static final String BANJIDIANDAO_GRADE="grade";
	/**
	 * 获取考勤
	 */
	public static final String API_04="get_roll_call";
	public static final String API_05="save_roll_call";
	/**
	 * 获取校历
	 */
	public static final String CMD_13="get_school_calendar";
	/**
	 * 获取公告
	 */
	public static final String CMD_33="get_notice";
	/**
	 * 获取教师个人空间
	 */
	public static final String CMD_59="get_teacher_self_file";
	/**
	 * 获取教师公共空间
	 */
	public static final String CMD_60="get_teacher_public_file";
	/***
	 * 获取课程表
	 */
	public static final String CMD_19="get_courses_schedule";
	/**判断老师是否有班级**/
	public static final String GETCLASSID="check_class_teacher";
	
	/**会议二维码签到 **/
	public static final String REQUESTCODE = "setMeetingQrcodeSign";
	/**获取服务器时间**/
	public static final String REQUESTCODETIME = "get_serverTime";
	
	
	public static final String CMD_20 = "get_user_class";
	/**
	 * Not final: it starts equal to CMD_20, but any code may reassign it at runtime, and readers
	 * then see whatever value was assigned last.
	 */
	public static String USER_CLASS = CMD_20;
	/**
	 * Same value as CMD_03_01_04; two names for one token.
	 */
	public static final String STUDENT="student";
	public static final String CMD_21="get_student_guardian_tel";
	/**恢复原始登录信息**/
	public static final String CMD_66="reset_family_info";
}
