/*
 * Drives EnterAccountAct, where a phone number is typed and searched to find its schools. setUp
 * starts a fresh server and builds the activity, and search fills the account field and clicks the
 * search button. The tests cover a number with a parent school, a number with none and an empty
 * field. They check the started LoginAct intent, the toast, or that no get_school_list request
 * went out.
 */
package com.android.oa.pa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.android.oa.pa.Host;
import com.android.oa.pa.R;
import com.android.oa.pa.bean.School;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EnterAccountActTest {
    private StandInServer server;
    private EnterAccountAct act;

    @Before
    public void setUp() {
        server = Host.start();
        act = Robolectric.buildActivity(EnterAccountAct.class).setup().get();
    }

    /**
     * The text is set before the click, so the click searches exactly this number; an empty string
     * exercises the activity's own check.
     */
    private void search(String phone) {
        ((EditText) act.findViewById(R.id.account)).setText(phone);
        act.findViewById(R.id.search_btn).performClick();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void phoneNumberFindsItsParentSchoolsAndOpensLogin() {
        // LoginActTest shows this number with two schools; after this row at school 1001 gets
        // user_type_id "1", only 明德中学 is expected and TAG is expected to be "1".
        server.table("accounts").stream().filter(a -> "1001".equals(a.get("school_id")) && "13800000001".equals(a.get("username")))
                .forEach(a -> a.put("user_type_id", "1"));
        search("13800000001");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        Host.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent login = shadowOf(act).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), login.getComponent().getClassName());
        assertEquals("13800000001", login.getStringExtra("account"));
        assertEquals("1", login.getStringExtra("TAG"));
        // The school extra is a serialized List<School>, hence the unchecked cast.
        List<School> schools = (List<School>) login.getSerializableExtra("school");
        assertEquals(1, schools.size());
        assertEquals("明德中学", schools.get(0).getSchool_name());
        assertEquals("13800000001",
                server.lastRequest("get_school_list").getAsJsonObject("cond").get("USERNAME").getAsString());
    }

    @Test
    public void numberWithoutParentSchoolIsToldSo() {
        // This number has no parent school; the null check below shows that LoginAct was not
        // started.
        search("13800000003");
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前用户暂无学校数据", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void emptyNumberIsAskedForAndNotSent() {
        search("");
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // No get_school_list request means the empty field was caught before anything was sent.
        assertEquals(0, server.requests("get_school_list").size());
    }
}
