package com.android.oa.pa.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.oa.pa.application.MyApplication;

/**
 * Root of the app's activities: registers each one with MyApplication (so exit() can finish it)
 * and gives subclasses a status bar hook that runs after the layout is set.
 */
public class BaseAct extends AppCompatActivity {

    public MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplicationContext();
        myApplication.addActivity(this);
    }

    /**
     * BaseActivity overrides this to inflate into its body frame, and reaches this version only
     * through super.setContentView for its title frame, so the hook still runs once there.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    /**
     * Does nothing here; subclasses override it to colour the status bar.
     */
    protected void setStatusBar() {
    }
}
