package com.abc.activity;

import com.abc.oa.MobileOAApp;
import com.android.oa.pa.Host;
import com.android.oa.pa.bean.User;

import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

/** What the older Login leaves in MobileOAApp for a teacher: the account, its password, user id and term. */
public final class TeacherSession {
    private TeacherSession() {
    }

    public static MobileOAApp login(StandInServer server, String phone, String schoolId) {
        User user = Host.login(server, phone, schoolId);
        MobileOAApp app = (MobileOAApp) RuntimeEnvironment.getApplication();
        app.setUserPhone(phone);
        // The User from the login carries no password, so the password is read from the accounts
        // row that matches both the phone and the school; if several rows match, the last one
        // wins, and if none does, no password is set.
        server.table("accounts").stream().filter(a -> phone.equals(a.get("username")) && schoolId.equals(a.get("school_id")))
                .forEach(a -> app.setUserPwd(String.valueOf(a.get("password"))));
        app.setUser_id(user.getUser_id());
        app.setSchoolYear(user.getCurrent_year());
        // The term arrives as a string and is parsed here, so a non-numeric term throws
        // NumberFormatException during a test's setup.
        app.setSchoolTerm(Integer.parseInt(user.getCurrent_team()));
        return app;
    }
}
