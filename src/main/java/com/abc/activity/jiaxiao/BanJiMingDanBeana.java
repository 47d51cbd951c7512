package com.abc.activity.jiaxiao;

import com.android.oa.pa.bean.Student;

/**
 * A student who can receive a class notice (SelectPersonal, FaqiTongzhi): a class-list student
 * with its tick.
 */
public class BanJiMingDanBeana extends Student {
	private int isCheck;

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}
}
