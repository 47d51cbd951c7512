/*
 * Shared int codes for the program: Handler message codes, plus request and result code pairs for
 * activities started for a result.
 */
package com.android.global;

public class Constant {
  public static final int MSG_ANIM_CLEAR = 100;
  public static final int MSG_ANIM_CLEAR2 = 101;
  
  /**
   * Has the same value, 101, as MSG_ANIM_CLEAR2, so one switch statement cannot use both as case
   * labels.
   */
  public static final int MSG_Fond_VB = 101;
  public static final int MSG_SET_SELECT = 22;
  public static final int MSG_PICTURE_UPLODE = 11;
	public static final int MSG_PICTURE_NO_FIND = 12;
  public static final int MSG_CANCEL = 13;
  public static final int MSG_DIA_SHOW = 15;
  public static final int MSG_DIA_CANCLE = 16;
  public static final int MSG_SHOW_NO_PMI = 17;
  public static final int MSG_JSON_T = 18;
  public static final int MSG_SET_HERO_0 = 19;
  public static final int MSG_SET_HERO_POSITION = 20;
  public static final int MSG_AddView = 21;
  /**
   * Has the same value, 22, as MSG_SET_SELECT, so one switch cannot tell them apart.
   */
  public static final int MSG_AddView2 = 22;
  /**
   * Runs from 23 to 33. MSG_SEND_FIRST is 24 and each later ordinal adds one, so MSG_SEND_TEN is
   * 33.
   */
  public static final int MSG_send = 23;
  public static final int MSG_SEND_FIRST = 24;
  public static final int MSG_SEND_SECOND = 25;
  public static final int MSG_SEND_THREE = 26;
  public static final int MSG_SEND_FOUR = 27;
  public static final int MSG_SEND_FIVE = 28;
  public static final int MSG_SEND_SIX = 29;
  public static final int MSG_SEND_SEVEN = 30;
  public static final int MSG_SEND_EIGHT = 31;
  public static final int MSG_SEND_NIGHT = 32;
  public static final int MSG_SEND_TEN = 33;
  
  
  public static final int MSG_LIST_CLEAR = 99;
  
  public static final int MSG_FA = 200;
  
  //跳转到班级页的requestCode与resultCode
  public static final int Intent_For_Class_Request=300;
  /**
   * Each screen uses two consecutive values, the request followed by its result. Together they run
   * from 300 to 307, above every message code in this class.
   */
  public static final int Intent_For_Class_Result=301;
  
  //跳转到班级学生页的requestCode与resultCode
  public static final int Intent_For_Studetnt_Request=302;
  public static final int Intent_For_Studetnt_Result=303;
  
  //跳转到项目页的requestCode与resultCode
  public static final int Intent_For_Item_Request=304;
  public static final int Intent_For_Item_Result=305;
  
  //跳转到扫描页的requestCode与resultCode
  public static final int TO_SCAN_Request=306;
  public static final int TO_SCAN_Result=307;
}
