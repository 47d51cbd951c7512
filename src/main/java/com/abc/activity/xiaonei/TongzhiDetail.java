package com.abc.activity.xiaonei;

import android.view.View;

import com.abc.activity.jiaxiao.HuizhiDetail;
import com.abc.oa.R;

/**
 * A staff notice (XiaoneiMain). From the inbox (name "5") it shows the extras msg_title, msg and
 * info_show_type; from the send box (name "6", message_id only) it loads the notice with its
 * receipts as HuizhiDetail does.
 */
public class TongzhiDetail extends HuizhiDetail {

	@Override
	protected String titleText() {
		return "通知详情";
	}

	@Override
	protected boolean fromExtras() {
		if (!"5".equals(getIntent().getStringExtra("name"))) {
			return false;
		}
		show(getIntent().getStringExtra("msg_title"), getIntent().getStringExtra("msg"),
				getIntent().getStringExtra("info_show_type"));
		findViewById(R.id.detail_counts).setVisibility(View.GONE);
		return true;
	}
}
