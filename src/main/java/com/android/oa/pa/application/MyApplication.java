/*
 * Holds process-wide login state in static fields (school, user, session id and key, account id,
 * URL data) that the static getters and setters share across the app. onCreate records the
 * instance and creates the activity list. addActivity registers screens so that exit can finish
 * each one and then end the process.
 */
package com.android.oa.pa.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.oa.pa.activity.StartAct;
import com.android.oa.pa.bean.School;
import com.android.oa.pa.bean.SchoolUrl;
import com.android.oa.pa.bean.User;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {

    static School school;
    static User user;
    /**
     * Both session strings start non-null, so getSessionId and getSessionKey return a String even
     * before any setter runs.
     */
    static String sessionId = "";
    static String sessionKey = "";
    static String account_id;
    static SchoolUrl url;
    private static MyApplication instance;


    /**
     * Reads the instance stored by onCreate or setInstance, so it can only be used after one of
     * them has run.
     */
    public static Application getInstance() {
        return instance.getApplication();
    }

    /**
     * APP入口
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The list exists only after onCreate, so addActivity depends on the application having
        // been created first.
        mList = new LinkedList<Activity>();
    }

    List<Activity> mList;
    public void addActivity(Activity activity){
        mList.add(activity);
    }
    /**
     * System.exit(0) ends the whole process right after the activities are asked to finish, so all
     * static session state here is lost with it.
     */
    public void exit(){
        finshAct();
        System.exit(0);
    }
    public void finshAct(){
        for (Activity activity : mList) {
            activity.finish();
        }
    }

    private Application getApplication() {
        return this;
    }

    public boolean isSpecial_Version() {
        return false;
    }

    public String getIsSpecial_VersionIqxzdandother() {

        return "";
    }


    public static void setInstance(MyApplication instance) {
        MyApplication.instance = instance;
    }

    public static School getSchool() {
        return school;
    }

    public void setSchool(School school) {
        this.school = school;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        MyApplication.sessionId = sessionId;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    public static void setSessionKey(String sessionKey) {
        MyApplication.sessionKey = sessionKey;
    }

    public static String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public static SchoolUrl getUrl() {
        return url;
    }

    public static void setUrl(SchoolUrl url) {
        MyApplication.url = url;
    }

    public static void setUser(User user) {
        MyApplication.user = user;
    }

    public static User peekUser() {
        return user;
    }

    /**
     * Returns the stored user. When none is set, it starts StartAct and returns null, so callers
     * must handle null. If starting the activity throws, the trace is printed and the still-null
     * user is returned.
     */
    public User getLoginUser() {
        try {
            if (user == null) {
                Intent intent = new Intent(getApplicationContext(), StartAct.class);
                // starting from the application context requires a new task
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }


}
