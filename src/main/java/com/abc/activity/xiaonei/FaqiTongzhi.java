/*
 * Builds a screen for composing a notice from a title, a content field that always starts with a
 * fixed 8-character prefix, and two checkboxes, then sends it to recipients chosen on
 * TongxunluXiaonei. Recipients are read from lists held in the OnlyAllBean singleton. On each
 * return from the selection screen, onRestart rebuilds recv_user_id and the grid of chosen names
 * from those lists. The publish button checks title, content and selection in that order, then
 * calls InterfacePost.faxin one or two times depending on the checkboxes. onDestroy empties the
 * shared lists.
 */
package com.abc.activity.xiaonei;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.jiaxiao.OnlyAllBean;
import com.abc.activity.notice.diandao.MyGridView;
import com.abc.activity.xiaonei.bumen.BumenPersonBean;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.InterfacePost;

import java.util.ArrayList;
import java.util.List;

public class FaqiTongzhi extends BaseActivity implements View.OnClickListener{
	private MobileOAApp appState;
	private boolean flag=true;
	private TextView xuanze_tv,tvselectclassname,tvneirong;
	private EditText edt_content,edbiaoti;
    private String type;
    private CheckBox ckhuizhi,duanxin;
    private MyGridView mylist;
    private Button fabu;
    private RenKeBanJiA rnKeBanJiA;
    public ProgressDialog pBar;
    /**
     * Teacher ids, each followed by a comma, e.g. "12,15,"; every send drops the last character to
     * remove the trailing comma.
     */
    private StringBuilder recv_user_id=new StringBuilder();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faqitongzhixiaonei);
		appState = (MobileOAApp) this.getApplicationContext();
		appState.addActivity(this);
		inittitle();
		getpingmuWidthHeight();
		// The hint label stays visible only while the content is exactly the bare prefix;
		// prefilled content hides it.
		if (!"内容:     ".equals(edt_content.getText().toString())) {
			tvneirong.setVisibility(View.GONE);
		}
	}
    //得到屏幕的宽度和高度
	private void getpingmuWidthHeight() {
		WindowManager wm = this.getWindowManager();
		//这里通过windowManager获得屏幕的分辨率
		wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// 输入框高度取屏幕高度的四分之一
		ViewGroup.LayoutParams pp = edt_content.getLayoutParams();
		// The content box takes a quarter of the screen height, e.g. 1920 px gives (int)(1920 *
		// 0.25) = 480 px.
		pp.height = (int) (height * 0.25);
		edt_content.setLayoutParams(pp);
	
		}
	// 初始化头
	private void inittitle() {
		mylist=(MyGridView)findViewById(R.id.mylist);
		xuanze_tv=(TextView)findViewById(R.id.xuanze_tv);
		xuanze_tv.setVisibility(View.GONE);
		ckhuizhi=(CheckBox)findViewById(R.id.ckhuizhi);
		duanxin=(CheckBox)findViewById(R.id.duanxin);
		fabu=(Button)findViewById(R.id.fabu);
		fabu.setOnClickListener(this);
		tvselectclassname = (TextView) findViewById(R.id.tvselectclassname);
		tvselectclassname.setOnClickListener(this);
		TextView textView = (TextView) findViewById(R.id.title);
		textView.setText("发起通知");
		Button button = (Button) findViewById(R.id.back);
		button.setOnClickListener(this);
		tvneirong=(TextView) findViewById(R.id.tvneirong);
		edt_content=(EditText)findViewById(R.id.edt_content);
		edbiaoti=(EditText)findViewById(R.id.edbiaoti);
		if (!TextUtils.isEmpty(getIntent().getStringExtra("biaoti"))) {
			edbiaoti.setText(getIntent().getStringExtra("biaoti"));
		}
		// Prefilled content gets the prefix so that the later substring(8) recovers exactly the
		// passed text.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
			edt_content.setText("内容:     "+getIntent().getStringExtra("content"));
		}
		//为输入框设置监听器
		edt_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The prefix is 8 characters (three characters plus five spaces). Shorter text,
				// e.g. after backspacing into the prefix, is reset to the prefix alone with the
				// cursor at the end. setText re-enters this watcher, but then the length is 8 and
				// no reset repeats.
				if (edt_content.getText().toString().length()<8) {
					edt_content.setText("内容:     ");
					edt_content.setSelection(edt_content.getText().toString().length());
				}
				if (edt_content.getText().toString().equals("内容:     ")) {
					tvneirong.setVisibility(View.VISIBLE);
				}else {
					tvneirong.setVisibility(View.GONE);
				}
				// The step above guarantees at least 8 characters here, so substring(0, 8) cannot
				// throw. Text typed before the prefix causes the prefix to be prepended again.
				if (!edt_content.getText().toString().substring(0, 8).equals("内容:     ")) {
					edt_content.setText("内容:     "+edt_content.getText().toString());
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}else if (v.getId()==R.id.tvselectclassname) {
			// Passing name "3" makes TongxunluXiaonei leave every shared collection untouched when
			// it is destroyed.
			startActivity(new Intent(this, TongxunluXiaonei.class).putExtra("name", "3"));
		}
		else if (v.getId()==R.id.fabu) {	
			InterfacePost interfacePost=new InterfacePost(this);
			String office_name="";
			System.out.println(office_name);
			// Checks run in order: title, then non-empty content, then at least one selected
			// department or person that supplies a recipient id.
			if (TextUtils.isEmpty(edbiaoti.getText().toString())) {
				Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
			}else if ("内容:     ".equals(edt_content.getText().toString())) {
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			}else if ((OnlyAllBean.getInstance().bumenquanxuanlist.size()>0
					|| OnlyAllBean.getInstance().bumenlist.size()>0
					|| OnlyAllBean.getInstance().bumen_beanlist.size()>0) && recv_user_id.length()>0) {
			// Reached only when some list holds a selection and recv_user_id is non-empty. A
			// selection made only of bumenlist departments adds no ids, so it falls through to the
			// toast below.
			pBar = new ProgressDialog(this);
			pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pBar.setMessage("数据载入中，请稍候！");
			pBar.setCanceledOnTouchOutside(false);
			pBar.show();		
			// Checkbox combinations give these calls: reply only gives one text call marked with
			// the reply label; SMS only gives a text call plus an SMS call; both give the reply
			// text call plus an SMS call; neither gives one plain text call.
			if (ckhuizhi.isChecked()) {
				// substring(8, length) drops the content prefix; for content "prefix+Hello" the
				// body sent is "Hello".
				interfacePost.faxin("", "0", "信息回复", office_name,recv_user_id.toString().substring(0, recv_user_id.length()-1), "0", "text", edt_content.getText().toString().substring(8, edt_content.length()), edbiaoti.getText().toString(), "teacher_to_teacher", "");
			}
			if (duanxin.isChecked()) {
				if (ckhuizhi.isChecked()) {
					// The text message was already sent above, so only the SMS call is added here.
					// Its body puts the title in 《》 before the content.
					interfacePost.faxin("", "0", "普通信息", office_name, recv_user_id.toString().substring(0, recv_user_id.length()-1), "1", "SMS", "《"+edbiaoti.getText().toString()+"》"+edt_content.getText().toString().substring(8, edt_content.length()), edbiaoti.getText().toString(), "teacher_to_teacher", "");
					}else {
						// Without the reply box, the SMS option sends both a plain text message
						// and an SMS with the same recipients.
						interfacePost.faxin("", "0", "普通信息", office_name, recv_user_id.toString().substring(0, recv_user_id.length()-1), "0", "text", edt_content.getText().toString().substring(8, edt_content.length()), edbiaoti.getText().toString(), "teacher_to_teacher", "");
					    interfacePost.faxin("", "0", "普通信息", office_name, recv_user_id.toString().substring(0, recv_user_id.length()-1), "1", "SMS", "《"+edbiaoti.getText().toString()+"》"+edt_content.getText().toString().substring(8, edt_content.length()), edbiaoti.getText().toString(), "teacher_to_teacher", "");
					}
			}
			if (!ckhuizhi.isChecked()&&!duanxin.isChecked()) {
				interfacePost.faxin("", "0", "普通信息", office_name, recv_user_id.toString().substring(0, recv_user_id.length()-1), "0", "text", edt_content.getText().toString().substring(8, edt_content.length()), edbiaoti.getText().toString(), "teacher_to_teacher", "");
				finish();
			}
			pBar.dismiss();
			finish();
		}
			else {
				Toast.makeText(this, "请选择班级或者个人", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("ssssssssssssssssssssss");
		// Cleared first so ids do not accumulate across repeated returns from the selection
		// screen.
		recv_user_id.setLength(0);
		List<BumenPersonBean> bumenalllist=new ArrayList<BumenPersonBean>();
		for (int i = 0; i < OnlyAllBean.getInstance().bumenquanxuanlist.size(); i++) {
			recv_user_id.append(OnlyAllBean.getInstance().bumenquanxuanlist.get(i).getTeacher_id()+",");
		}
		// Departments are shown by name only and add no id to recv_user_id.
		for (int i = 0; i < OnlyAllBean.getInstance().bumenlist.size(); i++) {
			BumenPersonBean sBumenPersonBean=new BumenPersonBean();
			sBumenPersonBean.setTeacher_name(OnlyAllBean.getInstance().bumenlist.get(i).getDept_name());
			bumenalllist.add(sBumenPersonBean);
		}
		// Individually chosen people contribute both a grid entry and an id.
		for (int i = 0; i < OnlyAllBean.getInstance().bumen_beanlist.size(); i++) {
			bumenalllist.add(OnlyAllBean.getInstance().bumen_beanlist.get(i));
			recv_user_id.append(OnlyAllBean.getInstance().bumen_beanlist.get(i).getTeacher_id()+",");
		}
			if (bumenalllist.size()>0) {
				tvselectclassname.setText("对象重置");
			}else {
				tvselectclassname.setText("选择对象");				
			}
		System.out.println(bumenalllist);
		// A fresh adapter over the rebuilt list replaces the previous one on each return.
		rnKeBanJiA = new RenKeBanJiA(this, bumenalllist);
		mylist.setAdapter(rnKeBanJiA);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties every shared selection collection so the next screen that reads them starts
		// empty.
		OnlyAllBean.getInstance().mapa.clear();
		OnlyAllBean.getInstance().map.clear();
		OnlyAllBean.getInstance().bumenBeanlist.clear();
		OnlyAllBean.getInstance().personalcontentList.clear();
		OnlyAllBean.getInstance().personalcontentLista.clear();
		OnlyAllBean.getInstance().xiaoneilist.clear();
		OnlyAllBean.getInstance().listTel.clear();
		OnlyAllBean.getInstance().bumenquanxuanlist.clear();
		OnlyAllBean.getInstance().bumenlist.clear();
		OnlyAllBean.getInstance().bumen_beanlist.clear();
	}
	
	/**
	 * Feeds the grid of chosen names. Each item is a BumenPersonBean whose teacher name is either
	 * a person or a department name.
	 */
	class RenKeBanJiA extends BaseAdapter{
		private Context context;
		private List<BumenPersonBean> renKeBanJiUtil;
		public RenKeBanJiA(Context context, List<BumenPersonBean> renKeBanJiUtil){
			this.context = context;
			this.renKeBanJiUtil =  renKeBanJiUtil;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				holder = new ViewHolder();
				// Rows are inflated once and their TextView cached in a ViewHolder tag, so
				// recycled views skip findViewById.
				convertView = LayoutInflater.from(context).inflate(R.layout.faqiitem, null);
				holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Every property is reset on each bind so a recycled row does not keep the previous
			// item's background.
			holder.txtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.txtName.setText(renKeBanJiUtil.get(position).getTeacher_name());
			holder.txtName.setBackgroundResource(R.drawable.g_orangehuiwu);
			// Items whose name equals a bumenlist department name get the alternate background,
			// marking them as departments rather than people.
			for (int i = 0; i < OnlyAllBean.getInstance().bumenlist.size(); i++) {
				if (renKeBanJiUtil.get(position).getTeacher_name().equals(OnlyAllBean.getInstance().bumenlist.get(i).getDept_name())) {
					holder.txtName.setBackgroundResource(R.drawable.g_orangehui);
				}
			}
			holder.txtName.setTextColor(getResources().getColor(R.color.orangea));
			return convertView;
		}
		public class ViewHolder{
			TextView txtName;

		}
	}
}
