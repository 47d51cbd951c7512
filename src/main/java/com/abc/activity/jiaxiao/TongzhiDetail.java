package com.abc.activity.jiaxiao;

/**
 * A sent class notice (extra message_id; SearchView opens it for a notice to classes): the same
 * view as HuizhiDetail under the title "通知详情".
 */
public class TongzhiDetail extends HuizhiDetail {

	@Override
	protected String titleText() {
		return "通知详情";
	}
}
