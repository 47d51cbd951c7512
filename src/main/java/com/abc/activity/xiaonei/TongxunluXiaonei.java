/*
 * Hosts two embedded activities, XiaoneiTongxunluMainActivity and TongxunluBumen, as pages of a
 * ViewPager through a LocalActivityManager. Two tab labels and page swipes switch between them and
 * restyle the labels. The screen clears three OnlyAllBean selection lists when created. When
 * restarted, it dedupes the chosen people and marks them checked. On destroy it clears other
 * shared collections depending on the "name" extra the caller passed.
 */
package com.abc.activity.xiaonei;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.activity.appstart.MyPagerAdapter;
import com.abc.activity.jiaxiao.OnlyAllBean;
import com.abc.activity.xiaonei.bumen.TongxunluBumen;
import com.abc.activity.xiaonei.tongxunlu.XiaoneiTongxunluMainActivity;
import com.abc.oa.BaseActivity;
import com.abc.oa.R;

import java.util.ArrayList;
import java.util.List;

public class TongxunluXiaonei extends BaseActivity implements View.OnClickListener{
	private ViewPager viewpager;
	private MyPagerAdapter myPagerAdapter;
	private List<View> lstview;
	private LocalActivityManager manager;	//内嵌活动的管理器
	private int page;
	private TextView tvpersonal;
	private TextView tvbumen;
	private Button back;
	private BroadcastReceiver pageReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			page = intent.getIntExtra("page", 0);
			XiaoneiTongxunluMainActivity.settext(page);
		}
		
	};
	
	//改变文字的样式
		public void changImage(int page){
		// Page 0 gives the personal label the white style and the department label the orange one;
		// page 1 swaps them. Other values change nothing.
		switch (page) {
		case 0:					
				tvpersonal.setBackgroundResource(R.drawable.g_whiteleft);
				tvbumen.setBackgroundResource(R.drawable.g_orangeright);
				tvpersonal.setTextColor(getResources().getColor(R.color.orangea));
				tvbumen.setTextColor(getResources().getColor(R.color.white));
			break;
		case 1:
			tvpersonal.setBackgroundResource(R.drawable.g_orangeleft);
			tvbumen.setBackgroundResource(R.drawable.g_whiteright);
			tvbumen.setTextColor(getResources().getColor(R.color.orangea));
			tvpersonal.setTextColor(getResources().getColor(R.color.white));
		break;
		default:
			break;
		}
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiaoneitongxunlu);
		OnlyAllBean.getInstance().bumenquanxuanlist.clear();
		OnlyAllBean.getInstance().bumenlist.clear();
		OnlyAllBean.getInstance().bumen_beanlist.clear();
		IntentFilter intentFilter = new IntentFilter("PAGE_ACTION_BROAD");
		registerReceiver(pageReceiver, intentFilter);
		initkongjian();
		initviewpage(savedInstanceState);
	}

	private void initviewpage(Bundle savedInstanceState) {
		lstview = new ArrayList<View>();
		manager = new LocalActivityManager(TongxunluXiaonei.this, true);
		// The manager must receive dispatchCreate before startActivity can host the embedded
		// activities.
		manager.dispatchCreate(savedInstanceState);
		Intent intent = new Intent(TongxunluXiaonei.this, XiaoneiTongxunluMainActivity.class);
		//需要把View放到ViewPager中，需要传递View过去
		lstview.add(getView("first", intent,
				getIntent().getStringExtra("name"), this.page));
		Intent intenta = new Intent(this, TongxunluBumen.class);
		lstview.add(getView("second", intenta, getIntent().getStringExtra("name"), this.page));	
		myPagerAdapter = new MyPagerAdapter(lstview);
		viewpager.setAdapter(myPagerAdapter);
		viewpager.setOnPageChangeListener(mOnPageChangeListener);
	}

	private void initkongjian() {
		viewpager = (ViewPager) findViewById(R.id.tabpager);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		tvpersonal = (TextView) findViewById(R.id.tvpersonal);
		tvpersonal.setOnClickListener(this);
		tvbumen = (TextView) findViewById(R.id.tvbumen);
		tvbumen.setOnClickListener(this);
	}

	/**
	 * Starts the activity under the given id and returns its window's decor view, so it can be
	 * placed directly as a pager page.
	 */
	public View getView(String id, Intent intent, String source, int flag) {
		intent.putExtra("id", id);
		intent.putExtra("name", source);
		intent.putExtra("flag", flag);
		return manager.startActivity(id, intent).getDecorView();
	}
	

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		public void onPageScrollStateChanged(int arg0) {
		}
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		public void onPageSelected(int id) {			
			changImage(id);
		}
	};
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}else if (v.getId() == R.id.tvpersonal) {
			viewpager.setCurrentItem(0);
			changImage(0);
		}
		else if (v.getId() == R.id.tvbumen) {
			viewpager.setCurrentItem(1);
			changImage(1);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("ssssssssssssss");
		// Removes later duplicates by teacher id. j runs from the end down to i+1, so removals
		// never shift indices still to be visited; e.g. ids [A,B,A] become [A,B].
		for (int i = 0; i < OnlyAllBean.getInstance().personalcontentList.size()-1; i++) {
			for (int j = OnlyAllBean.getInstance().personalcontentList.size()-1; j >i ; j--) {
				if (OnlyAllBean.getInstance().personalcontentList.get(j).getTeacher_id().equals(OnlyAllBean.getInstance().personalcontentList.get(i).getTeacher_id())) {
					OnlyAllBean.getInstance().personalcontentList.remove(j);
				}
			}
		}
		// Every entry of personalcontentLista whose teacher id appears in the deduped list is
		// marked checked with 1.
		for (int i = 0; i < OnlyAllBean.getInstance().personalcontentList.size(); i++) {
			for (int j = 0; j < OnlyAllBean.getInstance().personalcontentLista.size(); j++) {
				if (OnlyAllBean.getInstance().personalcontentList.get(i).getTeacher_id().equals(OnlyAllBean.getInstance().personalcontentLista.get(j).getTeacher_id())) {
					OnlyAllBean.getInstance().personalcontentLista.get(j).setIscheck(1);
				}
			}
		}
		myPagerAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes whether the activity is finishing, so the embedded activities are destroyed along
		// with the host.
		manager.dispatchDestroy(isFinishing());
		unregisterReceiver(pageReceiver);
		// Names "2" and any value other than "3" clear the same six collections. "3", sent by
		// FaqiTongzhi, clears none. No branch touches the three selection lists FaqiTongzhi reads.
		if ("2".equals(getIntent().getStringExtra("name"))) {
			OnlyAllBean.getInstance().mapa.clear();
			OnlyAllBean.getInstance().bumenBeanlist.clear();
			OnlyAllBean.getInstance().map.clear();
			OnlyAllBean.getInstance().listTel.clear();
			OnlyAllBean.getInstance().personalcontentLista.clear();
			OnlyAllBean.getInstance().xiaoneilist.clear();
			
		}else if ("3".equals(getIntent().getStringExtra("name"))) {
		}else {
			OnlyAllBean.getInstance().mapa.clear();
			OnlyAllBean.getInstance().bumenBeanlist.clear();
			OnlyAllBean.getInstance().map.clear();
			OnlyAllBean.getInstance().personalcontentLista.clear();
			OnlyAllBean.getInstance().xiaoneilist.clear();
			OnlyAllBean.getInstance().listTel.clear();
		}
	}

}
