package com.android.activity.notice;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.android.oa.pa.R;
import com.android.wrapper.LayoutAnimal;

/**
 * One meeting from Meeting's list (Bundle MeetID, meetTitle, meetNote, meetVote, meetStat): its
 * title, its state (stat 0 not started, 1 under way, 2 over; vote 1 = it has a vote) and its topic.
 */
public class MeetingTopic extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.meetingtopic);
		new LayoutAnimal(this).initTwo(findViewById(R.id.top)).setTitle("会议议题");
		Bundle b = getIntent().getExtras();
		String[] stats = {"未开始", "进行中", "已结束"};
		int stat = b.getInt("meetStat");
		String state = stat >= 0 && stat < stats.length ? stats[stat] : "";
		if (b.getInt("meetVote") == 1) {
			state = state + "，有表决";
		}
		((TextView) findViewById(R.id.textView1)).setText(b.getString("meetTitle"));
		((TextView) findViewById(R.id.textView2)).setText(state);
		((TextView) findViewById(R.id.textView3)).setText(b.getString("meetNote"));
	}
}
