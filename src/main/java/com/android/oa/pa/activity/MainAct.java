/*
 * Main screen after login: three fragment pages in a ViewPager, kept in step with a bottom
 * navigation bar. Tapping a navigation item moves the pager in onNavigationItemSelected, and any
 * page change, by tap or swipe, checks the matching item in onPageSelected. Both controls
 * therefore go through the pager's current page.
 */
package com.android.oa.pa.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.oa.pa.R;
import com.android.oa.pa.adapter.ViewPagerAdapter;
import com.android.oa.pa.base.BaseFragmentActivity;
import com.android.oa.pa.fragment.CampusInformationFragment;
import com.android.oa.pa.fragment.MyFragment;
import com.android.oa.pa.fragment.SchoolBasedManagementFragment;

public class MainAct extends BaseFragmentActivity implements BottomNavigationView.OnNavigationItemSelectedListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.bottomnavigation)
    BottomNavigationView mBottomnavigationview;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title)
    TextView title;

    /**
     * The array order fixes the page index, 0 to 2, that onNavigationItemSelected sets.
     * onPageSelected uses the same index into the menu, so the menu items must be in the same
     * order. A new set of fragments is built for each new instance of this activity.
     */
    private Fragment[] mFragments = new Fragment[]{
            CampusInformationFragment.newInstance(),//首页
            SchoolBasedManagementFragment.newInstance(),//校务管理
            MyFragment.newInstance()//用户中心
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        ButterKnife.bind(this);
        back.setVisibility(View.INVISIBLE);
        // getLoginUser must be set before this screen opens. The title is the school name and student
        // name joined by "-".
        title.setText(myApplication.getLoginUser().getSchool_name() + "-" + myApplication.getLoginUser().getStudent_name());
        mViewpager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mFragments));
        // With three pages, a limit of 3 keeps every fragment attached, so switching tabs does not
        // rebuild any of them.
        mViewpager.setOffscreenPageLimit(3);
        mBottomnavigationview.setOnNavigationItemSelectedListener(this);
        mViewpager.addOnPageChangeListener(this);
        // This runs after both listeners are registered, so selecting the first tab goes through
        // onNavigationItemSelected to page 0.
        mBottomnavigationview.setSelectedItemId(R.id.campus_information);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.campus_information:
                mViewpager.setCurrentItem(0);
                break;
            case R.id.school_based_management:
                mViewpager.setCurrentItem(1);
                break;
            case R.id.my:
                mViewpager.setCurrentItem(2);
                break;
        }
        // Returning false leaves the check mark to onPageSelected, which checks the item when the
        // pager's page actually changes.
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page position is used directly as the menu index; for example, page 2 checks the
        // third menu item.
        mBottomnavigationview.getMenu().getItem(position).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
