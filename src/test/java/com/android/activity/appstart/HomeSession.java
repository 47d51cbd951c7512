package com.android.activity.appstart;

import com.abc.oa.MobileOAApp;
import com.android.oa.pa.Host;
import com.android.oa.pa.bean.User;
import com.android.wrapper.SysUpgradeConfig;

import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

/** The state the older version's Login leaves in MobileOAApp after a family_login (Login.resolveJson), for the screens after it. */
public final class HomeSession {
    private HomeSession() {
    }

    public static MobileOAApp login(StandInServer server, String phone, String schoolId) {
        User user = Host.login(server, phone, schoolId);
        MobileOAApp app = (MobileOAApp) RuntimeEnvironment.getApplication();
        app.setSchoolType(1);
        app.setVerCode(SysUpgradeConfig.getVerCode(app));
        app.setUserPhone(phone);
        app.setSchoolYear(user.getCurrent_year());
        app.setSchoolTerm(Integer.parseInt(user.getCurrent_team()));
        app.setId_Card(user.getId_card());
        app.setUser_id(user.getUser_id());
        app.setUser_type_id("3");
        app.setStudent_id(user.getStudent_id());
        app.setMobile_number(user.getMobile_number());
        app.setUser_relation(user.getUser_relation());
        app.setGuardian_name(user.getGuardian_name());
        app.setStudent_name(user.getStudent_name());
        app.setClass_id(user.getClass_id());
        app.setClass_name(user.getClass_name());
        app.setGrade_id(user.getGrade_id());
        app.setGrade_no(user.getGrade_no());
        app.setUser_code(user.getUser_code());
        app.setSchoolNo(user.getSchool_no());
        app.getWebUrlData("GUARDIAN", 1);
        return app;
    }
}
