package com.abc.wrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.xxzh.utils.GetPostUtil;
import com.android.oa.pa.utils.BASE64Encoder;
import com.android.oa.pa.utils.HMACSHA1;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Sends one notice of the two FaqiTongzhi screens: an appendData of table dy_upload_fsi_messages
 * to the school's api, as FaXin builds it by hand. Sends run one after another on one worker
 * thread, in the order they were asked; the reply's msg is shown in a toast.
 */
public class InterfacePost {
	private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

	private final Context context;
	private final MobileOAApp appState;

	public InterfacePost(Context context) {
		this.context = context.getApplicationContext();
		this.appState = (MobileOAApp) this.context;
	}

	/**
	 * @param send_user_role_id sender's role ("" in both callers)
	 * @param dept_id           department of the sender ("" or "0")
	 * @param info_show_type    "信息回复" (receipt asked) or "普通信息"
	 * @param office_name       sender's office, shown to the recipients
	 * @param recv_user_id      recipients' ids, comma separated (students or teachers)
	 * @param type              "0" app message, "1" SMS copy
	 * @param info_type         "text" or "SMS"
	 * @param content           body
	 * @param content_title     title
	 * @param msg_type          class_to_parents or teacher_to_teacher
	 * @param recv_class_id     recipient classes, comma separated
	 */
	public void faxin(String send_user_role_id, String dept_id, String info_show_type, String office_name,
			String recv_user_id, String type, String info_type, String content, String content_title,
			String msg_type, String recv_class_id) {
		try {
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			JSONObject cond = new JSONObject();
			cond.put("recv_user_id", recv_user_id);
			cond.put("recv_class_id", recv_class_id);
			cond.put("send_user_role_id", send_user_role_id);
			cond.put("dept_id", dept_id);
			cond.put("send_user_id", appState.getAccount_id());
			cond.put("office_name", office_name);
			cond.put("content_title", content_title);
			cond.put("content", content);
			cond.put("content_type", "simple");
			cond.put("send_form", "0");
			cond.put("info_show_type", info_show_type);
			cond.put("type", type);
			cond.put("info_type", info_type);
			cond.put("msg_type", msg_type);
			cond.put("task_start_time", now);
			cond.put("expiry", now);
			cond.put("reply_time", now);
			JSONObject request = new JSONObject();
			request.put("cmd", "appendData");
			request.put("tableName", "dy_upload_fsi_messages");
			request.put("tableTag", "fzsz_upload_fsi_messages");
			request.put("sid", appState.getSessionId());
			request.put("key", appState.getSessionKey());
			request.put("cond", cond);
			request.put("data", new JSONObject());
			request.put("page", new JSONObject());
			final String json = request.toString();
			final String url = appState.getApiUrl();
			SENDER.execute(new Runnable() {
				@Override
				public void run() {
					post(url, json);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Posts request, time and sign (HMAC-SHA1 of "request=…&time=…", as FaXin signs) as form fields. */
	private void post(String url, String request) {
		String msg;
		try {
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			String signed = URLEncoder.encode("request=" + request + "&time=" + time, "UTF-8").replace("+", "%20");
			byte[] b = HMACSHA1.getHmacSHA1(signed, "YOUR_SIGN_KEY");
			String sign = URLEncoder.encode(new BASE64Encoder().encode(b), "UTF-8");
			String json = GetPostUtil.sendPost(url, "request=" + URLEncoder.encode(request, "UTF-8") + "&time="
					+ URLEncoder.encode(time, "UTF-8") + "&sign=" + sign);
			msg = new JSONObject(json).getString("msg");
		} catch (Exception e) {
			msg = "发送失败";
		}
		final String text = msg;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
