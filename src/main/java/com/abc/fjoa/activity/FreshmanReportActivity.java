/*
 * Shows a student information form for the student held in the application state. onCreate builds
 * the image options, binds every widget, then getData fills the spinners and asks the server for
 * "get_student_info", copying each returned column into its widget through setAutoVale. The save
 * button, or confirming the dialog raised by the back key, runs setData. It reads every widget
 * back into one "save_student_info" request and closes the screen once that call and its parsing
 * finish without an exception. Four buttons hand image picking to ImageUtil with request codes 1
 * to 4, and activity results go back to it; the birth date field opens a date picker.
 */
package com.abc.fjoa.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.abc.fjoa.utils.ImageUtil;
import com.abc.oa.MobileOAApp;
import com.abc.xxzh.utils.JsonUtil;
import com.abc.xxzh.utils.Utils;
import com.android.oa.pa.R;
import com.android.wrapper.LayoutAnimal;
import com.android.wrapper.MyDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class FreshmanReportActivity extends Activity implements View.OnClickListener {
	/**
	 * Filled by setAutoVale from file names in the loaded record and passed to ImageUtil when
	 * their buttons are pressed.
	 */
	private ImageView mainPhotoDir, stuPhotoDir, photoDir, mainSign;// 上传的图片
	private Button rollBTupdate;

	private Button mainPhotoDirBt, stuPhotoDirBt, photoDirBt, mainSignBt;// 选择图片按钮
	private EditText student_name;// 学生姓名
	private RadioGroup sex;// 性别
	private EditText birth_day;// 出生年月
	private EditText home_town;// 籍贯
	private EditText birth_address;// 户口所在地
	private EditText mz;//民族
	private EditText mailing_addr;// 邮寄地址
	private EditText age;// 年龄
	private RadioGroup isFarm;//是否农村
	private EditText home_phone;// 家庭电话
	private EditText QQ;// QQ号码
	private EditText city;//市县
	private EditText youbian;//邮编
	private RadioGroup isDalu;//来自大陆
	private RadioGroup islonely;//是否独生子女
	private RadioGroup isOrphan;//是否孤儿
	private EditText distance;//离校距离
	private Spinner transportation;//交通方式
	private RadioGroup isLow;//是否低收入
	private EditText pasthistory;//病史
	private Spinner isLeftChildren;//是留守儿童
	private EditText IDCard;// 身份证号
	private EditText sightLeft; // 左眼视力
	private EditText sightRight; // 右眼视力 
	private EditText height;// 身高
	private EditText contact_tel; // 紧急联系电话
	private EditText police_country; // 公安县分局
	private EditText domicile_place; // 户籍所在地
	private EditText police_station; // 派出所
	private EditText community; // 所在社区
	private EditText specialty_hobby; // 特长爱好
	private EditText father;//父亲名字
	private EditText father_IDCard;//父亲身份证
	private EditText father_work_address;//父亲工作单位
	private EditText father_work;//父亲职务
	private EditText father_phone;//父亲电话
	private EditText mother;//母亲名字
	private EditText mother_IDCard;//母亲身份证
	private EditText mother_work_address;//母亲工作单位
	private EditText mother_work;//母亲职务
	private EditText mother_phone;//母亲电话
	private EditText zhongXueMC;//初中学校名称
	private EditText previousPost;//从前担任职务
	private Spinner isMember;//群众/少先队员/团员/党员
	private EditText top_awards;//最高奖励
	private EditText awards;//重要奖励
	private EditText ideal_goal;//理想目标
	private EditText self_evaluation;//自我评价
	private EditText family_evaluation;//家庭评价(对子女评价，不是对家庭评价，请家长填写)
	
	
	private MobileOAApp appState;
	private Intent intent;
	private LayoutAnimal title;

	/**
	 * monthOfYear is zero-based, so one is added and both month and day are zero-padded: year
	 * 2005, month 0, day 7 gives "2005-01-07", the same yyyy-MM-dd form showDate parses back.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			StringBuilder MData = new StringBuilder().append(year)
					.append((monthOfYear + 1) < 10 ? "-0" + (monthOfYear + 1)
							: "-" + (monthOfYear + 1))
					.append((dayOfMonth < 10) ? "-0" + dayOfMonth : "-"
							+ dayOfMonth);
			birth_day.setText(MData.toString());
		}
	};

	/**
	 * Copies one column of the current row into a widget chosen by its runtime type; a null column
	 * leaves the widget as it was. RadioGroup children are cast to RadioButton, so every child
	 * must be one, and the button whose label equals the value exactly is checked. A Spinner needs
	 * its adapter set first, or getAdapter returns null; with no matching item the selection is
	 * left unchanged. Any failure while building or loading an image URL is swallowed, so the rest
	 * of the fill goes on.
	 */
	private void setAutoVale(Object obj, String name, JsonUtil jsonUtil) {

		String txt = jsonUtil.getStringColumn(name);
		if (txt != null) {
			// 文本框
			if (obj instanceof EditText) {
				((EditText) obj).setText(txt);
			} else if (obj instanceof RadioGroup) { // 单选
				RadioGroup radio = (RadioGroup) obj;
				for (int i = 0; i < radio.getChildCount(); i++) {
					RadioButton rb = (RadioButton) radio.getChildAt(i);
					if (txt.equals(rb.getText().toString())) {
						rb.setChecked(true);
					}
				}
			} else if (obj instanceof Spinner) {
				Spinner sp = (Spinner) obj;
				SpinnerAdapter apsAdapter = sp.getAdapter();
				for (int i = 0; i < apsAdapter.getCount(); i++) {
					if (txt.equals(apsAdapter.getItem(i).toString()))
						sp.setSelection(i, true);// 默认选中项
				}

			} else if (obj instanceof ImageView) {
				try {
					ImageView iv = (ImageView) obj;
					// The column holds only a file name; the full address is the application's
					// base URL plus a fixed photo path plus that name.
					String logoUrl = appState.getFamschinterUrl() + "/FamSchInter/UserFiles/userPhoto/"
							+ txt;
					ImageLoader.getInstance().displayImage(logoUrl, iv, options);
				}catch(Exception e){
				}
			}

		}

	}

	/**
	 * Set in onCreate before getData runs, since setAutoVale passes it to every image load.
	 */
	DisplayImageOptions options; // DisplayImageOption是用于设置图片显示的类

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freshmanreport);
		appState = (MobileOAApp) getApplication();

		appState.addActivity(this);

		// The placeholder drawable is shown both while loading and on failure; images are cached
		// on disk but not in memory, and RGB_565 stores two bytes per pixel instead of four, with
		// no alpha.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(com.abc.oa.R.drawable.duan) // 设置图片在下载期间显示的图片
				.showImageOnFail(com.abc.oa.R.drawable.duan)// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(false)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Order matters: setLefLayout must bind the widgets before getData sets spinner adapters
		// and writes into the fields.
		initTitle();
		setLefLayout();
		getData();

	}

	public void initTitle() {
		title = new LayoutAnimal(this).initTwo(findViewById(com.abc.wechat.R.id.top))
				.setTitle("学生信息表 ");
	}

	/**
	 * Loads the record when the screen opens. requestApi returns the response directly, so this
	 * runs on the calling thread. Any exception stops filling part-way and shows a failure toast,
	 * leaving the remaining fields blank.
	 */
	private void getData() {

		// Adapters go on before any value is copied, so the spinner matching in setAutoVale has
		// items to compare against.
		setSpinerData();
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("student_id", appState.getStudent_id());
			cond.put("school_no", appState.getSchoolNo());

			String data = jsonUtil.head("get_student_info").cond(cond)
					.requestApi();
			jsonUtil.resolveJson(data);
			// Each row writes over the same widgets, so with several rows the last one wins; with
			// none the form stays empty apart from the spinner adapters.
			while (jsonUtil.moveToNext()) {
				// The name shown comes from the application state, not from the response.
				student_name.setText(appState.getStudent_name());
				setAutoVale(sex, "sex", jsonUtil);
				setAutoVale(birth_day, "birth_day", jsonUtil);
				setAutoVale(home_town, "home_town", jsonUtil);
				setAutoVale(birth_address, "birth_address", jsonUtil);
				setAutoVale(mz, "mz", jsonUtil);
				setAutoVale(mailing_addr, "mailing_addr", jsonUtil);
				setAutoVale(age, "age", jsonUtil);
				setAutoVale(isFarm, "isFarm", jsonUtil);
				setAutoVale(home_phone, "home_phone", jsonUtil);
				setAutoVale(QQ, "QQ", jsonUtil);
				setAutoVale(city, "city", jsonUtil);
				setAutoVale(youbian, "youbian", jsonUtil);
				setAutoVale(isDalu, "isDalu", jsonUtil);
				setAutoVale(islonely, "islonely", jsonUtil);
				setAutoVale(isOrphan, "isOrphan", jsonUtil);
				setAutoVale(distance, "distance", jsonUtil);
				setAutoVale(transportation, "transportation", jsonUtil);
				setAutoVale(isLow, "isLow", jsonUtil);
				setAutoVale(pasthistory, "pasthistory", jsonUtil);
				setAutoVale(isLeftChildren, "isLeftChildren", jsonUtil);
				setAutoVale(IDCard, "IDCard", jsonUtil);
				setAutoVale(sightLeft, "sightLeft", jsonUtil);
				setAutoVale(sightRight, "sightRight", jsonUtil);
				setAutoVale(height, "height", jsonUtil);
				setAutoVale(contact_tel, "contact_tel", jsonUtil);
				setAutoVale(police_country, "police_country", jsonUtil);
				setAutoVale(domicile_place, "domicile_place", jsonUtil);
				setAutoVale(police_station, "police_station", jsonUtil);
				setAutoVale(community, "community", jsonUtil);
				setAutoVale(specialty_hobby, "specialty_hobby", jsonUtil);
				setAutoVale(father, "father", jsonUtil);
				setAutoVale(father_IDCard, "father_IDCard", jsonUtil);
				setAutoVale(father_work_address, "father_work_address", jsonUtil);
				setAutoVale(father_work, "father_work", jsonUtil);
				setAutoVale(father_phone, "father_phone", jsonUtil);
				setAutoVale(mother, "mother", jsonUtil);
				setAutoVale(mother_IDCard, "mother_IDCard", jsonUtil);
				setAutoVale(mother_work_address, "mother_work_address", jsonUtil);
				setAutoVale(mother_work, "mother_work", jsonUtil);
				setAutoVale(mother_phone, "mother_phone", jsonUtil);
				setAutoVale(zhongXueMC, "zhongXueMC", jsonUtil);
				setAutoVale(previousPost, "previousPost", jsonUtil);
				setAutoVale(isMember, "isMember", jsonUtil);
				setAutoVale(top_awards, "top_awards", jsonUtil);
				setAutoVale(awards, "awards", jsonUtil);
				setAutoVale(ideal_goal, "ideal_goal", jsonUtil);
				setAutoVale(self_evaluation, "self_evaluation", jsonUtil);
				setAutoVale(family_evaluation, "family_evaluation", jsonUtil);
				setAutoVale(photoDir, "photoDir", jsonUtil);
				setAutoVale(mainPhotoDir, "mainPhotoDir", jsonUtil);
				setAutoVale(stuPhotoDir, "stuPhotoDir", jsonUtil);
				setAutoVale(mainSign, "mainSign", jsonUtil);
			}
		} catch (Exception e) {
			Utils.showLongToast(appState, "加载失败");
		}

	}

	/**
	 * Binds every widget by id and registers this activity as click listener for the save button,
	 * the four image buttons and the birth date field.
	 */
	private void setLefLayout() {
		rollBTupdate = (Button) findViewById(R.id.rollBTupdate);
		rollBTupdate.setOnClickListener(this);

		photoDir = (ImageView) findViewById(R.id.photoDir);
		photoDirBt = (Button) findViewById(R.id.photoDirBt);
		photoDirBt.setOnClickListener(this);

		mainPhotoDir = (ImageView) findViewById(R.id.mainPhotoDir);
		mainPhotoDirBt = (Button) findViewById(R.id.mainPhotoDirBt);
		mainPhotoDirBt.setOnClickListener(this);

		stuPhotoDir = (ImageView) findViewById(R.id.stuPhotoDir);
		stuPhotoDirBt = (Button) findViewById(R.id.stuPhotoDirBt);
		stuPhotoDirBt.setOnClickListener(this);

		mainSign = (ImageView) findViewById(R.id.mainSign);
		mainSignBt = (Button) findViewById(R.id.mainSignBt);
		mainSignBt.setOnClickListener(this);
		student_name = (EditText) findViewById(R.id.student_name);
		sex = (RadioGroup) findViewById(R.id.sex);
		birth_day = (EditText) findViewById(R.id.birth_day);
		birth_day.setOnClickListener(this);
		home_town = (EditText) findViewById(R.id.home_town);
		birth_address = (EditText) findViewById(R.id.birth_address);
		mz = (EditText) findViewById(R.id.mz);
		mailing_addr = (EditText) findViewById(R.id.mailing_addr);
		age = (EditText) findViewById(R.id.age);
		isFarm = (RadioGroup) findViewById(R.id.isFarm);
		home_phone = (EditText) findViewById(R.id.home_phone);
		QQ = (EditText) findViewById(R.id.QQ);
		city = (EditText) findViewById(R.id.city);
		youbian = (EditText) findViewById(R.id.youbian);
		isDalu = (RadioGroup) findViewById(R.id.isDalu);
		islonely = (RadioGroup) findViewById(R.id.islonely);
		isOrphan = (RadioGroup) findViewById(R.id.isOrphan);
		distance = (EditText) findViewById(R.id.distance);
		transportation = (Spinner) findViewById(R.id.transportation);
		isLow = (RadioGroup) findViewById(R.id.isLow);
		pasthistory = (EditText) findViewById(R.id.pasthistory);
		isLeftChildren = (Spinner) findViewById(R.id.isLeftChildren);
		IDCard = (EditText) findViewById(R.id.IDCard);
		sightLeft = (EditText) findViewById(R.id.sightLeft);
		sightRight = (EditText) findViewById(R.id.sightRight);
		height = (EditText) findViewById(R.id.height);
		contact_tel = (EditText) findViewById(R.id.contact_tel);
		police_country = (EditText) findViewById(R.id.police_country);
		domicile_place = (EditText) findViewById(R.id.domicile_place);
		police_station = (EditText) findViewById(R.id.police_station);
		community = (EditText) findViewById(R.id.community);
		specialty_hobby = (EditText) findViewById(R.id.specialty_hobby);
		father = (EditText) findViewById(R.id.father);
		father_IDCard = (EditText) findViewById(R.id.father_IDCard);
		father_work_address = (EditText) findViewById(R.id.father_work_address);
		father_work = (EditText) findViewById(R.id.father_work);
		father_phone = (EditText) findViewById(R.id.father_phone);
		mother = (EditText) findViewById(R.id.mother);
		mother_IDCard = (EditText) findViewById(R.id.mother_IDCard);
		mother_work_address = (EditText) findViewById(R.id.mother_work_address);
		mother_work = (EditText) findViewById(R.id.mother_work);
		mother_phone = (EditText) findViewById(R.id.mother_phone);
		zhongXueMC = (EditText) findViewById(R.id.zhongXueMC);
		previousPost = (EditText) findViewById(R.id.previousPost);
		isMember = (Spinner) findViewById(R.id.isMember);
		top_awards = (EditText) findViewById(R.id.top_awards);
		awards = (EditText) findViewById(R.id.awards);
		ideal_goal = (EditText) findViewById(R.id.ideal_goal);
		self_evaluation = (EditText) findViewById(R.id.self_evaluation);
		family_evaluation = (EditText) findViewById(R.id.family_evaluation);
		
	}

	/**
	 * Every widget is read as it stands, so an empty text field is sent as an empty string and an
	 * unchecked group as "" through getRadio. Spinners always have a selected item here because
	 * their adapters are non-empty. The screen closes only when requestApi and resolveJson both
	 * return without throwing; the content of the reply is not examined. On an exception the form
	 * stays open for another try.
	 */
	private void setData() {

		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("student_id", appState.getStudent_id());
			cond.put("school_no", appState.getSchoolNo());
			// The name is read back from its field even though getData filled it from the
			// application state.
			cond.put("student_name", student_name.getText().toString());
			cond.put("sex", getRadio(sex));
			cond.put("birth_day", birth_day.getText().toString());
			cond.put("home_town", home_town.getText().toString());
			cond.put("birth_address", birth_address.getText().toString());
			cond.put("mz", mz.getText().toString());
			cond.put("mailing_addr", mailing_addr.getText().toString());
			cond.put("age", age.getText().toString());
			cond.put("isFarm", getRadio(isFarm));
			cond.put("home_phone", home_phone.getText().toString());
			cond.put("QQ", QQ.getText().toString());
			cond.put("city", city.getText().toString());
			cond.put("youbian", youbian.getText().toString());
			cond.put("isDalu", getRadio(isDalu));
			cond.put("islonely", getRadio(islonely));
			cond.put("isOrphan", getRadio(isOrphan));
			cond.put("distance", distance.getText().toString());
			cond.put("transportation", transportation.getSelectedItem().toString());
			cond.put("isLow", getRadio(isLow));
			cond.put("pasthistory", pasthistory.getText().toString());
			cond.put("isLeftChildren", isLeftChildren.getSelectedItem().toString());
			cond.put("IDCard", IDCard.getText().toString());
			cond.put("sightLeft", sightLeft.getText().toString());
			cond.put("sightRight", sightRight.getText().toString());
			cond.put("height", height.getText().toString());
			cond.put("contact_tel", contact_tel.getText().toString());
			cond.put("police_country", police_country.getText().toString());
			cond.put("domicile_place", domicile_place.getText().toString());
			cond.put("police_station", police_station.getText().toString());
			cond.put("community", community.getText().toString());
			cond.put("specialty_hobby", specialty_hobby.getText().toString());
			cond.put("father", father.getText().toString());
			cond.put("father_IDCard", father_IDCard.getText().toString());
			cond.put("father_work_address", father_work_address.getText().toString());
			cond.put("father_work", father_work.getText().toString());
			cond.put("father_phone", father_phone.getText().toString());
			cond.put("mother", mother.getText().toString());
			cond.put("mother_IDCard", mother_IDCard.getText().toString());
			cond.put("mother_work_address", mother_work_address.getText().toString());
			cond.put("mother_work", mother_work.getText().toString());
			cond.put("mother_phone", mother_phone.getText().toString());
			cond.put("zhongXueMC", zhongXueMC.getText().toString());
			cond.put("previousPost", previousPost.getText().toString());
			cond.put("isMember", isMember.getSelectedItem().toString());
			cond.put("top_awards", top_awards.getText().toString());
			cond.put("awards", awards.getText().toString());
			cond.put("ideal_goal", ideal_goal.getText().toString());
			cond.put("self_evaluation", self_evaluation.getText().toString());
			cond.put("family_evaluation", family_evaluation.getText().toString());
			String data = jsonUtil.head("save_student_info").cond(cond)
					.requestApi();
			jsonUtil.resolveJson(data);
			Utils.showLongToast(appState, "更新成功");
			finish();
		} catch (Exception e) {
			Utils.showLongToast(appState, "更新失败");
		}

	}

	/**
	 * With nothing checked the group reports an id of -1, no view is found for it, and an empty
	 * string is returned instead of throwing.
	 */
	private String getRadio(RadioGroup radioGroup) {
		RadioButton radio = (RadioButton) findViewById(radioGroup
				.getCheckedRadioButtonId());

		return radio == null ? "" : radio.getText().toString();
	}

	/**
	 * The item strings double as stored values: setAutoVale selects by comparing server text with
	 * them and setData sends the selected text, so changing any label changes what is saved and
	 * what can be matched on load.
	 */
	private void setSpinerData() {
		String[] mItems = { "步行", "自行车", "公交车", "校车", "家长接送", "其他" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mItems);
		transportation.setAdapter(adapter);
		String[] mItems1 = { "否", "单亲留守", "双亲留守" };
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mItems1);
		isLeftChildren.setAdapter(adapter1);
		String[] mItems2 = { "群众", "少先队员", "团员", "党员" };
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mItems2);
		isMember.setAdapter(adapter2);
	}

	@Override
	public void onClick(View v) {
		// The numbers passed to ImageUtil.paozhao tell the four image targets apart: 1 for
		// photoDir, 2 for stuPhotoDir, 3 for mainPhotoDir and 4 for mainSign.
		int id = v.getId();
		if (id == R.id.rollBTupdate) {
			setData();
		} else if (id == R.id.photoDirBt) {
			ImageUtil.paozhao(this, "请选择头像图片", photoDir, 1);
		} else if (id == R.id.mainPhotoDirBt) {
			ImageUtil.paozhao(this, "请选择户口薄附属页图片", mainPhotoDir, 3);
		} else if (id == R.id.stuPhotoDirBt) {
			ImageUtil.paozhao(this, "请选择户口薄本人图片", stuPhotoDir, 2);
		} else if (id == R.id.mainSignBt) {
			ImageUtil.paozhao(this, "请选择签名页图片", mainSign, 4);
		} else if (id == R.id.birth_day) {
			showDate();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result, whatever its request code, goes to ImageUtil.resultActivity.
		ImageUtil.resultActivity(requestCode, resultCode, data);
	}

	/**
	 * Opens the date picker on the date already in the field, or on today when the field is empty
	 * or seven characters or shorter. A value that SimpleDateFormat cannot parse throws, and the
	 * catch then drops the dialog silently. "2005-01-07", ten characters, opens on that day.
	 */
	private void showDate() {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String dstr = birth_day.getText().toString();
			Date date;
			if (dstr == null || dstr.length() <= 7)
				date = new Date();
			else
				date = sdf.parse(dstr);

			Calendar c = Calendar.getInstance();
			c.setTime(date);
			DatePickerDialog mDialog = new DatePickerDialog(this,
					mDateSetListener, c.get(Calendar.YEAR),
					c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			mDialog.show();
		} catch (Exception e) {
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true, so the screen stays until the user picks in
		// the dialog. Confirm saves through setData, which closes the screen only on success;
		// cancel just dismisses the dialog and leaves the form open. Other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final MyDialog myDialog = new MyDialog(this);
			myDialog.init_Confirm_Cancle(com.abc.wechat.R.layout.dialog_upgrade);
			myDialog.setTitle("退出更新信息提示");
			myDialog.setMessage("信息暂未保存,是否保存更新");
			myDialog.setConfirmClickListener(new MyDialog.ConfirmClickListener() {

				@Override
				public void confirmBtnClick() {
					myDialog.dismiss();
					setData();
				}
			});
			myDialog.setCancleClickListener(new MyDialog.CancleClickListener() {

				@Override
				public void cancleBtnClick() {
					myDialog.dismiss();

				}
			});
			myDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
