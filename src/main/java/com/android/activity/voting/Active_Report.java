package com.android.activity.voting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Sign-up for a voting activity (extra voting_list_id) the user has not joined. No sign-up
 * command is known in this version: it opens the activity's own page (Active_Content), where the
 * rules and the sign-up are, and closes.
 */
public class Active_Report extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = new Intent(this, Active_Content.class);
		i.putExtra("voting_list_id", getIntent().getStringExtra("voting_list_id"));
		startActivity(i);
		finish();
	}
}
