/*
 * Displays a meeting topic read-only from the launching intent's extras, with no network call; the
 * state number is turned into a label.
 */
package com.abc.activity.huiyi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.android.oa.pa.R;
import com.android.wrapper.LayoutAnimal;

/** A meeting's topic: its title, state and content, from the extras meetTitle, meetStat, meetNote. */
public class MeetingaTopic extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_topic);
		new LayoutAnimal(this).initTwo(findViewById(R.id.top)).setTitle("会议议题");
		Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.topic_title)).setText(extras.getString("meetTitle"));
		String[] states = { "未开始", "已开始", "已结束" };
		// meetStat defaults to -1 when absent, and only 0, 1 or 2 index states: 1 shows 会议状态：已开始,
		// while -1 or 3 leave the field empty.
		int stat = extras.getInt("meetStat", -1);
		((TextView) findViewById(R.id.topic_state)).setText(stat >= 0 && stat < states.length ? "会议状态：" + states[stat] : "");
		((TextView) findViewById(R.id.topic_note)).setText(extras.getString("meetNote"));
	}
}
