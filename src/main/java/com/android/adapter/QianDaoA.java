package com.android.adapter;

import android.content.Context;

import com.android.model.KaoQinUtil;

import java.util.List;

/**
 * QianDao's grid of attendance records: the same cells as BanJiKaoQin's list (KaoQinA).
 */
public class QianDaoA extends KaoQinA {

	public QianDaoA(Context context, List<KaoQinUtil> message) {
		super(context, message);
	}
}
