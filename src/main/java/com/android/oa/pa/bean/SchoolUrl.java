/*
 * A serializable holder for one school's identifiers and service addresses, all kept as plain
 * strings with a getter and setter each. No accessor validates, trims or derives anything: a
 * setter stores what it is given, including null or empty, and a getter returns it unchanged.
 * Every field is null until its setter runs. The fields are package-private, so classes in the
 * same package can read or write them directly without the accessors.
 */
package com.android.oa.pa.bean;

import java.io.Serializable;

public class SchoolUrl implements Serializable{
	/**
	 * Fixed stream version id: changing it makes instances serialized under the old id fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 234834491387928786L;
	//网址id
	String  school_url_id;
	//学校编号
	String school_id;
	//备注
	String remark;
	//主路径
	String  baseUrl;
	//学生图片回传地址
	String picHead;
	//学生图片路径
	String picsUrl;
	//学生照片获取
	String  picsQryUrl;
	 //登陆验证
	String loginUrl;
	//待办公文
	String  daiBanGongWenUrl;
	//公告通知
	String  gonggaotongzhiUrl;
	//api地址
	String apiUrl;
	//学生证件照片
	String  stuPicsUrl;
	//成绩图表：
	String chartPicsUrl;
	//  网评班级： 
	String webEvaluateUrl;
	//排课表：
	String paiKiUrl;
	//考评查询：
	String kaoPingQueryUrl;
	//考勤查询
	String  attendQueryUrl;
	//请假批准
	String qingJiaPiJiaUrl;
	//校历
	String  schoolCalenda;
	/** 短信地址  **/
	String smsUrl;
	/** 更新服务器地址 **/
	String updateServerUrl;
	/**特色展示**/
	String favourUrl;
	/**考评照片回传地址**/
	String picKaoDscUrl;
	/**家校交互**/
	String famschinterUrl;
	/** oa地址 **/
	String oaUrl;
	/** 成绩地址 **/
	String scoreUrl;
	
	/**
	 * The accessors for attachmentUrl come before the field itself; Java allows a field to be
	 * declared anywhere in the class body.
	 */
	public String getAttachmentUrl() {
		return attachmentUrl;
	}
	public void setAttachmentUrl(String attachmentUrl) {
		this.attachmentUrl = attachmentUrl;
	}
	/**
	 * Its comment sits after the declaration, unlike the other fields, but it is an ordinary
	 * non-transient field and is serialized like them.
	 */
	String attachmentUrl;  /**附件下载地址**/
	/**
	 * Default serialization matches fields by name, so renaming any field here, even a misspelled
	 * one, drops its value when reading back objects serialized before the rename.
	 */
	public String getSchool_url_id() {
		return school_url_id;
	}
	public void setSchool_url_id(String school_url_id) {
		this.school_url_id = school_url_id;
	}
	public String getSchool_id() {
		return school_id;
	}
	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getBaseUrl() {
		return baseUrl;
	}
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
	public String getPicHead() {
		return picHead;
	}
	public void setPicHead(String picHead) {
		this.picHead = picHead;
	}
	public String getPicsUrl() {
		return picsUrl;
	}
	public void setPicsUrl(String picsUrl) {
		this.picsUrl = picsUrl;
	}
	public String getPicsQryUrl() {
		return picsQryUrl;
	}
	public void setPicsQryUrl(String picsQryUrl) {
		this.picsQryUrl = picsQryUrl;
	}
	public String getLoginUrl() {
		return loginUrl;
	}
	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}
	public String getDaiBanGongWenUrl() {
		return daiBanGongWenUrl;
	}
	public void setDaiBanGongWenUrl(String daiBanGongWenUrl) {
		this.daiBanGongWenUrl = daiBanGongWenUrl;
	}
	public String getGonggaotongzhiUrl() {
		return gonggaotongzhiUrl;
	}
	public void setGonggaotongzhiUrl(String gonggaotongzhiUrl) {
		this.gonggaotongzhiUrl = gonggaotongzhiUrl;
	}
	public String getApiUrl() {
		return apiUrl;
	}
	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}
	public String getStuPicsUrl() {
		return stuPicsUrl;
	}
	public void setStuPicsUrl(String stuPicsUrl) {
		this.stuPicsUrl = stuPicsUrl;
	}
	public String getChartPicsUrl() {
		return chartPicsUrl;
	}
	public void setChartPicsUrl(String chartPicsUrl) {
		this.chartPicsUrl = chartPicsUrl;
	}
	public String getWebEvaluateUrl() {
		return webEvaluateUrl;
	}
	public void setWebEvaluateUrl(String webEvaluateUrl) {
		this.webEvaluateUrl = webEvaluateUrl;
	}
	public String getPaiKiUrl() {
		return paiKiUrl;
	}
	public void setPaiKiUrl(String paiKiUrl) {
		this.paiKiUrl = paiKiUrl;
	}
	public String getKaoPingQueryUrl() {
		return kaoPingQueryUrl;
	}
	public void setKaoPingQueryUrl(String kaoPingQueryUrl) {
		this.kaoPingQueryUrl = kaoPingQueryUrl;
	}
	public String getAttendQueryUrl() {
		return attendQueryUrl;
	}
	public void setAttendQueryUrl(String attendQueryUrl) {
		this.attendQueryUrl = attendQueryUrl;
	}
	public String getQingJiaPiJiaUrl() {
		return qingJiaPiJiaUrl;
	}
	public void setQingJiaPiJiaUrl(String qingJiaPiJiaUrl) {
		this.qingJiaPiJiaUrl = qingJiaPiJiaUrl;
	}
	/**
	 * The field and accessor names keep their spelling as they are; a rename must change the
	 * field, both accessors and every caller together.
	 */
	public String getSchoolCalenda() {
		return schoolCalenda;
	}
	public void setSchoolCalenda(String schoolCalenda) {
		this.schoolCalenda = schoolCalenda;
	}
	public String getSmsUrl() {
		return smsUrl;
	}
	public void setSmsUrl(String smsUrl) {
		this.smsUrl = smsUrl;
	}
	public String getUpdateServerUrl() {
		return updateServerUrl;
	}
	public void setUpdateServerUrl(String updateServerUrl) {
		this.updateServerUrl = updateServerUrl;
	}
	public String getFavourUrl() {
		return favourUrl;
	}
	public void setFavourUrl(String favourUrl) {
		this.favourUrl = favourUrl;
	}
	public String getPicKaoDscUrl() {
		return picKaoDscUrl;
	}
	public void setPicKaoDscUrl(String picKaoDscUrl) {
		this.picKaoDscUrl = picKaoDscUrl;
	}
	public String getFamschinterUrl() {
		return famschinterUrl;
	}
	public void setFamschinterUrl(String famschinterUrl) {
		this.famschinterUrl = famschinterUrl;
	}
	public String getOaUrl() {
		return oaUrl;
	}
	public void setOaUrl(String oaUrl) {
		this.oaUrl = oaUrl;
	}
	public String getScoreUrl() {
		return scoreUrl;
	}
	public void setScoreUrl(String scoreUrl) {
		this.scoreUrl = scoreUrl;
	}

}
