/*
 * Gives subclasses a shared title-bar frame. onCreate installs title_layout, and the overridden
 * setContentView then inflates each subclass layout into the body container below the bar.
 */
package com.android.oa.pa.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.oa.pa.R;

public class BaseActivity extends BaseAct {

    public RelativeLayout back;
    private FrameLayout mBody;
    public RelativeLayout share;
    public TextView switch_school;
    protected TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super is required here because this class's own setContentView inflates into mBody,
        // which is still null at this point.
        super.setContentView(R.layout.title_layout);
        initView();
    }

    private void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        mBody = (FrameLayout) findViewById(R.id.body);
        title = (TextView) findViewById(R.id.title);
        share = (RelativeLayout) findViewById(R.id.share);
        switch_school = (TextView) findViewById(R.id.switch_school);
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(view -> back());
    }

    public void back() {
        finish();
    }

    /**
     * System back and the title-bar back button both go through back(), so overriding back()
     * changes both.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void setTitle(int resId) {
        title.setText(resId);
    }
    @Override
    public void setContentView(int layoutResID) {
        getLayoutInflater().inflate(layoutResID,mBody,true);
    }
    public void setTitle(String resId) {
        title.setText(resId);
    }

    /**
     * Returning false leaves unhandled touch events unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

}
