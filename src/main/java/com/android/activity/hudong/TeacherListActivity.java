/*
 * An activity that adds nothing to the base Activity's creation.
 */
package com.android.activity.hudong;

import android.app.Activity;
import android.os.Bundle;

public class TeacherListActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

}
