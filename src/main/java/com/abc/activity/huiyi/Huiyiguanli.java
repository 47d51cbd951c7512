/*
 * Shows the meeting-management menu for one meeting and sends each entry to its screen. On
 * creation it fetches the meeting module URL and a permission count from the server through the
 * app's shared JsonUtil. The permission result decides whether the QR-code and scan entries
 * appear. Picking scan-to-sign-in starts a capture screen for a result. The third '#'-separated
 * part of the returned text is then sent with the meeting ID as a sign-in request. Server replies
 * whose msg is the invalid-SID text reset the session ID and ask the user to retry.
 */
package com.abc.activity.huiyi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.huiyi.adapter.BanKaoDA;
import com.abc.activity.huiyi.bean.TextMessage;
import com.android.code.CaptureActivity;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.oa.bean.WebUrlBean;
import com.android.oa.pa.utils.BASE64Encoder;
import com.android.oa.pa.utils.HMACSHA1;
import com.abc.xxzh.utils.GetPostUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class Huiyiguanli extends BaseActivity{
	private TextView title;
	private MobileOAApp appState;
	private Button back;
	private ListView listview;
	private BanKaoDA banKaoDAadpter;
	private List<TextMessage> listdata;
	private String time;
	private String id_2;
	/**
	 * Written by getWebUrlData as it walks the server rows, so it holds the last row's module URL,
	 * or null if no row was read.
	 */
	private String module_url;// 模块URL
	private String meetID;
	   /**
	    * Locals in onActivityResult share the names of these three fields and shadow them, so the
	    * shown code never assigns these fields.
	    */
	   private boolean retval ;
       private boolean retvala ;
       private String sign;
       private String[] contentParts;
       @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.listview);
			appState = (MobileOAApp) getApplicationContext();
			appState.addActivity(this);
			Intent intent = this.getIntent();
			meetID = intent.getStringExtra("MeetID");
			// Both requests use appState's JsonUtil, so they must run after appState is set above.
			module_url = getWebUrlData("MEETING");
			int ret = CheckFunTion(18000126);  
			title = (TextView) findViewById(R.id.title);
			title.setText("会议管理");
			back = (Button) findViewById(R.id.back);
			// 返回
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			listdata = new ArrayList<TextMessage>();
			// CheckFunTion returns record_count, or -1 when the request or parsing fails. Only a
			// count of exactly 0 shows the QR-code and scan entries; any other value shows just
			// the attendee entry. Each list ends with an empty-text row.
			if(ret==0){
				listdata.clear();
				listdata.add(new TextMessage("参会人员"));
				listdata.add(new TextMessage("签到二维码"));
				listdata.add(new TextMessage("扫码签到"));
				listdata.add(new TextMessage(""));	
			}else{
				listdata.clear();
				listdata.add(new TextMessage("参会人员"));
				listdata.add(new TextMessage(""));	
			}
			
			banKaoDAadpter = new BanKaoDA(this, listdata);
			listview = (ListView) findViewById(R.id.listView);
			listview.setAdapter(banKaoDAadpter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Rows are matched by their text, so the empty trailing row matches no branch
					// and a tap on it does nothing.
					if ("参会人员".equals(listdata.get(position).getText().toString())) {
						startActivity(new Intent(Huiyiguanli.this, WebviewActivity.class).putExtra("name", "参会人员").putExtra("url", module_url).putExtra("meetID", meetID));
					}
					if ("签到二维码".equals(listdata.get(position).getText().toString())) {
						startActivity(new Intent(Huiyiguanli.this, MybQR_Code.class).putExtra("name", "签到二维码").putExtra("meetID", meetID).putExtra("name", "签到二维码"));
					}
					if ("扫码签到".equals(listdata.get(position).getText().toString())) {
						// Request code 306 is matched in onActivityResult, which acts only when
						// the capture screen answers with result code 307.
						startActivityForResult(new Intent(Huiyiguanli.this, CaptureActivity.class).putExtra("name", "扫码签到").putExtra("meetID", meetID), 306);
					}
				}
			});
		}

		/**
		 * 验证角色权限
		 * @return 结果中的 record_count
		 */
		private int CheckFunTion(int functionID) {
			int results = -1;
			try {
				JSONObject cond = new JSONObject();
				cond.put("user_id", appState.getUserName());
				cond.put("function_id", String.valueOf(functionID));
				JsonUtil jsonUtil = appState.getJsonUtil();
				// Asks whether this user holds the given function; the reply's
				// results.record_count becomes the return value.
				String json = jsonUtil.head("getData", "get_user_function", "m").cond(cond).page().requestApi();
				if (json != "") {
					JSONObject jsonObj = new JSONObject(json);
					int code = jsonObj.getInt("code");
					// record_count is read before code is checked, so a reply without a results
					// object throws, is logged below, and leaves results at -1.
					results = jsonObj.getJSONObject("results").getInt("record_count");
					if (code == 0) {
						if (jsonObj.getInt("records") != 0) {
							jsonObj.getInt("records");
						}
					} else {
						String print = jsonObj.getString("msg");
						// An invalid-SID message resets the stored session ID, and the user is
						// told to repeat the action because this call does not retry.
						if ("SID非法".equals(print)) {
							jsonUtil.resetSid();
							Toast.makeText(getBaseContext(), "请再操作一次", Toast.LENGTH_SHORT).show();
						}
					}
				}
			} catch (Exception ex) {
				Log.e("TAG","CheckFunction:" + ex.getMessage());
			}
			return results;
		}

		/**
		 * 获取班考APP业务模块的url
		 * 
		 * @return url
		 */
		public String getWebUrlData(String tstype) {
			String module_name, module_type, module_place, module_logo, auth_code,  module_object, text_closed;// 声明所要存放的数据元素
			JsonUtil jsonUtil = appState.getJsonUtil();

			try {
				JSONObject cond = new JSONObject();
				cond.put("client", tstype);
				String json = jsonUtil.head("get_appModule").cond(cond).requestApi();

				jsonUtil.resolveJson(json);
				// Each row overwrites the module_url field, so when several rows come back the
				// last one wins.
				while (jsonUtil.moveToNext()) {
					module_name = jsonUtil.getString(jsonUtil.getColumnIndex("module_name")); // 获取模块名称
					module_type = jsonUtil.getString(jsonUtil.getColumnIndex("module_type")); // 获取模块类别
					module_place = jsonUtil.getString(jsonUtil.getColumnIndex("module_place")); // 获取模块位置
					module_logo = jsonUtil.getString(jsonUtil.getColumnIndex("module_logo")); // 获取模块logo
					module_url = jsonUtil.getString(jsonUtil.getColumnIndex("module_url")); // 获取URL
					module_object = jsonUtil.getString(jsonUtil.getColumnIndex("module_object"));
					text_closed = jsonUtil.getString(jsonUtil.getColumnIndex("text_closed"));
					auth_code = jsonUtil.getString(jsonUtil.getColumnIndex("auth_code"));
					WebUrlBean wub1 = new WebUrlBean(module_name, module_type, module_place, module_logo, module_url, auth_code, module_object, text_closed);
				}
			} catch (Exception ex) {
			}
			// Errors are ignored above, so this returns the field as it stands: the last row's
			// URL, an earlier value, or null.
			return module_url;
		}

		private int getUserFunction0(int functionId, MobileOAApp appState) {
			Log.i("TAG", "6");
			int ret = 0;
			// An empty session ID sets -1, but a non-empty reply below overwrites it with the
			// parsed result.
			if (appState.getSessionId().length() == 0) ret = -1;
			String reqJson = "{" +
					"\"cmd\":\"getData\"," +
					"\"tableName\":\"m_get_user_function\"," +
					"\"tableTag\":\"fzsz_get_user_function\"," +
					"\"sid\":\"" + appState.getSessionId() + "\"," +
					"\"key\":\"" + appState.getSessionKey() + "\"," +
					"\"cond\":{" +
					"\"user_id\":\"" + appState.getUserName() + "\"," +
					"\"function_id\":\"" + String.valueOf(functionId) + "\"" +
					"}" +
					"}";
			String requestDada = "request=" + reqJson.toString();
			SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String requestTime = "&time=" + dff.format(new Date());
			// 转换的String字符串进行 UTF-8编码
			byte[] hash = HMACSHA1.getHmacSHA1(URLEncoder.encode(requestDada + requestTime).replace("+", "%20"), "YOUR_HMAC_SECRET");
			String sign = URLEncoder.encode(new BASE64Encoder().encode(hash)); // 加密后的sign
			String requestSign = "&sign=" + sign;

			// The posted body has the form request=...&time=...&sign=..., in that order.
			reqJson = requestDada + requestTime + requestSign;

			String url = "http://api.example:8060/api_abc/api-s1.php";
			String json = GetPostUtil.sendPost(url, reqJson);
			Log.i("TAG++++++++++++++++++++++++", json);
			if (json != "") ret = resolveJson(json);
			return ret;
		}

		/**
		 * 解析json,获取数据
		 *
		 * @param json 解析的json
		 * @return 0：没有记录 ；1：有记录 ；-1：解析json过程中出错
		 */
		private int resolveJson(String json) {
			Log.i("TAG", "8");
			int ret;
			try {
				JSONObject jsonObj = new JSONObject(json);
				int code = jsonObj.getInt("code");
				if (code == 0) {
					// With code 0, a record_count of 1 scrolls the list to its end and any other
					// count scrolls it to the top.
					int recordCount = jsonObj.getJSONObject("results").getInt("record_count");
					if (recordCount == 1) {
						listview.setSelection(banKaoDAadpter.getCount()); // 设置在尾端
					} else {
						listview.setSelection(0);
					}
					// Returns 1 only when records is positive; a count of 0 or below gives 0.
					if (jsonObj.getInt("records") == 0) {
						ret = 0;
					} else {
						String msg = jsonObj.getString("msg");
						if ("SID非法".equals(msg)) {
							appState.getJsonUtil().resetSid();
							Toast.makeText(this, "请再操作一次", Toast.LENGTH_SHORT).show();
						}
						int records = jsonObj.getInt("records");
						if (records > 0) {
							ret = 1;
						} else {
							ret = 0;
						}
					}
				} else {
					if (code != 0) {
						String msg = jsonObj.getString("msg");
						if ("SID非法".equals(msg)) {
							appState.getJsonUtil().resetSid();
						}
					}
					// A non-zero code gives -1 after any invalid-SID reset, and a parse error in
					// the catch below also gives -1.
					ret = -1;
				}
			} catch (Exception ex) {
				ret = -1;
				JsonUtil.showErrorMsg(this, ex.getMessage());
			}
			return ret;
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case 306:
				if (resultCode == 307) {
					// Both extras come from the capture result; schoolNo is only logged, and
					// contents decides the sign-in.
					String schoolNo = data.getStringExtra("RESULT");
					String contents = data.getStringExtra("contents");
					String urlsid = appState.getSessionId();
					String key = appState.getSessionKey();
					SimpleDateFormat thisdate = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String nowDate = thisdate.format(new java.util.Date());
					String timeParam = "&time=" + URLEncoder.encode(nowDate);
					JsonUtil jsonUtil = appState.getJsonUtil();
					// Called with the session ID and the current time before Erweima uses the same
					// JsonUtil.
					jsonUtil.setWebAppUrlCommondSign(urlsid, nowDate);
					String keyword = "&keyword=" + URLEncoder.encode(schoolNo);
					boolean retval = contents.contains("#");
					boolean retvala = contents.contains("MS1");
					String[] contentParts = contents.split("#");
					// A code is accepted only when contents has '#', lacks "MS1" and splits into
					// at least three parts. For example, "a#b#c" splits into a, b and c, and "c"
					// is sent as the time.
					if(retvala==false && retval==true && contentParts.length > 2){
						time =contentParts[2] ;
						String messg = Erweima(meetID,time);		
						// On success Erweima has already shown the server message, so it can
						// appear twice, here with the scanned text appended.
						Toast.makeText(this, messg+"\n\t"+contents, Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(this, "二维码无效  重新签到", Toast.LENGTH_SHORT).show();
					}
					Log.i("info", schoolNo);
				}
				break;

			default:
				break;
			}
		}	
		public String Erweima(String meetingid, String time) {
			 Log.d("TAG", "Erweima==data");
			// Default text meaning sign-in failed; it is returned as is when the response is
			// empty.
			String print = "签到失败";
			JsonUtil jsonUtil = appState.getJsonUtil();
			try {
				JSONObject cond = new JSONObject();
				cond.put("user_id", appState.getUser_id());
				cond.put("meeting_list_id", meetingid);
				cond.put("time", time);
				// Sends the user ID, the meeting ID and the scanned time to setMeetingQrcodeSign.
				String json = jsonUtil.head("setMeetingQrcodeSign").cond(cond).requestApi();

				if (json != "") {
					JSONObject jsonObj = new JSONObject(json);
					int code = jsonObj.getInt("code");
					// The server msg becomes the return value for both success and error codes.
					print = jsonObj.getString("msg");
					if (code == 0) {
						Toast.makeText(getBaseContext(), print, Toast.LENGTH_SHORT).show();
					} else {
						if ("SID非法".equals(print)) {
							appState.getJsonUtil().resetSid();
							Toast.makeText(getBaseContext(), "请再操作一次", Toast.LENGTH_SHORT).show();
						}
					}
				}
			} catch (Exception ex) {
				Log.e("TAG","Erweima:" + ex.getMessage());
				// An exception appends its message to the failure text, so the caller's toast
				// shows it.
				print = "签到失败：" + ex.getMessage();
			}
			return print;
	   }
}
