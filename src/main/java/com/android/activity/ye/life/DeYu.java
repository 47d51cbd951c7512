/*
 * Menu screen with a titled header whose three handlers each open PingJia for child evaluations,
 * passing the same Type and a different pingjia period: weekly, monthly or term.
 */
package com.android.activity.ye.life;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.abc.wechat.R;
import com.android.wrapper.LayoutAnimal;

public class DeYu extends Activity {
	LayoutAnimal title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deyukao);
		initTitle();
		
	}
	
	public void initTitle(){
		// Must run after setContentView so findViewById can find the header view.
		title = new LayoutAnimal(this).
				initTwo(findViewById(R.id.top)).
				setTitle("幼儿评价");
	}
	
	public void r1(View view){
		Intent intent=new Intent(DeYu.this,PingJia.class);
		intent.putExtra("Type", "幼儿评价");
		intent.putExtra("pingjia", "周评价");
		startActivity(intent);
	}
	
	public void r2(View view){
		Intent intent=new Intent(DeYu.this,PingJia.class);
		intent.putExtra("Type", "幼儿评价");
		intent.putExtra("pingjia", "月评价");
		startActivity(intent);
	}
	public void r3(View view){
		Intent intent=new Intent(DeYu.this,PingJia.class);
		intent.putExtra("Type", "幼儿评价");
		intent.putExtra("pingjia", "学期评价");
		startActivity(intent);
	}

}
