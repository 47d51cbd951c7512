/*
 * Plain holder for the details of up to three contacts, grouped as one, two and three. Each group
 * has the same seven string fields: name, relation to the student, phone, ID type, ID number,
 * nature of work and employer. The accessors only read and write fields, with no checks, and every
 * field starts as null.
 */
package com.abc.activity.chengjiguanli.newxueji;

public class JiaxiaoInfo {
	/**
	 * Fields of the first contact. The two and three groups below repeat this layout field for
	 * field.
	 */
	private String onename;// 姓名
	private String oneguanxi;// 学生关系
	private String onephone;// 手机号码
	private String onezhengjian;// 证件类型
	private String onezhengjianNo;// 证件号
	private String oneWorkxingzhi;// 工作性质
	private String oneWorkAddr;// 工作单位

	/**
	 * Second contact, with the same meanings as the first group.
	 */
	private String twoname;// 姓名
	private String twoguanxi;// 学生关系
	private String twophone;// 手机号码
	private String twozhengjian;// 证件类型
	private String twozhengjianNo;// 证件号
	private String twoWorkxingzhi;// 工作性质
	private String twoWorkAddr;// 工作单位

	/**
	 * Third contact, with the same meanings as the first group.
	 */
	private String threename;// 姓名
	private String threeguanxi;// 学生关系
	private String threephone;// 手机号码
	private String threezhengjian;// 证件类型
	private String threezhengjianNo;// 证件号
	private String threeWorkxingzhi;// 工作性质
	private String threeWorkAddr;// 工作单位

	public String getOnename() {
		return onename;
	}

	public void setOnename(String onename) {
		this.onename = onename;
	}

	public String getOneguanxi() {
		return oneguanxi;
	}

	public void setOneguanxi(String oneguanxi) {
		this.oneguanxi = oneguanxi;
	}

	public String getOnephone() {
		return onephone;
	}

	public void setOnephone(String onephone) {
		this.onephone = onephone;
	}

	public String getOnezhengjian() {
		return onezhengjian;
	}

	public void setOnezhengjian(String onezhengjian) {
		this.onezhengjian = onezhengjian;
	}

	public String getOnezhengjianNo() {
		return onezhengjianNo;
	}

	public void setOnezhengjianNo(String onezhengjianNo) {
		this.onezhengjianNo = onezhengjianNo;
	}

	public String getOneWorkxingzhi() {
		return oneWorkxingzhi;
	}

	public void setOneWorkxingzhi(String oneWorkxingzhi) {
		this.oneWorkxingzhi = oneWorkxingzhi;
	}

	public String getOneWorkAddr() {
		return oneWorkAddr;
	}

	public void setOneWorkAddr(String oneWorkAddr) {
		this.oneWorkAddr = oneWorkAddr;
	}

	public String getTwoname() {
		return twoname;
	}

	public void setTwoname(String twoname) {
		this.twoname = twoname;
	}

	public String getTwoguanxi() {
		return twoguanxi;
	}

	public void setTwoguanxi(String twoguanxi) {
		this.twoguanxi = twoguanxi;
	}

	public String getTwophone() {
		return twophone;
	}

	public void setTwophone(String twophone) {
		this.twophone = twophone;
	}

	public String getTwozhengjian() {
		return twozhengjian;
	}

	public void setTwozhengjian(String twozhengjian) {
		this.twozhengjian = twozhengjian;
	}

	public String getTwozhengjianNo() {
		return twozhengjianNo;
	}

	public void setTwozhengjianNo(String twozhengjianNo) {
		this.twozhengjianNo = twozhengjianNo;
	}

	public String getTwoWorkxingzhi() {
		return twoWorkxingzhi;
	}

	public void setTwoWorkxingzhi(String twoWorkxingzhi) {
		this.twoWorkxingzhi = twoWorkxingzhi;
	}

	public String getTwoWorkAddr() {
		return twoWorkAddr;
	}

	public void setTwoWorkAddr(String twoWorkAddr) {
		this.twoWorkAddr = twoWorkAddr;
	}

	public String getThreename() {
		return threename;
	}

	public void setThreename(String threename) {
		this.threename = threename;
	}

	public String getThreeguanxi() {
		return threeguanxi;
	}

	public void setThreeguanxi(String threeguanxi) {
		this.threeguanxi = threeguanxi;
	}

	public String getThreephone() {
		return threephone;
	}

	public void setThreephone(String threephone) {
		this.threephone = threephone;
	}

	public String getThreezhengjian() {
		return threezhengjian;
	}

	public void setThreezhengjian(String threezhengjian) {
		this.threezhengjian = threezhengjian;
	}

	public String getThreezhengjianNo() {
		return threezhengjianNo;
	}

	public void setThreezhengjianNo(String threezhengjianNo) {
		this.threezhengjianNo = threezhengjianNo;
	}

	public String getThreeWorkxingzhi() {
		return threeWorkxingzhi;
	}

	public void setThreeWorkxingzhi(String threeWorkxingzhi) {
		this.threeWorkxingzhi = threeWorkxingzhi;
	}

	public String getThreeWorkAddr() {
		return threeWorkAddr;
	}

	public void setThreeWorkAddr(String threeWorkAddr) {
		this.threeWorkAddr = threeWorkAddr;
	}

}
