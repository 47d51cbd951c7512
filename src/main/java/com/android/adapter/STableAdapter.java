package com.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * ShiPu's menu table: rows of cells drawn as Score_RA draws them (TableRow and TableCell are
 * Score_RA's).
 */
public class STableAdapter extends Score_RA {

	public STableAdapter(Context context, List<TableRow> content) {
		super(context, content);
	}
}
