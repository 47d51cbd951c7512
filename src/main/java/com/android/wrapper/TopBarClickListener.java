/*
 * Callback for a tap on the right-hand button of the title bar.
 */
package com.android.wrapper;

/**
 * 顶部标题栏 右边按钮监听器.
 */

public interface TopBarClickListener {
	public void rightBtnClick();
}
