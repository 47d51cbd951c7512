package com.android.wrapper;

/**
 * 顶部标题栏 Spinner选择 事件监听 .
 */
 
public interface TopSpinnerClickListener {
	/**
	 * Carries no selected value, so implementers read the spinner state themselves.
	 */
	void centerBtnClick();
}
