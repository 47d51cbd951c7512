package com.abc.activity.chengjiguanli.newxueji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView inside a list row: measured at the full height of its rows, so it never scrolls. */
public class SubListView extends ListView {

	public SubListView(Context context) {
		super(context);
	}

	public SubListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
