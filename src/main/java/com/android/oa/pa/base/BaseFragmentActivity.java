package com.android.oa.pa.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.oa.pa.application.MyApplication;

/**
 * Base for activities hosting support fragments: registers with MyApplication like BaseAct.
 */
public class BaseFragmentActivity extends AppCompatActivity {

    public MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplicationContext();
        myApplication.addActivity(this);
    }
}
