/*
 * Loads a notice's receipt rows and shows the message, the counts and the recipient list. onCreate
 * sets the title from titleText and, unless fromExtras says the extras suffice, runs load on a new
 * thread. load fills the fields and posts what 1, and the handler passes them to show and builds
 * the counts line and the list. titleText, fromExtras and show are protected hooks a subclass can
 * override to reuse this screen.
 */
package com.abc.activity.jiaxiao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A sent notice with its receipts (extra message_id; SearchView passes name "1" for a notice to
 * persons): title, text, time and sender, the read / unread counts, and each recipient with its
 * state, from getData get_fsi_message_receipt.
 */
public class HuizhiDetail extends BaseActivity {
	protected MobileOAApp appState;
	private List<String> recipients = new ArrayList<String>();
	private String msgTitle = "";
	private String msgText = "";
	private String sent = "";
	private int read;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Unread is derived: with 5 receipt rows of which 3 have isRead 1, the counts line
			// reads 已读 3 人 未读 2 人; no rows give 0 and 0.
			if (msg.what == 1) {
				show(msgTitle, msgText, sent);
				((TextView) findViewById(R.id.detail_counts)).setText("已读 " + read + " 人   未读 " + (recipients.size() - read) + " 人");
				((ListView) findViewById(R.id.notify_list)).setAdapter(new ArrayAdapter<String>(HuizhiDetail.this,
						android.R.layout.simple_list_item_1, recipients));
			} else {
				appState.makeText(HuizhiDetail.this, String.valueOf(msg.obj));
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_detail);
		appState = (MobileOAApp) getApplicationContext();
		((TextView) findViewById(R.id.title)).setText(titleText());
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// When a subclass returns true, no request is made and the handler never fires, so the
		// counts and the list stay as laid out.
		if (!fromExtras()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					load();
				}
			}).start();
		}
	}

	/** The screen's title. */
	protected String titleText() {
		return "回执详情";
	}

	/** True when the extras hold all the screen shows (no receipts to load). */
	protected boolean fromExtras() {
		return false;
	}

	protected void show(String title, String text, String time) {
		((TextView) findViewById(R.id.detail_title)).setText(title);
		((TextView) findViewById(R.id.detail_msg)).setText(text);
		((TextView) findViewById(R.id.detail_time)).setText(time);
	}

	private void load() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("message_id", getIntent().getStringExtra("message_id"));
			jsonUtil.resolveJson(jsonUtil.head("getData", "get_fsi_message_receipt").cond(cond).page().requestApi());
			// Title, text and sent are overwritten on each row, so they end with the last row's
			// values; an empty result leaves them as empty strings.
			while (jsonUtil.moveToNext()) {
				msgTitle = jsonUtil.getStringColumn("msg_title");
				msgText = jsonUtil.getStringColumn("msg");
				sent = jsonUtil.getStringColumn("send_time") + " " + jsonUtil.getStringColumn("uName");
				// Only the exact string 1 counts as read; any other value is listed as unread.
				boolean isRead = "1".equals(jsonUtil.getStringColumn("isRead"));
				if (isRead) {
					read++;
				}
				recipients.add(jsonUtil.getStringColumn("recv_name") + (isRead ? "  已读" : "  未读"));
			}
			appState.sendMsg(handler, 1);
		} catch (Exception e) {
			appState.sendMsg(handler, 2, e.getMessage());
		}
	}
}
