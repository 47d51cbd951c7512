package com.android.activity.appstart;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.abc.fjoa.model.SchoolUtil;
import com.abc.model.LayoutUtil;
import com.abc.oa.MobileOAApp;
import com.android.oa.pa.Host;
import com.android.oa.pa.R;
import com.android.oa.pa.bean.User;
import com.android.wrapper.SysUpgradeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;
import stubserver.Tables;

/**
 * The state the older version's Login leaves in MobileOAApp after a family_login (Login.resolveJson), for the screens after it;
 * what a tab's grid holds.
 */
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

    /**
     * A login on the older version's Login screen at the school FirstLogin added for this phone: MobileOAApp then
     * holds what Login gives it (its session and the school's addresses of get_api_url).
     */
    public static MobileOAApp logIn(StandInServer server, String phone, String schoolId, String password) {
        MobileOAApp app = (MobileOAApp) RuntimeEnvironment.getApplication();
        String name = String.valueOf(Tables.find(server.table("schools"), "school_id", schoolId).get("school_name"));
        SchoolUtil.add_Init_School(schoolId, name, "3", phone, app);
        app.getSharedPreferences("perference", 0).edit().putString("school_name", name).commit();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edit_pwd)).setText(password);
        login.findViewById(R.id.login_btn_login).performClick();
        Host.waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
        return app;
    }

    /** The titles of the tiles a tab's grid holds, in order. */
    public static List<String> tiles(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add(((LayoutUtil) grid.getAdapter().getItem(i)).getContext());
        }
        return out;
    }

    /** The grid's view of the tile with this title, scrolled into sight. */
    public static View row(GridView grid, String title) {
        int i = tiles(grid).indexOf(title);
        grid.setSelection(i);
        Host.waitFor(() -> i >= grid.getFirstVisiblePosition() && i <= grid.getLastVisiblePosition());
        return grid.getChildAt(i - grid.getFirstVisiblePosition());
    }

    /** The titles of a tab's menu array for school type 1 (teacher_context_&lt;id&gt;_1), which its grid shows first. */
    public static List<String> menu(Context context, String id) {
        return Arrays.asList(context.getResources().getStringArray(context.getResources()
                .getIdentifier("teacher_context_" + id + "_1", "array", context.getPackageName())));
    }
}
