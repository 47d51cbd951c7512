/*
 * Serves as the application object for the older screens. It keeps their app-wide state either in
 * its own fields or in the School, User and SchoolUrl objects held by MyApplication, and it
 * creates those objects only when something is first written to them. Getters read through without
 * creating anything and give null while nothing has been stored. It also gives the screens the
 * shared JsonUtil, a way to post Handler messages from worker threads, toasts and dialogs, and
 * blocking server calls for function checks and module lists.
 */
package com.abc.oa;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.abc.oa.bean.WebUrlBean;
import com.abc.xxzh.utils.JsonUtil;
import com.android.oa.pa.application.MyApplication;
import com.android.oa.pa.bean.School;
import com.android.oa.pa.bean.SchoolUrl;
import com.android.oa.pa.bean.User;
import com.android.oa.pa.utils.PWDUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Application of the older version. Session id, key and account id are MyApplication's statics,
 * so old and new screens share one session. The chosen school lives in MyApplication's School,
 * the school's URLs in its SchoolUrl and the logged-in user's fields in its User; each is made on
 * the first write.
 */
public class MobileOAApp extends MyApplication {

	/**
	 * Fields kept only in this object, not in MyApplication's beans.
	 */
	private int schoolType;
	private int verCode;
	private boolean showHead;
	private boolean download;
	private String userPhone;
	private String hudongId;
	private String seatNo;
	private String api_pchkUrl;
	private String api_pbindUrl;
	private String meetingUrl;
	private String bduserId;
	private String bdchannelId;
	/**
	 * Replaced, never cleared, on each load, so a list someone obtained earlier keeps its old
	 * rows.
	 */
	private ArrayList<WebUrlBean> webUrlListMokuai = new ArrayList<WebUrlBean>();
	private ArrayList<WebUrlBean> webUrlListADMokuai = new ArrayList<WebUrlBean>();

	@Override
	public void onCreate() {
		super.onCreate();
		// The image loader must be set up once before any screen loads an image, so it is done
		// when the process starts.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public JsonUtil getJsonUtil() {
		// Every screen goes through this method to get its JsonUtil; the picker pages lock on the
		// object it returns while they load.
		return JsonUtil.getInstance(this);
	}

	/** Called from worker threads: the handler runs what on its own thread. */
	public void sendMsg(Handler handler, int what) {
		// obtainMessage ties the message to the handler, so the handler's own thread handles it.
		handler.sendMessage(handler.obtainMessage(what));
	}

	public void sendMsg(Handler handler, int what, Object obj) {
		handler.sendMessage(handler.obtainMessage(what, obj));
	}

	public void makeText(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** An error message in a dialog with one confirm button (as JsonUtil.showErrorMsg). */
	public void showMsg(Context context, String text) {
		JsonUtil.showErrorMsg(context, text);
	}

	/**
	 * Asks the server whether the user holds the function: 1 = allowed (record_count of
	 * get_user_function), 0 on any failure. Blocking; call it off the UI thread.
	 */
	public int CheckFunction(int functionId) {
		int results = 0;
		try {
			JSONObject cond = new JSONObject();
			// The account goes as user_id, not the numeric user id.
			cond.put("user_id", getUserName());
			cond.put("function_id", String.valueOf(functionId));
			String json = getJsonUtil().head("getData", "get_user_function", "m").cond(cond).page().requestApi();
			// Reads results.record_count from the reply; a reply with record_count 1 returns 1.
			results = new JSONObject(json).getJSONObject("results").getInt("record_count");
		} catch (Exception e) {
		}
		return results;
	}

	/** Loads the server modules of client (get_appModule) into getWebUrlListMokuai(). */
	public void getWebUrlData(String client, int n) {
		// The list is replaced before the request, so after a failure it is empty, not stale.
		webUrlListMokuai = new ArrayList<WebUrlBean>();
		try {
			JsonUtil jsonUtil = getJsonUtil();
			// The request is built and sent with the shared JsonUtil.
			String json = jsonUtil.head("get_appModule").cond(new JSONObject().put("client", client)).requestApi();
			readModules(jsonUtil, json, webUrlListMokuai);
		} catch (Exception e) {
		}
	}

	public ArrayList<WebUrlBean> getWebUrlListMokuai() {
		return webUrlListMokuai;
	}

	/**
	 * Loads the advert modules of client, asked before login (no sid/key) from the message api
	 * next to the saved api url, into getWebUrlListADMokuai(). Without an api url the list stays
	 * empty.
	 */
	public void getADWebUrlData(String client, int n) {
		// As in getWebUrlData, a failure leaves a fresh empty list.
		webUrlListADMokuai = new ArrayList<WebUrlBean>();
		try {
			JsonUtil jsonUtil = getJsonUtil();
			String json = jsonUtil.ADhead("get_appModule").cond(new JSONObject().put("client", client)).requestADApi();
			readModules(jsonUtil, json, webUrlListADMokuai);
		} catch (Exception e) {
		}
	}

	public ArrayList<WebUrlBean> getWebUrlListADMokuai() {
		return webUrlListADMokuai;
	}

	private void readModules(JsonUtil t, String json, ArrayList<WebUrlBean> list) throws Exception {
		// resolveJson parses the reply into rows, and moveToNext then steps through them one at a
		// time.
		t.resolveJson(json);
		while (t.moveToNext()) {
			WebUrlBean bean = new WebUrlBean(t.getStringColumn("module_name"), t.getStringColumn("module_type"),
					t.getStringColumn("module_place"), t.getStringColumn("module_logo"),
					t.getStringColumn("module_url"), t.getStringColumn("auth_code"),
					t.getStringColumn("module_object"), t.getStringColumn("text_closed"));
			String quxian = t.getStringColumn("module_quxian");
			// A missing module_quxian is stored as "" so that readers need no null check.
			bean.setModule_quxian(quxian == null ? "" : quxian);
			list.add(bean);
		}
	}

	/** The login account: the one typed at login, else the one saved by the last login. */
	public String getUserName() {
		// A phone typed during this run wins over the saved value.
		if (userPhone != null) {
			return userPhone;
		}
		// With no saved value this gives "", never null.
		return getSharedPreferences("perference", Context.MODE_PRIVATE).getString("userName", "");
	}

	/** A teacher's id: the user id of the teacher's login reply. */
	public String getTeacher_id() {
		return getUser_id();
	}

	public String getBduserId() {
		return bduserId;
	}

	public String getBdchannelId() {
		return bdchannelId;
	}

	public int getSchoolType() {
		return schoolType;
	}

	public void setSchoolType(int schoolType) {
		this.schoolType = schoolType;
	}

	public int getVerCode() {
		return verCode;
	}

	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}

	public boolean isShowHead() {
		return showHead;
	}

	public void setShowHead(boolean showHead) {
		this.showHead = showHead;
	}

	public void setDownload(boolean download) {
		this.download = download;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public void setHudongId(String hudongId) {
		this.hudongId = hudongId;
	}

	// The chosen school

	private School school() {
		// Writes go through this method, so the first setter call creates the School.
		if (getSchool() == null) {
			setSchool(new School());
		}
		return getSchool();
	}

	public String getSchool_id() {
		// Reads never create the School; before any write they give null.
		return getSchool() == null ? null : getSchool().getSchool_id();
	}

	public void setSchool_id(String school_id) {
		school().setSchool_id(school_id);
	}

	public String getSchool_name() {
		return getSchool() == null ? null : getSchool().getSchool_name();
	}

	public void setSchool_name(String school_name) {
		school().setSchool_name(school_name);
	}

	// The logged-in user

	private User user() {
		// Same rule for User: made on first write; getters below use peekUser and give null
		// without one.
		if (peekUser() == null) {
			setUser(new User());
		}
		return peekUser();
	}

	public String getUserPwd() {
		return peekUser() == null ? null : peekUser().getAccount_passwd();
	}

	public void setUserPwd(String pwd) {
		user().setAccount_passwd(pwd);
	}

	public String getSchoolYear() {
		return peekUser() == null ? null : peekUser().getCurrent_year();
	}

	public void setSchoolYear(String year) {
		user().setCurrent_year(year);
	}

	public int getSchoolTerm() {
		// The term is stored as a string; "2" gives 2.
		try {
			return Integer.parseInt(peekUser().getCurrent_team());
		} catch (Exception e) {
			// No User yet, or a term that is not a number, gives 0.
			return 0;
		}
	}

	public void setSchoolTerm(int term) {
		// Kept as its decimal string, so setSchoolTerm(2) stores "2".
		user().setCurrent_team(String.valueOf(term));
	}

	public void setIsDengji(String isDengji) {
		user().setIsDengji(isDengji);
	}

	public String getId_Card() {
		return peekUser() == null ? null : peekUser().getId_card();
	}

	public void setId_Card(String id_card) {
		user().setId_card(id_card);
	}

	public String getUser_id() {
		return peekUser() == null ? null : peekUser().getUser_id();
	}

	public void setUser_id(String user_id) {
		user().setUser_id(user_id);
	}

	public String getUser_type_id() {
		return peekUser() == null ? null : peekUser().getUser_type_id();
	}

	public void setUser_type_id(String user_type_id) {
		user().setUser_type_id(user_type_id);
	}

	public String getStudent_id() {
		return peekUser() == null ? null : peekUser().getStudent_id();
	}

	public void setStudent_id(String student_id) {
		user().setStudent_id(student_id);
	}

	public String getStudent_name() {
		return peekUser() == null ? null : peekUser().getStudent_name();
	}

	public void setStudent_name(String student_name) {
		user().setStudent_name(student_name);
	}

	public String getMobile_number() {
		return peekUser() == null ? null : peekUser().getMobile_number();
	}

	public void setMobile_number(String mobile_number) {
		user().setMobile_number(mobile_number);
	}

	public String getUser_relation() {
		return peekUser() == null ? null : peekUser().getUser_relation();
	}

	public void setUser_relation(String user_relation) {
		user().setUser_relation(user_relation);
	}

	public String getGuardian_name() {
		return peekUser() == null ? null : peekUser().getGuardian_name();
	}

	public void setGuardian_name(String guardian_name) {
		user().setGuardian_name(guardian_name);
	}

	public String getClass_id() {
		return peekUser() == null ? null : peekUser().getClass_id();
	}

	public void setClass_id(String class_id) {
		user().setClass_id(class_id);
	}

	public String getClass_name() {
		return peekUser() == null ? null : peekUser().getClass_name();
	}

	public void setClass_name(String class_name) {
		user().setClass_name(class_name);
	}

	public String getGrade_id() {
		return peekUser() == null ? null : peekUser().getGrade_id();
	}

	public void setGrade_id(String grade_id) {
		user().setGrade_id(grade_id);
	}

	public String getGrade_no() {
		return peekUser() == null ? null : peekUser().getGrade_no();
	}

	public void setGrade_no(String grade_no) {
		user().setGrade_no(grade_no);
	}

	public String getUser_code() {
		return peekUser() == null ? null : peekUser().getUser_code();
	}

	public void setUser_code(String user_code) {
		user().setUser_code(user_code);
	}

	/** The student's seat number, as XueJiChaXun reads it from get_student_base_info. */
	public String getSeat_no() {
		// Held here, not in User.
		return seatNo;
	}

	public void setSeat_no(String seat_no) {
		this.seatNo = seat_no;
	}

	public String getSchoolNo() {
		return peekUser() == null ? null : peekUser().getSchool_no();
	}

	public void setSchoolNo(String school_no) {
		user().setSchool_no(school_no);
	}

	// The school's URLs

	private SchoolUrl url() {
		// The URL bean is likewise made only on the first setter call.
		if (getUrl() == null) {
			setUrl(new SchoolUrl());
		}
		return getUrl();
	}

	public String getApiUrl() {
		return getUrl() == null ? null : getUrl().getApiUrl();
	}

	public void setApiUrl(String apiUrl) {
		url().setApiUrl(apiUrl);
	}

	public String getPicHead() {
		return getUrl() == null ? null : getUrl().getPicHead();
	}

	public void setPicHead(String picHead) {
		url().setPicHead(picHead);
	}

	public String getStuPicsUrl() {
		return getUrl() == null ? null : getUrl().getStuPicsUrl();
	}

	public void setStuPicsUrl(String stuPicsUrl) {
		url().setStuPicsUrl(stuPicsUrl);
	}

	public void setFavourUrl(String favourUrl) {
		url().setFavourUrl(favourUrl);
	}

	public String getPicKaoDscUrl() {
		return getUrl() == null ? null : getUrl().getPicKaoDscUrl();
	}

	public void setPicKaoDscUrl(String picKaoDscUrl) {
		url().setPicKaoDscUrl(picKaoDscUrl);
	}

	public String getPicsUrl() {
		return getUrl() == null ? null : getUrl().getPicsUrl();
	}

	public void setPicsUrl(String picsUrl) {
		url().setPicsUrl(picsUrl);
	}

	public String getPicsQryUrl() {
		return getUrl() == null ? null : getUrl().getPicsQryUrl();
	}

	public void setPicsQryUrl(String picsQryUrl) {
		url().setPicsQryUrl(picsQryUrl);
	}

	public void setLoginUrl(String loginUrl) {
		url().setLoginUrl(loginUrl);
	}

	public void setDaiBanGongWenUrl(String daiBanGongWenUrl) {
		url().setDaiBanGongWenUrl(daiBanGongWenUrl);
	}

	public void setGonggaotongzhiUrl(String gonggaotongzhiUrl) {
		url().setGonggaotongzhiUrl(gonggaotongzhiUrl);
	}

	public void setChartPicsUrl(String chartPicsUrl) {
		url().setChartPicsUrl(chartPicsUrl);
	}

	public void setWebEvaluateUrl(String webEvaluateUrl) {
		url().setWebEvaluateUrl(webEvaluateUrl);
	}

	public void setPaiKiUrl(String paiKiUrl) {
		url().setPaiKiUrl(paiKiUrl);
	}

	public void setKaoPingQueryUrl(String kaoPingQueryUrl) {
		url().setKaoPingQueryUrl(kaoPingQueryUrl);
	}

	public void setAttendQueryUrl(String attendQueryUrl) {
		url().setAttendQueryUrl(attendQueryUrl);
	}

	public void setQingJiaPiJiaUrl(String qingJiaPiJiaUrl) {
		url().setQingJiaPiJiaUrl(qingJiaPiJiaUrl);
	}

	public void setSchoolCalenda(String schoolCalenda) {
		url().setSchoolCalenda(schoolCalenda);
	}

	public void setSmsUrl(String smsUrl) {
		url().setSmsUrl(smsUrl);
	}

	public void setUpdateServerUrl(String updateServerUrl) {
		url().setUpdateServerUrl(updateServerUrl);
	}

	public void setRemark(String remark) {
		url().setRemark(remark);
	}

	public void setBaseUrl(String baseUrl) {
		url().setBaseUrl(baseUrl);
	}

	public void setFamschinterUrl(String famschinterUrl) {
		url().setFamschinterUrl(famschinterUrl);
	}

	public void setOaUrl(String oaUrl) {
		url().setOaUrl(oaUrl);
	}

	public void setScoreUrl(String scoreUrl) {
		url().setScoreUrl(scoreUrl);
	}

	/**
	 * This URL and the bind URL are fields of this object, not part of SchoolUrl.
	 */
	public String getApi_pchkUrl() {
		return api_pchkUrl;
	}

	public void setApi_pchkUrl(String api_pchkUrl) {
		this.api_pchkUrl = api_pchkUrl;
	}

	public String getApi_pbindUrl() {
		return api_pbindUrl;
	}

	public void setApi_pbindUrl(String api_pbindUrl) {
		this.api_pbindUrl = api_pbindUrl;
	}

	public void setMeetingUrl(String meetingUrl) {
		this.meetingUrl = meetingUrl;
	}

	/** Where Meeting posts its meeting list (login sets it to the api url). */
	public String getMeetingUrl() {
		return meetingUrl;
	}

	public String getFamschinterUrl() {
		return getUrl() == null ? null : getUrl().getFamschinterUrl();
	}

	public String getDaiBanGongWenUrl() {
		return getUrl() == null ? null : getUrl().getDaiBanGongWenUrl();
	}

	/** The login password as the server takes it (the new version's salted hash, PWDUtils). */
	public String getEncryptPwd() {
		// With no stored password this gives "" instead of hashing null.
		return getUserPwd() == null ? "" : PWDUtils.saltPlease(getUserPwd());
	}

	/** The device's first IPv4 address that is not a loopback one, "" without one (sent with votes). */
	public String getLocalIpAddress() {
		try {
			// Interfaces and addresses are taken in the order the system lists them; the first
			// match is returned.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress a : Collections.list(ni.getInetAddresses())) {
					if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
						return a.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		// Also reached when listing the interfaces throws an exception.
		return "";
	}
}
