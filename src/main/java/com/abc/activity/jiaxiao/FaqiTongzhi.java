/*
 * Composes a notice from a title and a content box and sends it through InterfacePost.faxin either
 * to classes or to individual students. onCreate reads the intent extra "name" to choose the
 * recipient mode. "3" merges the grade lists held by the OnlyAllBean singleton into one class
 * list. "2" shows the students gathered in the singleton's selectlistall. "1" shows a single
 * student passed in the intent. Recipient ids are kept as comma-terminated strings in
 * recv_class_id and recv_user_id, which the send button trims before use; moving to a picker
 * passes the draft in the intent and finishes this screen, and leaving or sending clears the check
 * flags kept in OnlyAllBean.
 */
package com.abc.activity.jiaxiao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.notice.diandao.MyGridView;
import com.android.model.RenKeBanJiUtil;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.InterfacePost;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaqiTongzhi extends BaseActivity implements View.OnClickListener {
	/**
	 * Adapter over selectlistall, created in mode "2"; the item-click handler refreshes it after
	 * removing a student.
	 */
	private PersonRenKeBanJiA prnKeBanJiA;
	/**
	 * Adapter over personlist, created in mode "1" for the single student passed in the intent.
	 */
	private PersonRenKeBanJiA rnKeBanJiAa;
	/**
	 * Adapter over othera, created in getreulst in mode "3"; the class item-click handler
	 * refreshes it.
	 */
	private RenKeBanJiA rnKeBanJiA;
	private List<BanJiMingDanBeana> list;
	private List<BanJiMingDanBeana> personlist;// 传过来的个人信息
	/**
	 * Starts empty; in mode "2" it is replaced by the singleton's own list, so later removals
	 * through OnlyAllBean change what this field shows. A non-empty list makes the class picker
	 * ask for confirmation first.
	 */
	private List<BanJiMingDanBeana> selectlistall;

	/**
	 * Filled by getbumen; the send button takes the first non-empty office_name found here.
	 */
	private List<SearchViewOfficeBean> searchViewOfficeBeanlist;
	/**
	 * These six fields are replaced in getreulst by the singleton's selected grade lists, so they
	 * share those lists rather than holding copies made here.
	 */
	private List<RenKeBanJiUtil> gaoyi;
	private List<RenKeBanJiUtil> gaoera;
	private List<RenKeBanJiUtil> gaosana;
	private List<RenKeBanJiUtil> chuyia;
	private List<RenKeBanJiUtil> chuera;
	private List<RenKeBanJiUtil> chusana;
	/**
	 * Merged and de-duplicated class list shown in mode "3". A non-empty list makes the student
	 * picker ask for confirmation, and it is one of the three lists the send check accepts as a
	 * recipient source.
	 */
	private List<RenKeBanJiUtil> othera;
	/**
	 * Each of these holds only the element most recently read while getreulst walks its grade
	 * list.
	 */
	private RenKeBanJiUtil gaoyirj;
	private RenKeBanJiUtil gaoerrj;
	private RenKeBanJiUtil gaosanrj;
	private RenKeBanJiUtil chuyirj;
	private RenKeBanJiUtil chuerrj;
	private RenKeBanJiUtil chusanrj;
	private TextView tvneirong;
	private TextView tvselectclassname;

	private TextView tvselectstudentname;

	private boolean flag = true;
	private CheckBox ckhuizhi;
	private CheckBox duanxin;
	private EditText edt_content;
	private EditText edbiaoti;

	private Button fabu;
	/**
	 * Spinner dialog shown once the send checks pass.
	 */
	public ProgressDialog pBar;

	/**
	 * Class ids, each followed by a comma, e.g. "12,15,"; the sender drops the last character
	 * before sending.
	 */
	private StringBuilder recv_class_id = new StringBuilder();
	/**
	 * Student ids in the same comma-terminated form as recv_class_id, e.g. "3,7,".
	 */
	private StringBuilder recv_user_id = new StringBuilder();
	private MobileOAApp appState;

	private String type;

	private MyGridView mylist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faqitongzhi);
		// The application object supplies JsonUtil, teacher and school ids, and tracks this
		// activity through addActivity.
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		// The lists must exist before getbumen and getreulst add to them and before the adapters
		// wrap them.
		list = new ArrayList<BanJiMingDanBeana>();
		personlist = new ArrayList<BanJiMingDanBeana>();
		selectlistall = new ArrayList<BanJiMingDanBeana>();
		searchViewOfficeBeanlist = new ArrayList<SearchViewOfficeBean>();
		gaoyi = new ArrayList<RenKeBanJiUtil>();
		gaoera = new ArrayList<RenKeBanJiUtil>();
		gaosana = new ArrayList<RenKeBanJiUtil>();
		chuyia = new ArrayList<RenKeBanJiUtil>();
		chuera = new ArrayList<RenKeBanJiUtil>();
		chusana = new ArrayList<RenKeBanJiUtil>();
		othera = new ArrayList<RenKeBanJiUtil>();
		// getbumen and getquanxian each wait for the string returned by the JsonUtil request
		// before onCreate goes on.
		getbumen();
		getquanxian();
		// inittitle binds the views, so it has to run before getpingmuWidthHeight resizes
		// edt_content and before the mode branches use mylist and the checkboxes.
		inittitle();
		getpingmuWidthHeight();
		if ("3".equals(getIntent().getStringExtra("name"))) {
			getreulst();
			// Tapping a class removes every entry with the same class id from the singleton's
			// selected grade lists, clearing its check flag. It then drops the class from othera
			// and rebuilds recv_class_id from what is left.
			mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The grade-list cleanup runs only when printList is non-null and holds at
					// least one entry; each pass over printList repeats the same scan.
					if (OnlyAllBean.getInstance().printList != null) {
						for (int i = 0; i < OnlyAllBean.getInstance().printList
								.size(); i++) {
							if (OnlyAllBean.getInstance().gaoyia != null) {
								for (int j = 0; j < OnlyAllBean.getInstance().gaoyia
										.size(); j++) {
									if (othera.get(position).getClass_id() == OnlyAllBean
											.getInstance().gaoyia.get(j)
											.getClass_id()) {
										OnlyAllBean.getInstance().gaoyia.get(j)
												.setIsCheck(0);
										OnlyAllBean.getInstance().gaoyia
												.remove(j);
									}
								}
							}
							if (OnlyAllBean.getInstance().gaoera != null) {
								for (int j = 0; j < OnlyAllBean.getInstance().gaoera
										.size(); j++) {
									if (othera.get(position).getClass_id() == OnlyAllBean
											.getInstance().gaoera.get(j)
											.getClass_id()) {
										OnlyAllBean.getInstance().gaoera.get(j)
												.setIsCheck(0);
										OnlyAllBean.getInstance().gaoera
												.remove(j);
									}
								}
							}
							if (OnlyAllBean.getInstance().gaosana != null) {
								for (int j = 0; j < OnlyAllBean.getInstance().gaosana
										.size(); j++) {
									if (othera.get(position).getClass_id() == OnlyAllBean
											.getInstance().gaosana.get(j)
											.getClass_id()) {
										OnlyAllBean.getInstance().gaosana
												.get(j).setIsCheck(0);
										OnlyAllBean.getInstance().gaosana
												.remove(j);
									}
								}
							}
							if (OnlyAllBean.getInstance().chuyia != null) {
								for (int j = 0; j < OnlyAllBean.getInstance().chuyia
										.size(); j++) {
									if (othera.get(position).getClass_id() == OnlyAllBean
											.getInstance().chuyia.get(j)
											.getClass_id()) {
										OnlyAllBean.getInstance().chuyia.get(j)
												.setIsCheck(0);
										OnlyAllBean.getInstance().chuyia
												.remove(j);
									}
								}
							}
							if (OnlyAllBean.getInstance().chuera != null) {
								for (int j = 0; j < OnlyAllBean.getInstance().chuera
										.size(); j++) {
									if (othera.get(position).getClass_id() == OnlyAllBean
											.getInstance().chuera.get(j)
											.getClass_id()) {
										OnlyAllBean.getInstance().chuera.get(j)
												.setIsCheck(0);
										OnlyAllBean.getInstance().chuera
												.remove(j);
									}
								}
							}
							if (OnlyAllBean.getInstance().chusana != null) {
								for (int j = 0; j < OnlyAllBean.getInstance().chusana
										.size(); j++) {
									if (othera.get(position).getClass_id() == OnlyAllBean
											.getInstance().chusana.get(j)
											.getClass_id()) {
										OnlyAllBean.getInstance().chusana.get(j)
												.setIsCheck(0);
										OnlyAllBean.getInstance().chusana
												.remove(j);
									}
								}
							}

						}
					}
					othera.remove(position);
					// Rebuilt from scratch: if othera held 9, 12 and 15 and 9 was tapped, the
					// result is "12,15,".
					recv_class_id.setLength(0);
					for (int k = 0; k < othera.size(); k++) {
						recv_class_id.append(othera.get(k).getClass_id() + ",");
					}
					rnKeBanJiA.notifyDataSetChanged();
				}
			});
		} else if ("2".equals(getIntent().getStringExtra("name"))) {
			// The adapter is created only when banjilist holds at least one entry; every pass
			// assigns the same list and adapter.
			if (OnlyAllBean.getInstance().banjilist != null) {
				for (int i = 0; i < OnlyAllBean.getInstance().banjilist.size(); i++) {

					selectlistall = OnlyAllBean.getInstance().selectlistall;
					prnKeBanJiA = new PersonRenKeBanJiA(this, selectlistall, 2);
					mylist.setAdapter(prnKeBanJiA);

				}
			}

			// Seeds recv_user_id from the shown students, e.g. ids 3 and 7 give "3,7,".
			for (int i = 0; i < selectlistall.size(); i++) {
				recv_user_id.append(selectlistall.get(i).getStudent_id() + ",");
			}
			// Tapping a student removes every entry with that student_id from each class's
			// selectlist, clearing its check flag. It then removes the student from selectlistall
			// and rebuilds recv_user_id.
			mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The tapped student is read before any removal so its id is still available
					// for the matching below.
					BanJiMingDanBeana tsu = OnlyAllBean.getInstance().selectlistall
							.get(position);

					for (int i = 0; i < OnlyAllBean.getInstance().banjilist
							.size(); i++) {
						if (OnlyAllBean.getInstance().banjilist.get(i)
								.getSelectlist() != null) {
							for (int j = 0; j < OnlyAllBean.getInstance().banjilist
									.get(i).getSelectlist().size(); j++) {
								if (tsu.getStudent_id() == OnlyAllBean
										.getInstance().banjilist.get(i)
										.getSelectlist().get(j).getStudent_id()) {
									OnlyAllBean.getInstance().banjilist.get(i)
											.getSelectlist().get(j)
											.setIsCheck(0);
									OnlyAllBean.getInstance().banjilist.get(i)
											.getSelectlist().remove(j);
								}
							}
						}
					}
					OnlyAllBean.getInstance().selectlistall.remove(position);
					recv_user_id.setLength(0);
					for (int k = 0; k < OnlyAllBean.getInstance().selectlistall.size(); k++) {
						recv_user_id.append(OnlyAllBean.getInstance().selectlistall
								.get(k).getStudent_id() + ",");
					}
					prnKeBanJiA.notifyDataSetChanged();
				}
			});
		} else if ("1".equals(getIntent().getStringExtra("name"))) {
			// If the extra is absent, getStringExtra returns null, which does not equal "", so
			// this branch also runs in that case.
			if (!"".equals(getIntent().getStringExtra("studentname"))) {
				BanJiMingDanBeana en = new BanJiMingDanBeana();
				en.setStudent_name(getIntent().getStringExtra("studentname"));
				en.setStudent_id(getIntent().getStringExtra("student_id"));
				recv_user_id.append(getIntent().getStringExtra("student_id")
						+ ",");
				personlist.add(en);
				rnKeBanJiAa = new PersonRenKeBanJiA(this, personlist, 3);
				mylist.setAdapter(rnKeBanJiAa);
				mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Only the shown list changes here; recv_user_id keeps the id appended
						// above.
						personlist.remove(position);// 姓名
						rnKeBanJiAa.notifyDataSetChanged();
					}
				});
			}
		}
		// getInt returns 0 for a missing key, so the boxes are checked only when a picker screen
		// passed 1 back.
		if (getIntent().getExtras().getInt("huizhi") == 1) {
			ckhuizhi.setChecked(true);
		}
		if (getIntent().getExtras().getInt("duanxin") == 1) {
			duanxin.setChecked(true);
		}
		// Hides the hint whenever the box holds more than the bare 8-character prefix, such as
		// content restored from the intent in inittitle.
		if (!"内容:     ".equals(edt_content.getText().toString())) {
			tvneirong.setVisibility(View.GONE);
		}
	}

	/**
	 * 得到学校的部门
	 */
	private void getbumen() {
		// Asks "teacherId_to_office" for this teacher's offices. Each element of "results" becomes
		// a SearchViewOfficeBean with its teacher_id and office_name and empty strings elsewhere.
		// Any exception is swallowed, so the list keeps whatever was added before the failure,
		// possibly nothing, and the send then uses "" as the office name.
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("teacher_id", appState.getTeacher_id());
			String json = jsonUtil.head("teacherId_to_office").cond(cond)
					.requestApi();
			JSONObject jso = new JSONObject(json);
			JSONArray josnarray = jso.getJSONArray("results");
			for (int i = 0; i < josnarray.length(); i++) {
				String office_name = josnarray.getJSONObject(i).getString(
						"office_name");
				String teacher_id = josnarray.getJSONObject(i).getString(
						"teacher_id");

				SearchViewOfficeBean searchViewOfficeBean = new SearchViewOfficeBean(
						"", teacher_id, "", office_name);
				searchViewOfficeBeanlist.add(searchViewOfficeBean);
			}
		} catch (Exception ex) {
		}

	}

	private void getquanxian() {
		// Posts the school id and name to "check_school_sms_work" through requestApiCenter; the
		// reply is not read, and exceptions are swallowed.
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("center_school_id", appState.getSchool_id());
			cond.put("center_school_name", appState.getSchool_name());
			jsonUtil.head("check_school_sms_work").cond(cond)
					.requestApiCenter();

		} catch (Exception ex) {
		}
	}

	/*
	 * 
	 * 去掉重复
	 */
	private void removechongfu() {
		// For each class's selectlist, keeps the first entry for a student_id and removes later
		// ones. k walks backward from the end, so a removal at k does not shift the positions
		// still to be visited. For example, ids [a, b, a] with j = 0 removes the entry at k = 2,
		// leaving [a, b].
		for (int i = 0; i < OnlyAllBean.getInstance().banjilist.size(); i++) {
			if (OnlyAllBean.getInstance().banjilist.get(i).getSelectlist() != null) {
				for (int j = 0; j < OnlyAllBean.getInstance().banjilist.get(i)
						.getSelectlist().size() - 1; j++) {
					for (int k = OnlyAllBean.getInstance().banjilist.get(i)
							.getSelectlist().size() - 1; k > j; k--) {
						if (OnlyAllBean.getInstance().banjilist.get(i)
								.getSelectlist().get(j).getStudent_id() == OnlyAllBean
								.getInstance().banjilist.get(i).getSelectlist()
								.get(k).getStudent_id()) {
							OnlyAllBean.getInstance().banjilist.get(i)
									.getSelectlist().remove(k);
						}

					}
				}
			}
		}
	}

	/**
	 * 得到有效的数据
	 */
	private void getreulst() {
		// Each singleton grade list must be non-null here because size() is called on it directly.
		// Every class is appended to recv_class_id and othera, and its name is appended to strbu
		// followed by "、".
		StringBuilder strbu = new StringBuilder();
		gaoyi = OnlyAllBean.getInstance().gaoyia;
		if (gaoyi.size() > 0) {
			for (int i = 0; i < gaoyi.size(); i++) {
				gaoyirj = gaoyi.get(i);
				strbu.append(gaoyirj.getClass_name() + "、");// 班级name
				recv_class_id.append(gaoyirj.getClass_id() + ",");
				othera.add(gaoyirj);
			}
		}
		gaoera = OnlyAllBean.getInstance().gaoera;
		if (gaoera.size() > 0) {
			for (int i = 0; i < gaoera.size(); i++) {
				gaoerrj = gaoera.get(i);
				strbu.append(gaoerrj.getClass_name() + "、");// 班级name

				recv_class_id.append(gaoerrj.getClass_id() + ",");
				othera.add(gaoerrj);

			}
		}
		gaosana = OnlyAllBean.getInstance().gaosana;
		if (gaosana.size() > 0) {
			for (int i = 0; i < gaosana.size(); i++) {
				gaosanrj = gaosana.get(i);
				strbu.append(gaosanrj.getClass_name() + "、");// 班级name

				recv_class_id.append(gaosanrj.getClass_id() + ",");
				othera.add(gaosanrj);

			}
		}
		chuyia = OnlyAllBean.getInstance().chuyia;
		if (chuyia.size() > 0) {
			for (int i = 0; i < chuyia.size(); i++) {
				chuyirj = chuyia.get(i);
				strbu.append(chuyirj.getClass_name() + "、");// 班级name

				recv_class_id.append(chuyirj.getClass_id() + ",");
				othera.add(chuyirj);

			}
		}
		chuera = OnlyAllBean.getInstance().chuera;
		if (chuera.size() > 0) {
			for (int i = 0; i < chuera.size(); i++) {
				chuerrj = chuera.get(i);
				strbu.append(chuerrj.getClass_name() + "、");// 班级name

				recv_class_id.append(chuerrj.getClass_id() + ",");
				othera.add(chuerrj);

			}
		}
		chusana = OnlyAllBean.getInstance().chusana;
		if (chusana.size() > 0) {
			for (int i = 0; i < chusana.size(); i++) {
				chusanrj = chusana.get(i);
				strbu.append(chusanrj.getClass_name() + "、");// 班级name

				recv_class_id.append(chusanrj.getClass_id() + ",");
				othera.add(chusanrj);

			}
		}
		// De-duplicating after all six lists are merged also drops a class that appears under more
		// than one grade list.
		removelistchongfu();

		rnKeBanJiA = new RenKeBanJiA(this, othera, 1);
		mylist.setAdapter(rnKeBanJiA);

	}

	private void removelistchongfu() {
		// Keeps the first occurrence of each class_id, compared with equals. j walks backward so
		// removals do not shift unvisited entries. For example, ids [5, 8, 5, 5]: with i = 0, j =
		// 3 and then j = 2 are removed, giving [5, 8].
		for (int i = 0; i < othera.size() - 1; i++) {
			for (int j = othera.size() - 1; j > i; j--) {
				if (othera.get(j).getClass_id()
						.equals(othera.get(i).getClass_id())) {
					othera.remove(j);
				}

			}
		}

	}

	private void getpingmuWidthHeight() {
		WindowManager wm = this.getWindowManager();
		wm.getDefaultDisplay().getWidth();
		// The content box is set to a quarter of the display height, e.g. 1920 px gives 480 px.
		int height = wm.getDefaultDisplay().getHeight();
		ViewGroup.LayoutParams pp = edt_content.getLayoutParams();
		pp = edt_content.getLayoutParams();
		pp.height = (int) (height * 0.25);
		edt_content.setLayoutParams(pp);
	}

	// 初始化标题confirm layout
	private void inittitle() {
		// Registers this activity as the click listener for the back, send and both picker views,
		// and restores the draft title and content from the intent.
		mylist = (MyGridView) findViewById(R.id.mylist);
		ckhuizhi = (CheckBox) findViewById(R.id.ckhuizhi);
		duanxin = (CheckBox) findViewById(R.id.duanxin);
		fabu = (Button) findViewById(R.id.fabu);
		fabu.setOnClickListener(this);
		tvselectclassname = (TextView) findViewById(R.id.tvselectclassname);
		tvselectclassname.setOnClickListener(this);

		tvselectstudentname = (TextView) findViewById(R.id.tvselectstudentname);
		tvselectstudentname.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("发起通知");
		// back Button在title中
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		tvneirong = (TextView) findViewById(R.id.tvneirong);
		// 内容
		edt_content = (EditText) findViewById(R.id.edt_content);
		// 标题
		edbiaoti = (EditText) findViewById(R.id.edbiaoti);
		if (!TextUtils.isEmpty(getIntent().getStringExtra("biaoti"))) {
			edbiaoti.setText(getIntent().getStringExtra("biaoti"));
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
			edt_content.setText(getIntent().getStringExtra("content"));
		}
		// Keeps the fixed 8-character prefix "内容:     " at the start of the content box, three
		// characters of label followed by five spaces, which is why the sender cuts at index 8.
		edt_content.addTextChangedListener(new TextWatcher() {
			// The last pre-edit text that still began with the prefix; it starts as the bare
			// prefix.
			private String lastText = "内容:     ";

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Text is recorded only while it still starts with the prefix, so the restore
				// target below always carries it.
				if (s.toString().startsWith("内容:     ")) {
					lastText = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fewer than 8 characters means part of the prefix was deleted, so the box is
				// reset to the bare prefix with the cursor at the end. The reset also guarantees
				// the 8 characters that substring(0, 8) below needs.
				if (edt_content.getText().toString().length() < 8) {
					edt_content.setText("内容:     ");
					edt_content.setSelection(edt_content.getText().toString()
							.length());
				}
				// The hint is shown only while the box holds nothing but the prefix.
				if (edt_content.getText().toString().equals("内容:     ")) {
					System.out.println("aaaaaaaaaaa");
					tvneirong.setVisibility(View.VISIBLE);
				} else {
					System.out.println("sssssssssssss");
					tvneirong.setVisibility(View.GONE);

				}

				// Undoes an edit that typed before or inside the prefix, restoring the last text
				// that began with it. Calling setText from
				// afterTextChanged fires this watcher again; on that second pass the prefix is in
				// place, so it stops.
				if (!edt_content.getText().toString().substring(0, 8)
						.equals("内容:     ")) {
					edt_content.setText(lastText);
					edt_content.setSelection(edt_content.getText().toString()
							.length());
				}

			}
		});
	}

	// 弹出框
	private void basepopa(String str, final int flag) {
		// Builds a confirm popup that warns the current selection will be replaced. Confirming
		// with flag 1 opens SelectClassname and any other flag opens SelectPersonal. Both pass the
		// draft title, content and the two checkbox states as 1 or 0, then finish this screen.
		final View contentView = LayoutInflater.from(this).inflate(
				R.layout.poputila, null);
		final TextView yes_ok = (TextView) contentView
				.findViewById(R.id.yes_ok);
		final TextView view1 = (TextView) contentView.findViewById(R.id.tishi);
		final TextView quxiao_ok = (TextView) contentView
				.findViewById(R.id.quxiao_ok);
		TextView tishi_body = (TextView) contentView
				.findViewById(R.id.tishi_body);
		tishi_body.setText(str);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		yes_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (flag == 1) {

					Intent intent = new Intent(FaqiTongzhi.this,
							SelectClassname.class);
					intent.putExtra("biaoti", edbiaoti.getText().toString());
					intent.putExtra("content", edt_content.getText().toString());
					if (ckhuizhi.isChecked()) {
						intent.putExtra("huizhi", 1);
					} else {
						intent.putExtra("huizhi", 0);
					}
					if (duanxin.isChecked()) {
						intent.putExtra("duanxin", 1);
					} else {
						intent.putExtra("duanxin", 0);
					}
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(FaqiTongzhi.this,
							SelectPersonal.class);
					intent.putExtra("biaoti", edbiaoti.getText().toString());
					intent.putExtra("content", edt_content.getText().toString());
					if (ckhuizhi.isChecked()) {
						intent.putExtra("huizhi", 1);
					} else {
						intent.putExtra("huizhi", 0);
					}
					if (duanxin.isChecked()) {
						intent.putExtra("duanxin", 1);
					} else {
						intent.putExtra("duanxin", 0);
					}
					startActivity(intent);
					finish();
				}
				popupWindow.dismiss();
			}
		});

		quxiao_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		popupWindow.setOutsideTouchable(true);
		// A PopupWindow needs a background drawable for outside touches to dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		Handler handler = new Handler();
		final Runnable r = new Runnable() {
			@Override
			public void run() {
				popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
			}
		};
		// The popup appears after a one-second delay, while the window is dimmed to 0.7 alpha at
		// once; the dismiss listener restores alpha 1.
		handler.postDelayed(r, 1000);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	private void removeallZhuangtai() {
		// Clears the check flag on every student of every class in banjilist and sets each class's
		// selectlist to null, which the null checks elsewhere expect. Both banjilist and printList
		// must be non-null here.
		for (int i = 0; i < OnlyAllBean.getInstance().banjilist.size(); i++) {
			for (int j = 0; j < OnlyAllBean.getInstance().banjilist.get(i)
					.getList().size(); j++) {
				OnlyAllBean.getInstance().banjilist.get(i).getList().get(j)
						.setIsCheck(0);
			}
			OnlyAllBean.getInstance().banjilist.get(i).setSelectlist(null);
		}

		// The grade-list reset runs only when printList holds at least one entry. It clears the
		// check flags on the six full grade lists and empties the six selected grade lists that
		// getreulst reads.
		for (int m = 0; m < OnlyAllBean.getInstance().printList.size(); m++) {

			for (int j = 0; j < OnlyAllBean.getInstance().gaoyi.size(); j++) {
				OnlyAllBean.getInstance().gaoyi.get(j).setIsCheck(0);
			}
			for (int j = 0; j < OnlyAllBean.getInstance().gaoer.size(); j++) {
				OnlyAllBean.getInstance().gaoer.get(j).setIsCheck(0);
			}
			for (int j = 0; j < OnlyAllBean.getInstance().gaosan.size(); j++) {
				OnlyAllBean.getInstance().gaosan.get(j).setIsCheck(0);
			}

			for (int j = 0; j < OnlyAllBean.getInstance().chuyi.size(); j++) {
				OnlyAllBean.getInstance().chuyi.get(j).setIsCheck(0);
			}
			for (int j = 0; j < OnlyAllBean.getInstance().chuer.size(); j++) {
				OnlyAllBean.getInstance().chuer.get(j).setIsCheck(0);
			}
			for (int j = 0; j < OnlyAllBean.getInstance().chusan.size(); j++) {
				OnlyAllBean.getInstance().chusan.get(j).setIsCheck(0);
			}

			OnlyAllBean.getInstance().gaoyia.clear();
			OnlyAllBean.getInstance().gaoera.clear();
			OnlyAllBean.getInstance().gaosana.clear();
			OnlyAllBean.getInstance().chuyia.clear();
			OnlyAllBean.getInstance().chuera.clear();
			OnlyAllBean.getInstance().chusana.clear();
		}
	}

	// 按返回键触发的事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not auto-repeats, resets the selection. The method returns
		// false without calling super, reporting the key as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			removeallZhuangtai();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Back clears the shared selection state before closing, so picker screens opened later
		// start unchecked.
		if (v.getId() == R.id.back) {
			removeallZhuangtai();
			this.finish();
		} else if (v.getId() == R.id.tvselectclassname) {
			// Moving to the class picker after students were chosen asks for confirmation first;
			// the student picker below does the same when classes are in othera.
			if (selectlistall.size() > 0) {
				basepopa("注意! 你当前的操作将会覆盖之前 的选择是否还要继续", 1);
			} else {
				Intent intent = new Intent(FaqiTongzhi.this,
						SelectClassname.class);
				intent.putExtra("biaoti", edbiaoti.getText().toString());
				intent.putExtra("content", edt_content.getText().toString());
				if (ckhuizhi.isChecked()) {
					intent.putExtra("huizhi", 1);
				} else {
					intent.putExtra("huizhi", 0);
				}
				if (duanxin.isChecked()) {
					intent.putExtra("duanxin", 1);
				} else {
					intent.putExtra("duanxin", 0);
				}
				startActivity(intent);
				finish();
			}

		} else if (v.getId() == R.id.tvselectstudentname) {
			if (othera.size() > 0) {
				basepopa("注意! 你当前的操作将会覆盖之前 的选择是否还要继续", 2);
			} else {
				Intent intent = new Intent(FaqiTongzhi.this,
						SelectPersonal.class);
				intent.putExtra("biaoti", edbiaoti.getText().toString());
				intent.putExtra("content", edt_content.getText().toString());
				if (ckhuizhi.isChecked()) {
					intent.putExtra("huizhi", 1);
				} else {
					intent.putExtra("huizhi", 0);
				}
				if (duanxin.isChecked()) {
					intent.putExtra("duanxin", 1);
				} else {
					intent.putExtra("duanxin", 0);
				}

				startActivity(intent);
				finish();
			}

		} else if (v.getId() == R.id.fabu) {
			InterfacePost ee = new InterfacePost(this);
			String office_name = "";
			// Keeps the first non-empty office name, e.g. names "" then "X" give "X"; with an
			// empty list it stays "".
			for (int i = 0; i < searchViewOfficeBeanlist.size(); i++) {
				if (office_name.length() == 0) {
					office_name = searchViewOfficeBeanlist.get(i)
							.getOffice_name();
				}
			}
			System.out.println(office_name);
			// The send checks run in order: title, content beyond the bare prefix, then at least
			// one of selectlistall, personlist or othera non-empty.
			if (TextUtils.isEmpty(edbiaoti.getText().toString())) {
				Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if ("内容:     ".equals(edt_content.getText().toString())) {
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (selectlistall.size() > 0 || personlist.size() > 0
					|| othera.size() > 0) {

			} else {
				Toast.makeText(this, "请选择班级或者个人", Toast.LENGTH_SHORT).show();
				return;
			}
			pBar = new ProgressDialog(this);
			pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pBar.setMessage("数据载入中，请稍候！");
			pBar.setCanceledOnTouchOutside(false);
			pBar.show();

			// The body sent is the box text after the 8-character prefix. For example,
			// "内容:     hi" (10 chars) sends "hi". Receipt messages carry the label "信息回复".
			if (ckhuizhi.isChecked()) {
				// When recv_user_id has ids, the message goes to people and the trailing comma is
				// cut, "3,7," becomes "3,7". Otherwise it goes to classes, which needs
				// recv_class_id to be non-empty for its substring.
				if (!TextUtils.isEmpty(recv_user_id)) {
					// 回执 按人
					ee.faxin(
							"",
							"",
							"信息回复",
							office_name,
							recv_user_id.toString().substring(0,
									recv_user_id.length() - 1), "0", "text",
							edt_content.getText()
									.toString()
									.substring(8,
											edt_content.length()),edbiaoti.getText().toString(),"class_to_parents", "");
				} else {
					// 回执 按班级
					ee.faxin(
							"",
							"",
							"信息回复",
							office_name,
							"",
							"0",
							"text",
							edt_content
									.getText()
									.toString()
									.substring(8, edt_content.length()),edbiaoti.getText().toString(),"class_to_parents",
							recv_class_id.substring(0,
									recv_class_id.length() - 1).toString());
				}

			}

			// With only the SMS box checked, each recipient set gets two sends: a "text" message
			// with the plain body, then an "SMS" message with the title in 《》.
			if (duanxin.isChecked()) {// 短信

				// With both boxes checked, the receipt message was sent in the block above; only the
				// SMS copy follows here.
				if (ckhuizhi.isChecked()) {
					if (!TextUtils.isEmpty(recv_user_id)) {
						// The SMS copy puts the title in 《》 before the body: title "A" with
						// content "hi" gives "《A》hi".
						ee.faxin(
								"",
								"",
								"普通信息",
								office_name,
								recv_user_id.toString().substring(0,
										recv_user_id.length() - 1),
								"1",
								"SMS",
								"《"
										+ edbiaoti.getText()
												.toString()
												+ "》"
										+ edt_content
												.getText()
												.toString()
												.substring(8,
														edt_content.length()),edbiaoti.getText().toString(),"class_to_parents", "");
					} else {
						ee.faxin(
								"",
								"",
								"普通信息",
								office_name,
								"",
								"1",
								"SMS",
								"《"
										+ edbiaoti.getText()
												.toString()
												+ "》"
										+ edt_content
												.getText()
												.toString()
												.substring(8,
														edt_content.length()),edbiaoti.getText().toString(),"class_to_parents",
								recv_class_id.substring(0,
										recv_class_id.length() - 1).toString());

					}
				} else {
					// 按人 个人
					if (!TextUtils.isEmpty(recv_user_id)) {
						ee.faxin(
								"",
								"",
								"普通信息",
								office_name,
								recv_user_id.toString().substring(0,
										recv_user_id.length() - 1),
								"0",
								"text",
								edt_content
										.getText()
										.toString()
										.substring(8, edt_content.length()),edbiaoti.getText().toString(),"class_to_parents", "");

						ee.faxin(
								"",
								"",
								"普通信息",
								office_name,
								recv_user_id.toString().substring(0,
										recv_user_id.length() - 1),
								"1",
								"SMS",
								"《"
										+ edbiaoti.getText()
												.toString()
												+ "》"
										+ edt_content
												.getText()
												.toString()
												.substring(8,
														edt_content.length()),edbiaoti.getText().toString(),"class_to_parents", "");
					} else {
						// 按班级
						ee.faxin(
								"",
								"",
								"普通信息",
								office_name,
								"",
								"0",
								"text",
								edt_content
										.getText()
										.toString()
										.substring(8, edt_content.length()),edbiaoti.getText().toString(),"class_to_parents",
								recv_class_id.substring(0,
										recv_class_id.length() - 1).toString());

						ee.faxin(
								"",
								"",
								"普通信息",
								office_name,
								"",
								"1",
								"SMS",
								"《"
										+ edbiaoti.getText()
												.toString()
												+ "》"
										+ edt_content
												.getText()
												.toString()
												.substring(8,
														edt_content.length()),edbiaoti.getText().toString(),"class_to_parents",
								recv_class_id.substring(0,
										recv_class_id.length() - 1).toString());

					}
				}

			}
			// With neither box checked, one plain "text" message goes to people, or to classes
			// when recv_class_id has ids.
			if (!ckhuizhi.isChecked() && !duanxin.isChecked()) {

				if (!TextUtils.isEmpty(recv_user_id)) {
					// 普通 按人
					ee.faxin(
							"",
							"",
							"普通信息",
							office_name,
							recv_user_id.toString().substring(0,
									recv_user_id.length() - 1), "0", "text",
							edt_content.getText()
									.toString()
									.substring(8,
											edt_content.length()),edbiaoti.getText().toString(),"class_to_parents", "");
					finish();
				} else {
					// 普通 按班级
					if (!TextUtils.isEmpty(recv_class_id)) {
						ee.faxin(
								"",
								"",
								"普通信息",
								office_name,
								"",
								"0",
								"text",
								edt_content
										.getText()
										.toString()
										.substring(8, edt_content.length()),edbiaoti.getText().toString(),"class_to_parents",
								recv_class_id.substring(0,
										recv_class_id.length() - 1).toString());
					}

				}

			}
			// After any send, the shared selection state is cleared so the pickers start empty
			// next time.
			removeallZhuangtai();
			this.finish();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:
			if (resultCode == 2) {
				gaoyi = data.getParcelableArrayListExtra("gaoyia");
				data.getStringExtra("name");

				System.out.println("1111111111111111" + gaoyi);
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Lists student names from the list it wraps. It keeps the list reference rather than a copy,
	 * so removals made elsewhere appear after notifyDataSetChanged. The flag passed in is only
	 * stored.
	 */
	class PersonRenKeBanJiA extends BaseAdapter {
		private Context context;
		private int flag;
		private List<BanJiMingDanBeana> renKeBanJiUtil;

		public PersonRenKeBanJiA(Context context,
				List<BanJiMingDanBeana> renKeBanJiUtil, int flag) {
			this.context = context;
			this.renKeBanJiUtil = renKeBanJiUtil;
			this.flag = flag;
		}

		/**
		 * Swaps the wrapped list and redraws at once.
		 */
		public void updatelist(List<BanJiMingDanBeana> renKeBanJiUtil) {
			this.renKeBanJiUtil = renKeBanJiUtil;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return renKeBanJiUtil.size();
		}

		@Override
		public Object getItem(int position) {
			return renKeBanJiUtil.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are list positions, so they shift whenever an earlier item is removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row layout is inflated only when no recycled view is offered; the holder stored in
			// the tag saves repeating findViewById on reuse.
			if (convertView == null) {

				ViewHolder holder = new ViewHolder();
				convertView = (View) LayoutInflater.from(context).inflate(
						R.layout.faqiitem, null);

				holder.txtName = (TextView) convertView
						.findViewById(R.id.txtName);

				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.txtName.setText(renKeBanJiUtil.get(position)
					.getStudent_name());
			return convertView;
		}

		class ViewHolder {
			TextView txtName;

		}
	}

	/**
	 * Same row layout and holder pattern as PersonRenKeBanJiA, but it shows class names from
	 * RenKeBanJiUtil entries.
	 */
	class RenKeBanJiA extends BaseAdapter {
		private Context context;
		private int flag;
		private List<RenKeBanJiUtil> renKeBanJiUtil;

		public RenKeBanJiA(Context context,
				List<RenKeBanJiUtil> renKeBanJiUtil, int flag) {
			this.context = context;
			this.renKeBanJiUtil = renKeBanJiUtil;
			this.flag = flag;
		}

		@Override
		public int getCount() {
			return renKeBanJiUtil.size();
		}

		@Override
		public Object getItem(int position) {
			return renKeBanJiUtil.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view already carries its holder in the tag, so only new rows are inflated
			// and bound.
			if (convertView == null) {

				ViewHolder holder = new ViewHolder();
				convertView = (View) LayoutInflater.from(context).inflate(
						R.layout.faqiitem, null);

				holder.txtName = (TextView) convertView
						.findViewById(R.id.txtName);

				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();

			holder.txtName.setText(renKeBanJiUtil.get(position).getClass_name());

			return convertView;
		}

		public class ViewHolder {
			TextView txtName;

		}
	}

}
