package com.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * Student_ability_Score's score table: a header row and one row per course, drawn as Score_RA
 * draws them (TableRow and TableCell are Score_RA's).
 */
public class Student_Ability_ScoreA extends Score_RA {

	public Student_Ability_ScoreA(Context context, List<TableRow> content) {
		super(context, content);
	}
}
