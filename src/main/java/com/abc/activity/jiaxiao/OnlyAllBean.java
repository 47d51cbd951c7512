package com.abc.activity.jiaxiao;

import com.android.model.RenKeBanJiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the user's classes (allclass_id), kept by the screens that load them.
 */
public class OnlyAllBean {

	private static OnlyAllBean instance;

	public List<RenKeBanJiUtil> allclass_id = new ArrayList<RenKeBanJiUtil>();

	public static synchronized OnlyAllBean getInstance() {
		if (instance == null) {
			instance = new OnlyAllBean();
		}
		return instance;
	}
}
