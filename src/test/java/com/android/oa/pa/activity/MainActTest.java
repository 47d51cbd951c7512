/*
 * Checks MainAct after login to school 1002. The title joins school and student name, the
 * ViewPager holds three fragment pages, and the BottomNavigationView and the pager follow each
 * other both ways: a tapped nav item moves the pager, and a pager move checks the matching item.
 */
package com.android.oa.pa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.android.oa.pa.Host;
import com.android.oa.pa.R;
import com.android.oa.pa.fragment.CampusInformationFragment;
import com.android.oa.pa.fragment.MyFragment;
import com.android.oa.pa.fragment.SchoolBasedManagementFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActTest {

    @Test
    public void titleNamesSchoolAndStudentAndBottomNavigationSwitchesPages() {
        StandInServer server = Host.start();
        // School 1002 is 明德中学, as the title below expects.
        Host.login(server, "13800000001", "1002");
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        assertEquals("明德中学-张小红", ((TextView) main.findViewById(R.id.title)).getText().toString());
        ViewPager pager = main.findViewById(R.id.viewpager);
        BottomNavigationView nav = main.findViewById(R.id.bottomnavigation);
        // Pages in order: 0 campus information, 1 school-based management, 2 my.
        assertEquals(3, pager.getAdapter().getCount());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertTrue(pages.getItem(0) instanceof CampusInformationFragment);
        assertTrue(pages.getItem(1) instanceof SchoolBasedManagementFragment);
        assertTrue(pages.getItem(2) instanceof MyFragment);
        // It starts on page 0 with the campus item checked.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(nav.getMenu().findItem(R.id.campus_information).isChecked());

        // The nav item view is found by its menu id and clicked like a tap; the wait lets the
        // selection reach the pager.
        main.findViewById(R.id.my).performClick();
        Host.waitFor(() -> true);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(nav.getMenu().findItem(R.id.my).isChecked());

        main.findViewById(R.id.school_based_management).performClick();
        Host.waitFor(() -> true);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(nav.getMenu().findItem(R.id.school_based_management).isChecked());

        // Here the pager moves first and the nav item is checked at once.
        pager.setCurrentItem(0);
        assertTrue(nav.getMenu().findItem(R.id.campus_information).isChecked());
    }
}
